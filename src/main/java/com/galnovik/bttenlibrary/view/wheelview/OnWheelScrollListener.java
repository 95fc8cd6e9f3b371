package com.galnovik.bttenlibrary.view.wheelview;

/**
 * The started and finished calls bracket one scroll of the wheel.
 */
public interface OnWheelScrollListener {
    /** 滚动开始处理
     * @param wheel
     */
    void onScrollingStarted(WheelView wheel);

    /** 滚动结束处理
     * @param wheel
     */
    void onScrollingFinished(WheelView wheel);
}
