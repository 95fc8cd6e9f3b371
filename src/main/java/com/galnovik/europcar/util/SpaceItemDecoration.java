/*
 * Gives every RecyclerView item the same spacing on each side, taking values in dp and converting
 * them to pixels with the item's context each time offsets are requested.
 */
package com.galnovik.europcar.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义RecyclerView item 间距（dp）
 * 
 * 
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	private int top = 0;
	private int right = 0;
	private int bottom = 0;
	private int left = 0;

	/**
	 * Sets bottom spacing only; e.g. new SpaceItemDecoration(8) leaves 8 dp below each item and
	 * nothing on the other sides.
	 */
	public SpaceItemDecoration(int bottom) {
		this.bottom = bottom;
	}

	public SpaceItemDecoration(Rect rect) {
		super();
		this.top = rect.top;
		this.right = rect.right;
		this.bottom = rect.bottom;
		this.left = rect.left;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.top = Utils.dp2px(view.getContext(), top);
		outRect.right = Utils.dp2px(view.getContext(), right);
		outRect.bottom = Utils.dp2px(view.getContext(), bottom);
		outRect.left = Utils.dp2px(view.getContext(), left);
	}

}
