/*
 * Base RecyclerView adapter that inflates one fixed item layout through
 * ViewHolder.createViewHolder and hands each position's item to the subclass's convert for
 * binding. The count and the items are read straight from the list passed in, so the count follows
 * that list.
 */
package com.galnovik.europcar.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 通用适配器：一个条目布局加一个数据列表，子类在 convert 中绑定每一条。
 * 列表是调用者传入的同一个对象，调用者改动后 notify 即可。
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public CommonAdapter(Context context, @LayoutRes int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Called from onBindViewHolder with the holder, mDatas.get(position) and the position itself.
     */
    public abstract void convert(ViewHolder holder, T t, int position);
}
