// Stand-in for SmartRefreshLayout: a FrameLayout around its content. Dragging down while the
// content is at its top refreshes; dragging up at its bottom, or scrolling a RecyclerView content
// to its end, loads more; autoRefresh() refreshes on the next turn of the main looper. Each calls
// the listener once until the matching finish call, and a line of text at the top says what is
// going on.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int touchSlop;
    private final TextView stateText;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(stateText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        View content = getContent();
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != stateText) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    /** Refreshes on the next turn of the main looper, as the real one does after its animation. */
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    private boolean startRefresh() {
        if (refreshing || loading || listener == null) {
            return false;
        }
        refreshing = true;
        showState("正在刷新...");
        listener.onRefresh(this);
        return true;
    }

    private boolean startLoadMore() {
        if (refreshing || loading || listener == null) {
            return false;
        }
        loading = true;
        showState("正在加载...");
        listener.onLoadMore(this);
        return true;
    }

    private void showState(String text) {
        if (text == null) {
            stateText.setVisibility(GONE);
        } else {
            stateText.setText(text);
            stateText.setVisibility(VISIBLE);
            stateText.bringToFront();
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The refresh ends at once, with no success or failure header, so the success argument is
        // ignored here, unlike the real layout, which uses it to show the outcome before closing.
        if (refreshing) {
            refreshing = false;
            showState(null);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // Loading ends at once and the success argument is ignored, unlike the real layout, whose
        // footer shows whether loading failed.
        if (loading) {
            loading = false;
            showState(null);
        }
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                View content = getContent();
                if (content != null && dy > touchSlop && !content.canScrollVertically(-1)) {
                    startRefresh();
                } else if (content != null && dy < -touchSlop && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
