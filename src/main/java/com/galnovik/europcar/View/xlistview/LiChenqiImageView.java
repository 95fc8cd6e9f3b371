/*
 * ImageView that, once setParent links it to a RecyclerView, redraws on every scroll of that list.
 * It shifts its content down by half of how far its top has gone above the list's top, so the
 * image seems to move at half speed. Without a parent it draws as a plain ImageView.
 */
package com.galnovik.europcar.View.xlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 列表头部的视差图片：setParent 传入所在的 RecyclerView，列表滚动时图片以一半的速度跟随移动。
 */
public class LiChenqiImageView extends ImageView {
    private RecyclerView parent;

    public LiChenqiImageView(Context context) {
        super(context);
    }

    public LiChenqiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiChenqiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParent(RecyclerView parent) {
        this.parent = parent;
        // Each call adds another listener; invalidate makes onDraw recompute the offset as the
        // list moves.
        parent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                invalidate();
            }
        });
    }

    /**
     * 本控件顶部相对 RecyclerView 的位置，滚出顶部时为负
     */
    private int getTopInParent() {
        int top = 0;
        View view = this;
        // Adds each ancestor's top up to parent; reaching a non-View parent first returns 0, so no
        // shift is applied.
        while (view != parent) {
            top += view.getTop();
            ViewParent p = view.getParent();
            if (!(p instanceof View)) {
                return 0;
            }
            view = (View) p;
        }
        return top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (parent == null) {
            super.onDraw(canvas);
            return;
        }
        int top = getTopInParent();
        canvas.save();
        // 向上滚出的距离的一半，图片向下补回
        canvas.translate(0, top < 0 ? -top / 2f : 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
