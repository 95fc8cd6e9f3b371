/*
 * Shows the user's used coupons page by page, using the refresh and load-more flow from
 * BaseCouponFragment. Each row shows money, type, rule and a validity range or a permanent label.
 * getCoupon asks the used-coupon endpoint for the current page. On refresh it replaces data, on
 * load-more it appends, and then it redraws the list.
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
 * 使用过优惠卷界面
 */
public class UsedFragment extends BaseCouponFragment<MyCouPonBean.DataBean> {

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Built over the shared data list, so the list changes made in getCoupon reach the rows
        // after notifyDataSetChanged.
        return new CommonAdapter<MyCouPonBean.DataBean>(getContext(), R.layout.item_used_mycoupon, data) {
            @Override
            public void convert(ViewHolder holder, MyCouPonBean.DataBean dataBean, int position) {
                TextView tv_money = holder.getTextView(R.id.tv_money);
                TextView tv_endtime = holder.getTextView(R.id.tv_end_time);
                TextView tv_youhui_title = holder.getTextView(R.id.tv_youhui_title);
                TextView tv_youhui_content = holder.getTextView(R.id.tv_youhui_content);
                VerificationUtil.setViewValue(tv_money,dataBean.getMoney());
                tv_youhui_title.setText(dataBean.getCou_type());
                tv_youhui_content.setText(dataBean.getRule());

                // Dates are shown as year-month-day, using a formatter built on each bind.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // Server values are treated as seconds; multiplying by 1000 gives milliseconds, so
                // 1000 seconds becomes 1000000.
                long startDate = Long.valueOf(dataBean.getSatrtime())*1000;
                long endDate = Long.valueOf(dataBean.getEnd_time())*1000;

                // A non-empty getTime selects the start-to-end range; an empty or null one selects
                // the permanent label.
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
        // isWait goes to the listener and decides whether a waiting dialog is asked for.
        NetWorks.getUsedCoupon(String.valueOf(page), new HttpOnNextListener<MyCouPonBean>(getActivity(), isWait) {
            @Override
            public void onSuccess(MyCouPonBean response) {
                if (isRefresh) {
                    // The refresh is finished before the rows are replaced, and old rows are
                    // dropped only once the new page is in hand.
                    refreshLayout.finishRefresh();
                    if (data.size()>0) {
                        data.clear();
                    }
                }else {
                    if (data.size()>0) {
                    }
                    refreshLayout.finishLoadMore();
                }
                // Rows are appended to the existing list, then every row is redrawn.
                data.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(MyCouPonBean response) {
                super.onFail(response);
                // Both finish calls get false because the callback cannot tell refresh from
                // load-more, and the layout records that load as failed.
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
            }
        });
    }


}
