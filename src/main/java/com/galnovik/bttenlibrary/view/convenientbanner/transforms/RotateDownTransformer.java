/*
 * Page transformer that tilts a view within its own plane around its bottom center, like a fan.
 */
package com.galnovik.bttenlibrary.view.convenientbanner.transforms;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {

        final float width = view.getWidth();
        final float height = view.getHeight();
        // The two factors combine to 18.75 degrees per unit of position, so position 1 turns the
        // view 18.75 degrees clockwise and -1 turns it the other way.
        final float rotation = ROT_MOD * position * -1.25f;
        // pivotX,pivotY旋转中心点
        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        // 设置旋转角度
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
