/*
 * Caches the child views of a list item in a SparseArray stored as the item view's tag, so each id
 * normally goes through findViewById only once per recycled view.
 */
package com.galnovik.bttenlibrary.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Description: 列表项控件缓存，控件保存在convertView的tag里
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The cast assumes the tag is either unset or already holds this SparseArray.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
