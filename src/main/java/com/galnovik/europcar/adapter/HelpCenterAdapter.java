/*
 * List adapter for help entries that builds or reuses an item_help_center row and fills its title
 * from the entry at that position, using the list and inflater inherited from BtAdapter.
 */
package com.galnovik.europcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.adapter.BtAdapter;
import com.galnovik.bttenlibrary.util.ViewHolder;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.HelpCenterBean;

/**
 * 用户指南列表：每行一个帮助标题，点击由列表的 OnItemClickListener 打开详情。
 */
public class HelpCenterAdapter extends BtAdapter<HelpCenterBean.DataEntity> {

    public HelpCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its title text is rewritten on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_help_center, parent, false);
        }
        TextView tv_help_title = ViewHolder.get(convertView, R.id.tv_help_title);
        tv_help_title.setText(list.get(position).getTitle());
        return convertView;
    }
}
