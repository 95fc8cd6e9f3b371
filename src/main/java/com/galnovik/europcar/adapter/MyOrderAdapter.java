/*
 * Binds order entries to list rows, showing the time, code, duration, distance, payment state,
 * addresses and price. A tap routes on the status field. Unpaid orders ("0") send their individual
 * fields as string extras to NoPayOrderActivity. Any other status passes the whole entry as a
 * Parcelable to MyOrderDetailsActivity.
 */
package com.galnovik.europcar.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.adapter.BtAdapter;
import com.galnovik.bttenlibrary.util.ViewHolder;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.MyOrderBean;
import com.galnovik.europcar.ui.main.NoPayOrderActivity;
import com.galnovik.europcar.ui.person.myorder.MyOrderDetailsActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

public class MyOrderAdapter extends BtAdapter<MyOrderBean.DataEntity> {
    private MyOrderBean beansdata;

    public MyOrderAdapter(Context context) {
        super(context);
    }

    HashMap<Integer, Boolean> iszf = new HashMap<Integer, Boolean>();
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.order_listview_item, null);
        }
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_order_num = ViewHolder.get(convertView, R.id.tv_order_num);
        TextView tv_total_times = ViewHolder.get(convertView, R.id.tv_total_times);
        TextView total_distance = ViewHolder.get(convertView, R.id.total_distance);
        TextView pay_mode = ViewHolder.get(convertView, R.id.pay_mode);
        TextView tv_address_one = ViewHolder.get(convertView, R.id.tv_address_one);
        TextView tv_address_two = ViewHolder.get(convertView, R.id.tv_address_two);
        TextView price = ViewHolder.get(convertView, R.id.price);

        tv_time.setText(list.get(position).getTime());
        tv_order_num.setText("订单编号  " + list.get(position).getCode());
        tv_total_times.setText(list.get(position).getSum_time());
        total_distance.setText(list.get(position).getLongX() + "公里");
        // Only the exact string "0" counts as unpaid. It is shown in opaque green 0xff0ce399, and
        // every other status is shown as paid in grey 0xff999999.
        if (list.get(position).getStatus().equals("0")) {
            pay_mode.setText("未支付");
            pay_mode.setTextColor(0xff0ce399);
        } else {
            pay_mode.setTextColor(0xff999999);
            pay_mode.setText("已支付");
        }
        tv_address_one.setText(list.get(position).getStart_address());
        tv_address_two.setText(list.get(position).getEnd_address());

        // The money string is shown as received, with a yuan sign in front and no number
        // formatting.
        price.setText("￥" + list.get(position).getMoney());


        // The click handler captures the final position, so it reads this row's entry at tap time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // This uses the same "0" test as the label above, so a row labelled unpaid always
                // opens the unpaid screen.
                if (list.get(position).getStatus().equals("0")) {
                    // The receiving screen reads these keys, so renaming any of them means
                    // changing that screen too.
                    bundle.putString("Mark", "0");
                    bundle.putString("start_address", list.get(position).getStart_address());
                    bundle.putString("end_address", list.get(position).getEnd_address());
                    bundle.putString("sum_time", list.get(position).getSum_time());
                    bundle.putString("longX", list.get(position).getLongX());
                    bundle.putString("oid", list.get(position).getId());
                    bundle.putString("car_number", list.get(position).getCar_number());
                    // The "baoxian" key carries the value of getStarting(), not a field of the
                    // same name.
                    bundle.putString("baoxian", list.get(position).getStarting());


                    bundle.putString("money", list.get(position).getMoney());
                    bundle.putString("cost", list.get(position).getCost());
                    bundle.putString("stop_cost", list.get(position).getStop_cost());
                    bundle.putString("start_time", list.get(position).getStart_time());
                    bundle.putString("end_time", list.get(position).getEnd_time());
                    jump(NoPayOrderActivity.class, bundle, false);
                } else {
                    // putParcelable requires DataEntity to implement Parcelable. The details
                    // screen receives the whole entry under "work_order".
                    bundle.putParcelable("work_order", list.get(position));
                    jump(MyOrderDetailsActivity.class, bundle, false);
                }
            }
        });

        return convertView;
    }

    /**
     * The order bean passed in is stored in beansdata and replaces any earlier one.
     */
    public void setListbean(MyOrderBean beandata) {
        this.beansdata = beandata;
    }
}
