/*
 * Footer row for XListView that shows the load-more hint and a progress bar; its content view's
 * bottom margin stretches while the user pulls up. XListView drives it through setState, the
 * bottom-margin accessors and show/hide. The margin value also serves as the animation value in
 * XListView.computeScroll.
 */
package com.galnovik.europcar.View.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovik.europcar.R;

/**
 * XListView 的加载更多底部：查看更多 / 松开载入更多 / 正在加载。上拉时底部留白（bottomMargin）增加。
 */
public class XListViewFooter extends LinearLayout {
    /**
     * States set by XListView: normal hint, ready to load on release, and loading with the
     * progress bar shown.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private View mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        // Inflated without attaching, then added by hand and given full width and wrap-content
        // height.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = (ProgressBar) moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setState(int state) {
        // The progress bar is hidden first, so only STATE_LOADING shows it. Any value other than
        // READY or LOADING falls back to the normal hint.
        mProgressBar.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            mHintView.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mHintView.setText("正在加载...");
        } else {
            mHintView.setText("查看更多");
        }
    }

    public void setBottomMargin(int height) {
        // Negative heights are dropped rather than clamped, which leaves the previous margin in
        // place.
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 隐藏底部（不能加载更多时）
     */
    public void hide() {
        // Collapsing the height to 0 as well as setting GONE removes the footer's space in the
        // list; show restores wrap-content.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = 0;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.GONE);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.VISIBLE);
    }
}
