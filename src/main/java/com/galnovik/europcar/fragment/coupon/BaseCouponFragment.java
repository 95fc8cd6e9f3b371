/*
 * Shared base for paged coupon lists. It inflates one layout and binds a RecyclerView, with an
 * empty view, to the subclass adapter. Pull-to-refresh and load-more gestures go to the subclass
 * getCoupon. The adapter is built over the data list, so subclasses fill data in their callbacks
 * and then notify adapter. onInitData starts an automatic refresh once the views exist, which
 * loads page 1 through onRefresh.
 */
package com.galnovik.europcar.fragment.coupon;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.europcar.R;
import com.galnovik.europcar.View.EmptyRecyclerView;
import com.galnovik.europcar.fragment.BaseFragment;
import com.galnovik.europcar.util.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCouponFragment<T> extends BaseFragment implements OnRefreshLoadMoreListener {
    protected static final String TYPE_UN_USE = "1";
    protected static final String TYPE_USE = "2";
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView.Adapter adapter;

    /**
     * The page sent with the next request, starting at 1. Refresh sets it back to 1, and load-more
     * adds 1 before asking. After a refresh and two load-mores, the last request was for page 3.
     */
    protected int page = 1;

    protected List<T> data = new ArrayList<T>();
    @Override
    protected View viewCreate(@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return loadView(R.layout.fragment_unuse);
    }

    @Override
    protected void onInitView(View rootView) {
        EmptyRecyclerView rv_content = (EmptyRecyclerView) rootView.findViewById(R.id.rv_content);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        //空布局
        View no_coupon = rootView.findViewById(R.id.empty_no_coupon);
        //设置布局管理器
        rv_content.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_content.setEmptyView(no_coupon);
        //创建适配器
        adapter = getAdapter();
        rv_content.setAdapter(adapter);
        rv_content.addItemDecoration(new SpaceItemDecoration(10));
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Runs after onInitView, so refreshLayout is already set and the refresh goes ahead.
        autoRefresh();
    }

    protected abstract RecyclerView.Adapter getAdapter();

    /**
     *  获取我的优惠券
     * @param isWait 是否显示dialog
     * @param isRefresh 是否刷新
     */
    protected abstract void getCoupon(RefreshLayout refreshLayout, boolean isWait, boolean isRefresh);

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        // isWait is false for gesture-driven loads, so no waiting dialog is asked for; isRefresh
        // false makes subclasses append.
        getCoupon(refreshLayout,false,false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page =1;
        // isRefresh true makes subclasses replace the rows rather than append.
        getCoupon(refreshLayout,false,true);
    }

    public void autoRefresh() {
        // refreshLayout stays null until onInitView runs, so a call made before the view exists
        // does nothing.
        if (refreshLayout!=null) {
            refreshLayout.autoRefresh();
        }
    }
}
