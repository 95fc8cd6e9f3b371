// Stand-in for XRefreshView's default footer: a line of text under a list that says whether more
// can be loaded; a tap on it loads more.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRefreshViewFooter extends LinearLayout {
    private final TextView text;

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        text = new TextView(context);
        addView(text);
        onStateNormal();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ViewParent p = getParent(); p != null; p = p.getParent()) {
                    if (p instanceof XRefreshView) {
                        ((XRefreshView) p).loadMoreFromFooter();
                        return;
                    }
                }
            }
        });
    }

    void onStateNormal() {
        text.setText("点击加载更多");
    }

    void onStateLoading() {
        text.setText("正在加载...");
    }

    void onStateComplete() {
        text.setText("没有更多数据了");
    }
}
