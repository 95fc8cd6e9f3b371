/*
 * Callback NiceDialog runs after each inflation of its layout, to bind views.
 */
package com.galnovik.europcar.View.dialog;

/**
 * NiceDialog 的布局绑定回调：布局加载后调用 convertView，在其中设置文字和点击事件。
 */
public abstract class ViewConvertListener {

    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
