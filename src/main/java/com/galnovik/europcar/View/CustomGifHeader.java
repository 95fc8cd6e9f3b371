/*
 * Pull-to-refresh header for XRefreshView. It inflates a layout holding a GIF and a hint text,
 * starts the GIF from a fixed resource, and changes the hint as the callbacks report the normal,
 * ready, refreshing and finished states.
 */
package com.galnovik.europcar.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.galnovik.europcar.R;

/**
 * XRefreshView 的下拉刷新头部：上面播放加载 GIF，下面按刷新状态显示提示文字。
 */
public class CustomGifHeader extends LinearLayout implements IHeaderCallBack {
    private GifView gifView;
    private TextView mHintTextView;

    public CustomGifHeader(Context context) {
        super(context);
        setupViews();
    }

    public CustomGifHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflating with this view as the root adds the layout's children directly to it, so the
        // ids below are found among them.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_gif_header, this);
        gifView = (GifView) findViewById(R.id.gif_header_gifview);
        gifView.setMovieResource(R.mipmap.waiting);
        mHintTextView = (TextView) findViewById(R.id.gif_header_hint_textview);
        mHintTextView.setText("下拉刷新");
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
        // 这个头部不显示刷新时间
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * The state callbacks change only the hint text and leave the GIF as it is.
     */
    @Override
    public void onStateNormal() {
        mHintTextView.setText("下拉刷新");
    }

    @Override
    public void onStateReady() {
        mHintTextView.setText("松开刷新数据");
    }

    @Override
    public void onStateRefreshing() {
        mHintTextView.setText("正在刷新...");
    }

    @Override
    public void onStateFinish(boolean success) {
        mHintTextView.setText(success ? "刷新成功" : "刷新失败");
    }

    /**
     * Pull progress is ignored, so the header looks the same at any pull distance.
     */
    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
    }

    @Override
    public int getHeaderHeight() {
        // Returns the last measured height, which is 0 until the header has been measured.
        return getMeasuredHeight();
    }
}
