/*
 * Base ViewPager page transformer: each call resets the page, lets the subclass apply its own
 * effect for the page's position, then runs a post hook that is empty by default.
 */
package com.galnovik.bttenlibrary.view.convenientbanner.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页动画的基类。每次 transformPage 先把页面恢复到默认状态（onPreTransform），再由子类按页面位置
 * 设置旋转、缩放、平移（onTransform），最后是 onPostTransform。
 * position: 0 为当前页，-1 为左边一页，1 为右边一页。
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * 子类在这里按 position 设置页面的变换
     *
     * @param view     页面
     * @param position 页面相对当前页的位置
     */
    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onPreTransform(page, position);
        onTransform(page, position);
        onPostTransform(page, position);
    }

    /**
     * 离开屏幕（|position| >= 1）的页面是否隐藏，默认隐藏
     */
    protected boolean hideOffscreenPages() {
        return true;
    }

    /**
     * 页面是否跟着 ViewPager 正常滑动。默认不滑动：页面被平移回原位，叠在当前页的位置上，只靠子类的变换表现翻页
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    /**
     * 恢复默认状态：无旋转、无缩放、不透明，根据 isPagingEnabled 决定是否抵消 ViewPager 的滑动
     */
    protected void onPreTransform(View page, float position) {
        final float width = page.getWidth();

        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        // Pivots go back to the top-left corner, so a subclass that rotates or scales about the
        // centre must set the pivot itself.
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        // Translating by minus width times position cancels the pager's scroll; at position 0.5 on
        // a 1080-pixel page the offset is -540, so the page stays over the current one.
        page.setTranslationX(isPagingEnabled() ? 0f : -width * position);

        if (hideOffscreenPages()) {
            // A page exactly at -1 or 1 is already hidden.
            page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        } else {
            page.setAlpha(1f);
        }
    }

    /**
     * 变换之后调用，默认什么都不做
     */
    protected void onPostTransform(View page, float position) {
    }
}
