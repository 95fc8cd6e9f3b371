/*
 * Callbacks a list view fires when the user pulls to refresh or loads more.
 */
package com.galnovik.europcar.View.xlistview;

public interface IXListViewListener {
	void onRefresh();
	void onLoadMore();
}
