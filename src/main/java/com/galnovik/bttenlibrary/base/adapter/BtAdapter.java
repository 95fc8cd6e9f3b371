/*
 * Base list adapter that holds the rows in a list and keeps the context and an inflater for
 * subclasses, which supply getView. addList either replaces or appends rows and then always
 * notifies the view. jump starts an activity from the adapter's context and finishes that context
 * only when it is an activity.
 */
package com.galnovik.bttenlibrary.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 列表适配器基类，子类只需实现getView
 */
public abstract class BtAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list = new ArrayList<>();
    protected LayoutInflater mInflater;

    public BtAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id refers to a position rather than to a
        // particular item.
        return position;
    }

    /**
     * 设置数据并刷新
     *
     * @param isAdd true 追加到已有数据后面（加载更多），false 替换已有数据（刷新）
     */
    public void addList(List<T> data, boolean isAdd) {
        // Replace mode clears first, so replacing with null empties the list; appending null
        // changes nothing but still notifies. For example, 10 rows plus 5 appended give 15, and
        // replacing them with 5 gives 5.
        if (!isAdd) {
            list.clear();
        }
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 带参数跳转页面
     *
     * @param isFinish 是否关闭当前页面（context为Activity时）
     */
    public void jump(Class<?> clazz, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        // A context that is not an activity cannot be finished, so isFinish has no effect there.
        if (isFinish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
