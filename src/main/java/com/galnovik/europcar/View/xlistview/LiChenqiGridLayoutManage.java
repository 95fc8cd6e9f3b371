/*
 * Grid layout manager that reports it cannot scroll vertically, so its RecyclerView does not
 * scroll itself vertically.
 */
package com.galnovik.europcar.View.xlistview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在可滚动页面（ScrollView 等）里的网格布局：自身不纵向滚动，条目全部展开，由外层页面滚动。
 */
public class LiChenqiGridLayoutManage extends GridLayoutManager {

    public LiChenqiGridLayoutManage(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
