/*
 * Binds member entries to list rows, loading each member's avatar into a round image view with
 * Glide and showing the username.
 */
package com.galnovik.europcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.adapter.BtAdapter;
import com.galnovik.bttenlibrary.util.ViewHolder;
import com.galnovik.bttenlibrary.view.RoundImageView;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.MemberListBean;
import com.bumptech.glide.Glide;

public class MemberAdapter extends BtAdapter<MemberListBean.MemberListBeanData> {

    public MemberAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.menber_list_item, parent, false);
        }
        RoundImageView img_person = ViewHolder.get(convertView, R.id.img_person);
        TextView name = ViewHolder.get(convertView, R.id.name);

        // The avatar loads asynchronously, so a recycled row can briefly show the previous
        // member's image.
        Glide.with(context)
                .load(list.get(position).getHeadimg())
                .into(img_person);

        name.setText(list.get(position).getUsername());
        return convertView;
    }
}
