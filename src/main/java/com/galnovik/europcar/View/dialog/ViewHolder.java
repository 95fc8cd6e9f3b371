/*
 * Wraps an inflated layout root and caches its child views by id.
 */
package com.galnovik.europcar.View.dialog;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;

/**
 * 对话框布局的控件缓存，convertView 中通过 getView 取控件。
 */
public class ViewHolder {
    private SparseArray<View> views;
    private View convertView;

    private ViewHolder(View view) {
        convertView = view;
        views = new SparseArray<>();
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    /**
     * 获取布局中的控件，返回类型由调用处决定
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        // The first lookup of an id searches the hierarchy and later ones use the cache; a null
        // result is searched for again next time.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
        // result.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
