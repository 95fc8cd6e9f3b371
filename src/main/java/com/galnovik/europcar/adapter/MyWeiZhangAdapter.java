/*
 * Binds traffic-ticket records to list rows and routes taps to the screen for the record's state.
 * Both the label and the tap use the same three fields, checked in the same order. A punish_score
 * of "0" means only the pay_status matters. With any other score, a punish_status of "0" or "2"
 * means the points are still uncleared. Otherwise the pay_status decides again.
 */
package com.galnovik.europcar.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.adapter.BtAdapter;
import com.galnovik.bttenlibrary.util.ViewHolder;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.MyWeiZhangBean;
import com.galnovik.europcar.ui.main.CommitAuditActivity;
import com.galnovik.europcar.ui.main.NoPayFaDanActivity;
import com.galnovik.europcar.ui.main.PaidFaDanDetailActivity;

public class MyWeiZhangAdapter extends BtAdapter<MyWeiZhangBean.WeiZhangListData> {

    public MyWeiZhangAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.myweizhangadapter, parent, false);
        }
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_order_num = ViewHolder.get(convertView, R.id.tv_order_num);
        TextView tv_fadan_price = ViewHolder.get(convertView, R.id.tv_fadan_price);
        TextView tv_chuanggongdeng = ViewHolder.get(convertView, R.id.tv_chuanggongdeng);
        TextView tv_pay_type = ViewHolder.get(convertView, R.id.pay_type);
        TextView tv_total_times = ViewHolder.get(convertView, R.id.tv_total_times);
        TextView tv_park_times = ViewHolder.get(convertView, R.id.tv_park_times);
        TextView tv_total_distance = ViewHolder.get(convertView, R.id.tv_total_distance);
        TextView tv_address_one = ViewHolder.get(convertView, R.id.tv_address_one);
        TextView tv_address_two = ViewHolder.get(convertView, R.id.tv_address_two);

        tv_time.setText(list.get(position).getOrder_time());
        // The order number follows a fixed "订单编号:" prefix, and the fine amount gets a yuan sign.
        tv_order_num.setText("订单编号:" + list.get(position).getOrder_number());
        tv_fadan_price.setText("￥" + list.get(position).getPay_money());
        tv_chuanggongdeng.setText(list.get(position).getCar_content());

        //支付状态
        if (list.get(position).getPunish_score().equals("0")) {
            // With a zero score the label depends only on pay_status: "0" gives 未支付 in green, and
            // anything else gives 已支付 in grey.
            if (list.get(position).getPay_status().equals("0")) {
                tv_pay_type.setTextColor(0xff0ce399);
                tv_pay_type.setText("未支付");
            } else {
                tv_pay_type.setTextColor(0xff999999);
                tv_pay_type.setText("已支付");
            }
        } else {
            // Example: score "3" and punish_status "2" give 未销分. Score "3", punish_status "1" and
            // pay_status "0" give 未支付.
            if (list.get(position).getPunish_status().equals("0") || list.get(position).getPunish_status().equals("2")) {
                tv_pay_type.setTextColor(0xff0ce399);
                tv_pay_type.setText("未销分");
            } else {
                if (list.get(position).getPay_status().equals("0")) {
                    tv_pay_type.setTextColor(0xff0ce399);
                    tv_pay_type.setText("未支付");
                } else {
                    tv_pay_type.setTextColor(0xff999999);
                    tv_pay_type.setText("已支付");
                }
            }
        }
        // The duration, parking time and distance strings get fixed unit suffixes of min, min and
        // km.
        tv_total_times.setText(list.get(position).getSum_time() + "min");
        tv_park_times.setText(list.get(position).getTime() + "min");
        tv_total_distance.setText(list.get(position).getDistance() + "km");
        tv_address_one.setText(list.get(position).getStart_address());
        tv_address_two.setText(list.get(position).getEnd_address());

        // The handler captures the final position and reads the entry again at tap time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero score skips the points check and goes straight to the payment screens.
                if (list.get(position).getPunish_score().equals("0")) {
                    Bundle bundle = new Bundle();
                    // This bundle's keys ("fkdimg", "stop_time", "longX") differ from those in the
                    // CommitAuditActivity intent below, so each target screen must read its own
                    // set.
                    bundle.putString("ticket_money", list.get(position).getPay_money());
                    bundle.putString("fkdimg", list.get(position).getImage());

                    bundle.putString("ticket_content", list.get(position).getCar_content());
                    bundle.putString("car_number", list.get(position).getCar_number());
                    bundle.putString("start_address", list.get(position).getStart_address());
                    bundle.putString("end_address", list.get(position).getEnd_address());

                    bundle.putString("sum_time", list.get(position).getSum_time());
                    bundle.putString("stop_time", list.get(position).getTime());
                    bundle.putString("longX", list.get(position).getDistance());
                    bundle.putString("id", list.get(position).getId());

                    // Only "0" and "1" lead to a screen. Any other pay_status is labelled 已支付 but
                    // the tap does nothing.
                    if (list.get(position).getPay_status().equals("0")) {
                        jump(NoPayFaDanActivity.class, bundle, false);
                    } else if (list.get(position).getPay_status().equals("1")){
                        jump(PaidFaDanDetailActivity.class, bundle, false);
                    }
                } else {
                    // This matches the 未销分 label: uncleared points open the audit screen whatever
                    // the pay status.
                    if (list.get(position).getPunish_status().equals("0") || list.get(position).getPunish_status().equals("2")) {
                        // This path uses an Intent with its own key names, such as "image",
                        // "park_time" and "total_distance", and also passes the punish score under
                        // "score".
                        Intent intent = new Intent(context, CommitAuditActivity.class);
                        intent.putExtra("money", list.get(position).getPay_money());
                        intent.putExtra("score", list.get(position).getPunish_score());
                        intent.putExtra("image", list.get(position).getImage());

                        intent.putExtra("content", list.get(position).getCar_content());
                        intent.putExtra("start_location", list.get(position).getStart_address());
                        intent.putExtra("end_location", list.get(position).getEnd_address());

                        intent.putExtra("total_time", list.get(position).getSum_time());
                        intent.putExtra("park_time", list.get(position).getTime());
                        intent.putExtra("total_distance", list.get(position).getDistance());
                        intent.putExtra("id", list.get(position).getId());

                        context.startActivity(intent);
                    } else {
                        // With points already cleared, the same bundle as the zero-score branch is
                        // built, and the target is again chosen by pay_status.
                        Bundle bundle = new Bundle();
                        bundle.putString("ticket_money", list.get(position).getPay_money());
                        bundle.putString("fkdimg", list.get(position).getImage());

                        bundle.putString("ticket_content", list.get(position).getCar_content());
                        bundle.putString("car_number", list.get(position).getCar_number());
                        bundle.putString("start_address", list.get(position).getStart_address());
                        bundle.putString("end_address", list.get(position).getEnd_address());

                        bundle.putString("sum_time", list.get(position).getSum_time());
                        bundle.putString("stop_time", list.get(position).getTime());
                        bundle.putString("longX", list.get(position).getDistance());
                        bundle.putString("id", list.get(position).getId());

                        // Example: score "3", punish_status "1" and pay_status "1" open
                        // PaidFaDanDetailActivity.
                        if (list.get(position).getPay_status().equals("0")) {
                            jump(NoPayFaDanActivity.class, bundle, false);
                        } else if (list.get(position).getPay_status().equals("1")){
                            jump(PaidFaDanDetailActivity.class, bundle, false);
                        }
                    }
                }
            }
        });
        return convertView;
    }
}
