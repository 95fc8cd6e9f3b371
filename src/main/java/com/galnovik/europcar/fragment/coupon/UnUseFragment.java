/*
 * Shows the user's unused coupons page by page, using the refresh and load-more flow from
 * BaseCouponFragment. getAdapter binds each coupon's money, type, rule and validity range.
 * getCoupon asks the unused-coupon endpoint for the current page, either replaces or extends data,
 * and then redraws the list.
 */
package com.galnovik.europcar.fragment.coupon;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.europcar.R;
import com.galnovik.europcar.adapter.CommonAdapter;
import com.galnovik.europcar.adapter.ViewHolder;
import com.galnovik.europcar.bean.MyCouPonBean;
import com.galnovik.europcar.net.HttpOnNextListener;
import com.galnovik.europcar.net.NetWorks;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 未使用优惠卷界面
 */
public class UnUseFragment extends BaseCouponFragment<MyCouPonBean.DataBean> {

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new CommonAdapter<MyCouPonBean.DataBean>(getContext(),R.layout.item_my_unused_coupon,data) {
            @Override
            public void convert(ViewHolder holder, MyCouPonBean.DataBean dataBean, int position) {
                TextView tv_money = holder.getTextView(R.id.tv_money);
                TextView tv_endtime = holder.getTextView(R.id.tv_end_time);
                TextView tv_youhui_title = holder.getTextView(R.id.tv_youhui_title);
                TextView tv_youhui_content = holder.getTextView(R.id.tv_youhui_content);

                VerificationUtil.setViewValue(tv_money,dataBean.getMoney());
                tv_youhui_title.setText(dataBean.getCou_type());
                tv_youhui_content.setText(dataBean.getRule());

                // A new formatter is built on each bind and shows dates as year-month-day.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // The start and end values are read as seconds and multiplied by 1000 to get the
                // milliseconds that SimpleDateFormat expects, so 86400 becomes 86400000.
                long startDate = Long.valueOf(dataBean.getSatrtime())*1000;
                long endDate = Long.valueOf(dataBean.getEnd_time())*1000;

                // The start-to-end range is shown only when getTime is non-empty; otherwise the
                // coupon is labelled as permanent. Both values are still parsed above either way.
                if (!TextUtils.isEmpty(dataBean.getTime())) {
                    tv_endtime.setText("有效时间: " + formatter.format(startDate) + "  至  " + formatter.format(endDate));
                }
                else {
                    tv_endtime.setText("有效时间: 永久");
                }
            }
        };
    }

    @Override
    protected void getCoupon(RefreshLayout refreshLayout, boolean isWait, boolean isRefresh) {
        // isWait is handed to the listener, so refresh and load-more gestures, which pass false,
        // show no waiting dialog.
        NetWorks.getUnUsedCoupon(String.valueOf(page), new HttpOnNextListener<MyCouPonBean>(getActivity(),isWait) {
                @Override
            public void onSuccess(MyCouPonBean response) {
                // Old rows are cleared only after the new page has arrived, so a failed refresh
                // keeps the current list.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    data.clear();
                }else {
                    refreshLayout.finishLoadMore();
                }
                // The new page is appended, and the adapter then redraws every row.
                data.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(MyCouPonBean response) {
                super.onFail(response);
                // Both finish calls get false, marking whichever of refresh or load-more is
                // running as failed in the layout.
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
            }
        });
    }
}
