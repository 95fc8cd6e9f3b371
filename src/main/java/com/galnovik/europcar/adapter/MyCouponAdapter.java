/*
 * Binds coupon entries to list rows, showing the amount, type, rule text and validity range. The
 * start and end times arrive as numeric strings, are scaled to milliseconds and are formatted as
 * yyyy-MM-dd dates.
 */
package com.galnovik.europcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.adapter.BtAdapter;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.bttenlibrary.util.ViewHolder;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.xlistview.XListView;
import com.galnovik.europcar.bean.MyCouPonBean;

import java.text.SimpleDateFormat;

public class MyCouponAdapter extends BtAdapter<MyCouPonBean.DataBean> {


    private XListView mlistView;

    public MyCouponAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_used_mycoupon, null);
        }

        RelativeLayout r_relayout = ViewHolder.get(convertView, R.id.re_one);
        TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
        TextView tv_yuan = ViewHolder.get(convertView, R.id.tv_yuan);
        TextView tv_is_used = ViewHolder.get(convertView, R.id.tv_is_used);
        TextView tv_endtime = ViewHolder.get(convertView, R.id.tv_end_time);
        TextView tv_youhui_title = ViewHolder.get(convertView, R.id.tv_youhui_title);
        TextView tv_youhui_content = ViewHolder.get(convertView, R.id.tv_youhui_content);
        // The amount is set through VerificationUtil rather than written to the view directly.
        VerificationUtil.setViewValue(tv_money,getItem(position).getMoney());
        tv_youhui_title.setText(getItem(position).getCou_type());
        tv_youhui_content.setText(getItem(position).getRule());

        // The formatter uses the device's default time zone, so the shown dates depend on where
        // the device is.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        // timestamps are in seconds
        long startime = Long.valueOf(getItem(position).getSatrtime() )* 1000;
        // The int 1000 is promoted to long, so the product cannot overflow int: "1500000000"
        // becomes 1500000000000 ms. A non-numeric string makes Long.valueOf throw
        // NumberFormatException.
        long endtime =  Long.valueOf(getItem(position).getEnd_time())* 1000;

        // The text reads as "有效时间: <start>  至  <end>", with both dates in yyyy-MM-dd.
        tv_endtime.setText("有效时间: "+formatter.format(startime)+"  至  "+formatter.format(endtime));

        return convertView;
    }
}
