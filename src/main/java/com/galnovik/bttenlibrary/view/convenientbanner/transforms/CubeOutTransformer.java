/*
 * Page transformer that rotates a view about its vertical axis at mid-height, pivoting on the
 * right edge for negative positions and on the left edge otherwise.
 */
package com.galnovik.bttenlibrary.view.convenientbanner.transforms;

import android.view.View;

/**
 * 产生一个动画，这看起来好像幻灯片是在墙上转动,墙的旋转方向取决于滚动的方向
 * 类似的风格:CubeInTransformer
 */
public class CubeOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // rotation
        float rotation = 90f * position;
        // pivotX,pivotY旋转中心点
        view.setPivotX(position < 0 ? view.getWidth() : 0);
        // Position -1 gives -90 degrees, turning the page edge-on, and 0.5 gives 45 degrees.
        view.setPivotY(view.getHeight() * .5f);
        // 设置沿Y轴旋转角度
        view.setRotationY(rotation);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
