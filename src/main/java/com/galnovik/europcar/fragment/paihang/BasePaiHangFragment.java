/*
 * Provides the common list screen for the ranking tabs. It inflates one shared layout, sets up a
 * vertical RecyclerView with whatever adapter the subclass supplies, and registers itself for both
 * pull-to-refresh and load-more gestures. Data loading starts with a refresh as soon as data init
 * runs, so each tab's first load goes through the same onRefresh path as a manual pull.
 */
package com.galnovik.europcar.fragment.paihang;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.europcar.R;
import com.galnovik.europcar.fragment.BaseFragment;
import com.galnovik.europcar.util.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the ranking list tabs: owns the refresh layout, the list adapter and the page counter,
 * and routes pull-to-refresh and load-more into getPaiHang.
 */
public abstract class BasePaiHangFragment<T> extends BaseFragment implements OnRefreshLoadMoreListener{
    /**
     * Page number starting at 1; onRefresh resets it to 1 and onLoadMore increments it before
     * calling getPaiHang.
     */
    protected int page = 1;
    /**
     * Null until onInitView runs. autoRefresh checks for null, so an early call does nothing.
     */
    protected SmartRefreshLayout refreshLayout;
    /**
     * Created once in onInitView from the subclass's getAdapter. Any subclass field the adapter
     * needs must therefore be set before the view is built.
     */
    protected RecyclerView.Adapter adapter;
    protected List<T> data = new ArrayList<>();
    @Override
    protected View viewCreate(@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return loadView(R.layout.fragment_paihang);
    }

    @Override
    protected void onInitView(View rootView) {
        RecyclerView recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's items change.
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = getAdapter();
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new SpaceItemDecoration(1));
    }

    protected abstract RecyclerView.Adapter getAdapter();

    @Override
    protected void onInitData() {
        super.onInitData();
        // Starts the refresh animation, which calls back into onRefresh. That resets page to 1
        // before the first getPaiHang call.
        autoRefresh();
    }

    protected  abstract void getPaiHang(RefreshLayout refreshLayout,boolean isWait,boolean isRefresh);

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        getPaiHang(refreshLayout,false,false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getPaiHang(refreshLayout,false,true);
    }


    public void autoRefresh(){
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
