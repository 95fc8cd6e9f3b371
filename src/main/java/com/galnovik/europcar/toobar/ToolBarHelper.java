/*
 * Wraps a page layout under a toolbar inside a vertical LinearLayout that fills its parent. The
 * constructor builds the container, then the toolbar, then the page view. The page view gets
 * height 0 and weight 1 so it takes all the space left below the toolbar.
 */
package com.galnovik.europcar.toobar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galnovik.europcar.R;

/**
 * 给页面布局套上 toolbar：上面是 toolbar_app_navigation（标题、左右按钮、明细、选车、区域选择），
 * 下面是页面自己的布局，占满剩余高度。getContentView 交给 Activity 作为内容视图。
 */
public class ToolBarHelper {
    private Context mContext;
    /*最外层布局*/
    private LinearLayout mContentView;
    /*页面自己的布局*/
    private View mUserView;
    private Toolbar mToolBar;
    private LayoutInflater mInflater;

    public ToolBarHelper(Context context, int layoutId) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Order matters: the container must exist before anything is inflated into it, and the
        // toolbar is added before the page view so it sits on top.
        initContentView();
        initToolBar();
        initUserView(layoutId);
    }

    private void initContentView() {
        mContentView = new LinearLayout(mContext);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initToolBar() {
        // toolbar 放在最前，Activity 按 id 查找时先找到 toolbar 里的控件
        mToolBar = (Toolbar) mInflater.inflate(R.layout.toolbar_app_navigation, mContentView, false);
        // 标题由 tv_title 显示。toolbar 自带的标题设为空串后，setSupportActionBar 不会再把页面名称显示在左侧
        mToolBar.setTitle("");
        mContentView.addView(mToolBar);
    }

    private void initUserView(int id) {
        // Inflated with the container as parent but not attached, so the layout's root params are
        // resolved for a LinearLayout. They are then replaced by the params below.
        mUserView = mInflater.inflate(id, mContentView, false);
        // Height 0 with weight 1: after the toolbar is measured, this view gets the whole
        // remaining height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        mContentView.addView(mUserView, params);
    }

    public LinearLayout getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }
}
