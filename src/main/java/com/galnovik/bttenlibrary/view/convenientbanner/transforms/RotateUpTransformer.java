/*
 * Page transformer that tilts a view within its own plane around its top center, by -15 degrees
 * per unit of position.
 */
package com.galnovik.bttenlibrary.view.convenientbanner.transforms;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float rotation = ROT_MOD * position;
        // pivotX,pivotY旋转中心点
        view.setPivotX(width * 0.5f);
        view.setPivotY(0);
        // translationX is reset to 0 on each call, so any horizontal offset left on the view is
        // cleared and only the rotation applies.
        view.setTranslationX(0);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
