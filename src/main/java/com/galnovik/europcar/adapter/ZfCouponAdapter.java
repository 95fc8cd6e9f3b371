/*
 * Fills coupon rows from the base adapter's list. Each row has the same fixed title and a visible
 * image, and a tap on the row's layout reports that coupon's id and money string to an optional
 * listener. Recycled row views are reused, and child views are found through the shared ViewHolder
 * helper.
 */
package com.galnovik.europcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.adapter.BtAdapter;
import com.galnovik.bttenlibrary.util.ViewHolder;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.MyCouPonBean;

public class ZfCouponAdapter extends BtAdapter<MyCouPonBean.DataBean> {


    private onChilk onSetClickListenGetId;


    public interface onChilk{

        public void  getChilkId(String conpon_id,String money_flag);

    }

    /**
     * May be set at any time, because the listener is looked up when the tap happens.
     */
    public void setOnSetClickListenGetId(onChilk onSetClickListenGetId) {
        this.onSetClickListenGetId = onSetClickListenGetId;
    }


    public ZfCouponAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.zf_coupon_item, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.tv_title);
        ImageView img_fp = ViewHolder.get(convertView,R.id.img_fp);
        RelativeLayout re_no_youhui = ViewHolder.get(convertView,R.id.re_no_youhui);
        // The title is a fixed string and does not come from the coupon data.
        title.setText("满减劵");
        img_fp.setVisibility(View.VISIBLE);

        re_no_youhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(onSetClickListenGetId!=null){

                    // Reads the list at tap time with the position captured at bind time. If the
                    // list changes in between, a different coupon may be reported.
                    onSetClickListenGetId.getChilkId(list.get(position).getId(),list.get(position).getMoney());

                }

            }
        });


        return convertView;
    }


}
