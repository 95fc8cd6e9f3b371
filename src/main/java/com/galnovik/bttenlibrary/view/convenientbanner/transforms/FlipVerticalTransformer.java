/*
 * Page transformer that flips a view about its horizontal center line by -180 degrees per unit of
 * position; past 0.5 either way (0.6 gives -108 degrees) alpha drops to 0, so the back face is
 * never seen.
 */
package com.galnovik.bttenlibrary.view.convenientbanner.transforms;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // rotation
        float rotation = -180f * position;
        // 当旋转大于90度或小于-90度时不显示视图
        view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        // 翻转中心pivotX, pivotY.
        view.setPivotX(view.getWidth() * .5f);
        view.setPivotY(view.getHeight() * .5f);
        // 设置沿X轴旋转角度
        view.setRotationX(rotation);
    }

}
