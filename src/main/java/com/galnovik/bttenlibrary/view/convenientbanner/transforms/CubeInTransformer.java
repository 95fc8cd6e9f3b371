/*
 * Page transformer that turns a view about its vertical axis in proportion to its position, hinged
 * on the top edge.
 */
package com.galnovik.bttenlibrary.view.convenientbanner.transforms;

import android.view.View;

/**
 * 产生一个动画，这看起来好像幻灯片是在墙上转动,墙的旋转方向取决于滚动的方向
 * 类似的风格:CubeOutTransformer。
 */
public class CubeInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // rotation
        float rotation = -90f * position;
        // pivotX,pivotY旋转中心点
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        // Position 0.5 gives -45 degrees hinged on the left edge, and -0.5 gives 45 degrees hinged
        // on the right edge.
        view.setPivotY(0);
        // 设置沿Y轴旋转角度
        view.setRotationY(rotation);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
