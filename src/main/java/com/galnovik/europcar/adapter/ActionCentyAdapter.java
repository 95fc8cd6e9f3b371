/*
 * Binds advertisement or campaign entries to list rows, showing each entry's image, description,
 * end time and an expiry marker. Tapping a row opens ActionWebViewActivity with the entry's title
 * and link passed as the "title" and "url" extras.
 */
package com.galnovik.europcar.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.adapter.BtAdapter;
import com.galnovik.bttenlibrary.util.ViewHolder;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.AdvertisementBean;
import com.galnovik.europcar.ui.main.ActionWebViewActivity;
import com.galnovik.europcar.util.Utils;
import com.bumptech.glide.Glide;

public class ActionCentyAdapter extends BtAdapter<AdvertisementBean.AdvertisementBeanData> {

    public ActionCentyAdapter(Context context) {
        super(context);
    }

    /**
     * Html.fromHtml(String) is deprecated on newer Android versions, so the warning is suppressed
     * here.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the old view, so every field below is reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.actioncentyadapter, parent, false);
        }

        ImageView iv = ViewHolder.get(convertView, R.id.iv);
        // Glide loads the image asynchronously into the row's ImageView.
        Glide.with(context)
                .load(list.get(position).getImage())
                .into(iv);

        TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);

        TextView tv_func = ViewHolder.get(convertView, R.id.tv_func);

        TextView tv_describe = ViewHolder.get(convertView, R.id.tv_describe);
        tv_describe.setText(Html.fromHtml(list.get(position).getDescribe()));
        tv_date.setText(list.get(position).getEnd_time());

        // The overdue flag picks the row's marker: "0" shows the expired label with a bordered
        // background, and "1" clears the text and background and shows a right arrow.
        switch (list.get(position).getOverdue_info()) {
            case "0":
                tv_func.setText("活动过期");
                tv_func.setBackgroundResource(R.drawable.shape_rect_border);
                tv_func.setCompoundDrawables(null, null, null, null);
                break;
            case "1":
                tv_func.setText("");
                tv_func.setBackground(null);
                tv_func.setCompoundDrawables(null, null, Utils.getDrawable(context, R.mipmap.arrow_right), null);
                break;
            // Any other value only clears the text and keeps the background and drawables the view
            // already had.
            default:
                tv_func.setText("");

        }

        // The listener is replaced on every bind and captures the final position, so a tap always
        // opens the item this row currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActionWebViewActivity.class);
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("url", list.get(position).getLink());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
