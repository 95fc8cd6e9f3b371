/*
 * Fills the wallet transaction list from the base adapter's data. Each row shows the time and a
 * signed amount whose sign and colour depend on the type, and the server title is replaced by a
 * fixed label picked from type and state. A tap opens DetailInfoActivity with the row's raw fields
 * in a Bundle. Type and state are parsed as integers on every bind.
 */
package com.galnovik.europcar.adapterlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.adapter.BtAdapter;
import com.galnovik.bttenlibrary.util.ViewHolder;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.MoneyDetailBean;
import com.galnovik.europcar.ui.person.mywallet.DetailInfoActivity;

import java.util.List;
import java.util.Map;

public class Walletadapter extends BtAdapter<MoneyDetailBean.DataEntity> {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Map<String,Object>> data;

    /**
     * Keeps the context for looking up colour resources.
     */
    public Walletadapter(Context context) {
        super(context);
        this.context=context;
    }
    public final class Zujian {
        public TextView title;
        public TextView timer;
        public int type;
        public TextView money;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Zujian zujian = null;
        if (convertView == null) {
            zujian = new Zujian();
            convertView = mInflater.inflate(R.layout.detail_list_item, null);
        }

        // Views are looked up through the shared ViewHolder helper on every bind, whether the row
        // view is new or recycled.
        TextView title = ViewHolder.get(convertView,R.id.title);
        TextView timer = ViewHolder.get(convertView,R.id.timer);
        TextView money = ViewHolder.get(convertView,R.id.money);

        title.setText(list.get(position).getTitle());
        timer.setText(list.get(position).getTime());

        // A type that is null or not an integer string throws NumberFormatException here. For
        // example, type "1" with money "20" shows "+20" in re_green, while type "2" shows "-20" in
        // hint_black.
        if(Integer.parseInt(list.get(position).getType())==1){
            money.setText("+"+list.get(position).getMoney());
            money.setTextColor(context.getResources().getColor(R.color.re_green));
        }else {
            money.setText("-"+list.get(position).getMoney());
            money.setTextColor(context.getResources().getColor(R.color.hint_black));
        }

            // Type 1 rows are top-ups, any other type is a withdrawal; the label replaces the
            // server title.
            if(Integer.parseInt(list.get(position).getType())==1){

                // Among top-ups, state 1 gives the Alipay label and any other state gives the
                // WeChat label. State must also parse as an integer.
                if(Integer.parseInt(list.get(position).getState())==1) {
                    title.setText("支付宝充值");
                }else {
                    title.setText("微信充值");
                }

            }else {
                title.setText("提现");
            }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the raw server strings, not the labels or signed amount built above. The
                // position is captured at bind time, so the list must not change before the tap.
                Bundle bundle = new Bundle();
                bundle.putString("money", list.get(position).getMoney());
                bundle.putString("code", list.get(position).getCode());
                bundle.putString("type", list.get(position).getType());
                bundle.putString("state", list.get(position).getState());
                bundle.putString("time", list.get(position).getTime());
                jump(DetailInfoActivity.class, bundle, false);

            }
        });

    return convertView;
}
}
