// Stand-in for XRefreshView: a vertical LinearLayout with an optional custom header view above its
// content. Dragging down while the content is at its top shows the header and, once pulled past
// the header's height and let go, refreshes (onRefresh(true)); stopRefresh() keeps the header for
// the pinned time, then hides it. When pull-load is on and loading is not complete, dragging up at
// the content's end, a tap on the adapter's XRefreshViewFooter, or (with auto load-more) scrolling
// a RecyclerView to its end loads more (onLoadMore(false)) until stopLoadMore or setLoadComplete.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends LinearLayout {
    private View headerView;
    private XRefreshViewListener listener;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean moveForHorizontal;
    private int pinnedTime;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadComplete;
    private boolean pulling;
    private boolean ready;
    private float downY;
    private int lastOffset;
    private final int touchSlop;
    private boolean scrollListenerAdded;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setCustomHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setVisibility(GONE);
        if (header instanceof IHeaderCallBack) {
            ((IHeaderCallBack) header).hide();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        View footer = footer();
        if (footer != null) {
            footer.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** How long, in milliseconds, the header stays after stopRefresh(). */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        // The stored flag is never read by this stub's touch handling, unlike XRefreshView, which
        // uses it to let horizontal drags through to a horizontally scrolling child.
        this.moveForHorizontal = moveForHorizontal;
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        final IHeaderCallBack callBack = headerCallBack();
        if (callBack != null) {
            callBack.onStateFinish(true);
            callBack.setRefreshTime(System.currentTimeMillis());
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHeader();
            }
        }, pinnedTime);
    }

    /** true: nothing more to load (the footer says so and load-more stops); false: loading may go on. */
    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
        loadingMore = false;
        XRefreshViewFooter footer = defaultFooter();
        if (footer != null) {
            if (hasComplete) {
                footer.onStateComplete();
            } else {
                footer.onStateNormal();
            }
        }
    }

    public void stopLoadMore(boolean hideFooter) {
        loadingMore = false;
        View footer = footer();
        if (footer instanceof XRefreshViewFooter && !loadComplete) {
            ((XRefreshViewFooter) footer).onStateNormal();
        }
        if (footer != null && hideFooter) {
            footer.setVisibility(GONE);
        }
    }

    void loadMoreFromFooter() {
        startLoadMore();
    }

    private void startRefresh() {
        if (refreshing || loadingMore) {
            hideHeader();
            return;
        }
        refreshing = true;
        IHeaderCallBack callBack = headerCallBack();
        if (callBack != null) {
            callBack.onStateRefreshing();
        }
        if (listener != null) {
            listener.onRefresh(true);
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loadComplete || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        XRefreshViewFooter footer = defaultFooter();
        if (footer != null) {
            footer.onStateLoading();
        }
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    private void hideHeader() {
        if (headerView == null) {
            return;
        }
        IHeaderCallBack callBack = headerCallBack();
        if (callBack != null) {
            callBack.onStateNormal();
            callBack.hide();
        }
        headerView.setVisibility(GONE);
    }

    private IHeaderCallBack headerCallBack() {
        return headerView instanceof IHeaderCallBack ? (IHeaderCallBack) headerView : null;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private View footer() {
        View content = content();
        if (content instanceof RecyclerView && ((RecyclerView) content).getAdapter() instanceof BaseRecyclerAdapter) {
            return ((BaseRecyclerAdapter<?>) ((RecyclerView) content).getAdapter()).getCustomLoadMoreView();
        }
        return null;
    }

    private XRefreshViewFooter defaultFooter() {
        View footer = footer();
        return footer instanceof XRefreshViewFooter ? (XRefreshViewFooter) footer : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View content = content();
        if (!scrollListenerAdded && content instanceof RecyclerView) {
            scrollListenerAdded = true;
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (autoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private int headerHeight() {
        IHeaderCallBack callBack = headerCallBack();
        int height = callBack != null ? callBack.getHeaderHeight() : 0;
        if (height <= 0 && headerView != null) {
            height = headerView.getHeight();
        }
        if (height <= 0) {
            height = (int) (60 * getResources().getDisplayMetrics().density);
        }
        return height;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastOffset = 0;
                pulling = false;
                ready = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int offset = (int) (ev.getY() - downY);
                if (!refreshing && headerView != null && content != null && offset > touchSlop
                        && !content.canScrollVertically(-1)) {
                    IHeaderCallBack callBack = headerCallBack();
                    if (!pulling) {
                        pulling = true;
                        // This stub only makes the header visible and reports the pull to it.
                        // Neither the header nor the content follows the finger, unlike
                        // XRefreshView, which slides them down as the user pulls.
                        headerView.setVisibility(VISIBLE);
                        if (callBack != null) {
                            callBack.show();
                        }
                    }
                    boolean nowReady = offset >= headerHeight();
                    if (callBack != null) {
                        callBack.onHeaderMove(offset / (double) headerHeight(), offset, offset - lastOffset);
                        if (nowReady != ready) {
                            if (nowReady) {
                                callBack.onStateReady();
                            } else {
                                callBack.onStateNormal();
                            }
                        }
                    }
                    ready = nowReady;
                    lastOffset = offset;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int offset = (int) (ev.getY() - downY);
                if (pulling) {
                    pulling = false;
                    if (ready && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        hideHeader();
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && content != null
                        && offset < -touchSlop && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
