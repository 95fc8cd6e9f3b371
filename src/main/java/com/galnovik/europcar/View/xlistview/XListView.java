/*
 * Extends ListView with a pull-down header that triggers a refresh and a pull-up or tapped footer
 * that triggers loading more. At the top or bottom of the list, onTouchEvent turns each vertical
 * finger movement, damped by OFFSET_RADIO, into a change of the header's visible height or the
 * footer's bottom margin. On release it decides whether to fire IXListViewListener.onRefresh or
 * onLoadMore, then starts a Scroller that animates the header or footer back. computeScroll
 * applies each Scroller step to whichever view mScrollBack names. mPullRefreshing and mPullLoading
 * stay set until the caller invokes stopRefresh or stopLoadMore, and the footer is only attached
 * once setAdapter is called.
 */
package com.galnovik.europcar.View.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 支持下拉刷新、上拉（或点击底部“查看更多”）加载更多的 ListView。
 * 头部占第0个位置，所以 OnItemClickListener 收到的 position 比数据下标大1。
 * 刷新、加载通过 IXListViewListener 回调，数据回来后调用 stopRefresh / stopLoadMore。
 */
public class XListView extends ListView {
    /**
     * Values of mScrollBack that tell computeScroll whether the running Scroller animation drives
     * the header height or the footer bottom margin.
     */
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;
    /**
     * Length in milliseconds of the snap-back animation started by resetHeaderHeight and
     * resetFooterHeight.
     */
    private final static int SCROLL_DURATION = 400;
    /*上拉超过这个距离（px）松开即加载更多*/
    private final static int PULL_LOAD_MORE_DELTA = 50;
    /*拉动阻尼*/
    private final static float OFFSET_RADIO = 1.8f;

    /**
     * Raw screen Y of the previous touch event. -1 means no gesture is in progress, and
     * onTouchEvent then seeds it from the current event, so the first delta is zero rather than a
     * jump from a stale position.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    /**
     * Full content height of the header, read once at construction. A visible height above it
     * means a release will refresh, and during a refresh the header is held at exactly this
     * height.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    /**
     * True from the release that fires onRefresh until stopRefresh. While it is set, dragging no
     * longer changes the header's hint, and resetHeaderHeight keeps the header open.
     */
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooterView;
    /**
     * Defaults to false. It gates both the release check in onTouchEvent and the footer state
     * changes in updateFooterHeight.
     */
    private boolean mEnablePullLoad;
    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(true). While it is set, a
     * release past the threshold does not start a second load.
     */
    private boolean mPullLoading;
    /**
     * Guards setAdapter so the footer is added to the list only on the first call.
     */
    private boolean mIsFooterReady = false;

    private int mScrollBack;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    /**
     * Shared by all three constructors. The header is added at once as a non-selectable position
     * 0, while the footer is only created here and is attached later by setAdapter.
     */
    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mHeaderView = new XListViewHeader(context);
        // Captured once here, so later changes to the header content's layout height are not
        // picked up.
        mHeaderViewHeight = mHeaderView.getContentHeight();
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        // 默认不能加载更多，调用 setPullLoadEnable(true) 后显示底部
        mFooterView.hide();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，且在 setAdapter 之前加
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        // Only the inner content is hidden. The header height still follows the drag, so with
        // refresh off a pull opens an empty space that snaps back to 0 on release.
        mEnablePullRefresh = enable;
        if (!mEnablePullRefresh) {
            mHeaderView.getContent().setVisibility(View.INVISIBLE);
        } else {
            mHeaderView.getContent().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否允许加载更多：允许时显示底部“查看更多”，点击或上拉加载
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Clears any load in progress so the footer returns to the normal hint. A tap on the
            // footer calls startLoadMore directly, with no pull-distance or in-progress check.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        // A call made while no refresh is running changes nothing. Once the flag is cleared,
        // resetHeaderHeight no longer holds the header open and animates it to 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * 停止加载更多，底部恢复“查看更多”
     */
    public void stopLoadMore() {
        // Only the footer text is reset here; the footer stays shown and its margin is left alone.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * 设置头部的上次更新时间
     */
    public void setRefreshTime(String time) {
        mHeaderView.setRefreshTime(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * Adds the damped drag to the header's visible height (setVisiableHeight clamps negatives to
     * 0). Unless a refresh is running, it switches the hint between ready and normal at
     * mHeaderViewHeight. Example: with a content height of 60, a raw drag of 126 px adds 126 / 1.8
     * = 70, so the hint reads ready.
     */
    private void updateHeaderHeight(float delta) {
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(XListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Scrolls back to position 0 so the growing header stays in view at the top.
        setSelection(0);
    }

    /**
     * Animates the header to 0, or to mHeaderViewHeight while a refresh runs and the header was
     * pulled past it. Example: refreshing at height 90 with content 60 scrolls from 90 by -30; not
     * refreshing, it scrolls from 90 by -90.
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) return;
        // 正在刷新且头部没有完全显示时不动
        if (mPullRefreshing && height <= mHeaderViewHeight) return;
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        // The Scroller's Y value carries a height here, not a scroll position; computeScroll
        // copies it into the header.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    /**
     * The footer's bottom margin stands for the pull-up distance, and beyond PULL_LOAD_MORE_DELTA
     * (50 px) the hint switches to ready. A negative sum is ignored by setBottomMargin, so pushing
     * back past zero leaves the last margin in place.
     */
    private void updateFooterHeight(float delta) {
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) {
                mFooterView.setState(XListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    /**
     * Only a positive margin is animated, always back to 0, with the Scroller's Y value carrying
     * the margin.
     */
    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * Shared by the footer tap and the pull-up release. The flag is set before onLoadMore, so a
     * stopLoadMore made from inside the callback still resets it.
     */
    private void startLoadMore() {
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved down. At the top, a downward pull, or
                // any move while the header is open, resizes the header. At the bottom, an upward
                // push, or any move while the footer margin is open, resizes the footer, with the
                // sign flipped so that pulling up grows the margin.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 在顶部继续下拉
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1 && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部继续上拉
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // UP, CANCEL and every other action end the gesture. At the top, a header pulled past
            // its full height starts a refresh, and the header snaps back. At the bottom, a margin
            // past PULL_LOAD_MORE_DELTA starts a load, and the footer snaps back.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (mEnablePullLoad && !mPullLoading && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event always goes on to ListView, so ordinary scrolling keeps working alongside the
        // pull handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame writes its current Y into the view chosen by
        // mScrollBack and posts another invalidate to request the next frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }
}
