/*
 * Lists the user's cards page by page, using the refresh and load-more flow from
 * BaseCouponFragment, and lets the user use a card. Each row's use button opens a confirmation
 * dialog through showHint. Its positive button calls useCard, which sends the card id to the
 * server. On success, useCard shows the server's info text and removes that row from data and the
 * adapter. getCoupon replaces data on refresh and appends to it on load-more.
 */
package com.galnovik.europcar.fragment.coupon;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.dialog.BaseHintDialog;
import com.galnovik.europcar.adapter.CommonAdapter;
import com.galnovik.europcar.adapter.ViewHolder;
import com.galnovik.europcar.bean.MyCardBagBean;
import com.galnovik.europcar.net.HttpOnNextListener;
import com.galnovik.europcar.net.NetWorks;
import com.galnovik.europcar.util.Utils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 卡包
 */
public class MyCardBagFragment extends BaseCouponFragment<MyCardBagBean.MyCardBagData> {

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new CommonAdapter<MyCardBagBean.MyCardBagData>(getContext(), R.layout.item_card_bag, data) {
            @Override
            public void convert(ViewHolder holder, MyCardBagBean.MyCardBagData myCardBagData, final int position) {
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                TextView tv_endTime = (TextView) holder.getView(R.id.tv_end_time);
                TextView textName = (TextView) holder.getView(R.id.textName);
                // A fixed label followed by the end time string, shown as it arrives.
                tv_endTime.setText("到期时间: ".concat(myCardBagData.getEnd_time()));
                textName.setText(myCardBagData.getContent());
                View tv_is_used = holder.getView(R.id.tv_is_used);
                tv_is_used.setOnClickListener(view -> {
                    // Asks for confirmation before the card is used, since using it cannot be
                    // undone from this screen. The row is the holder's place at tap time, since
                    // a removal above it does not rebind this row.
                    MyCardBagFragment.this.showHint(myCardBagData.getId(),holder.getAdapterPosition());
                });

                ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
                // The typeface is looked up on every bind, by asset file name, and is applied only
                // to the card name.
                Typeface typeface = Utils.getTypeface(MyCardBagFragment.this.getContext(), "fangzheng.ttf");
                tv_name.setTypeface(typeface);
                tv_name.setText(myCardBagData.getName());
                // Glide loads the card's image into the row's ImageView, tied to this fragment's
                // context.
                Glide.with(MyCardBagFragment.this.getContext()).load(myCardBagData.getImage()).into(iv_image);
            }
        };
    }

    @Override
    protected void getCoupon(RefreshLayout refreshLayout, boolean isWait, boolean isRefresh) {
        // Passes false to the listener instead of isWait, so this list behaves the same whatever
        // isWait is.
        NetWorks.getMyPrizes(String.valueOf(page), new HttpOnNextListener<MyCardBagBean>(getActivity(),false) {
            @Override
            public void onSuccess(MyCardBagBean response) {
                // The old rows are cleared only once the new page has arrived, so a failed refresh
                // leaves the shown list as it was.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    data.clear();
                }else {
                    refreshLayout.finishLoadMore();
                }
                // On load-more, the next page is appended after the rows already shown, and the
                // whole list is then redrawn.
                data.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(MyCardBagBean response) {
                super.onFail(response);
                // Both finish calls are made because the callback does not know which gesture
                // started it. Both are passed true.
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);
            }
        });
    }


    /**
     * position is the adapter position taken at tap time, and it reaches useCard unchanged.
     */
    protected void showHint(final String prid, final int position) {
        BaseHintDialog dialog = new BaseHintDialog.Builder(getContext())
                .setTitle("系统提示")
                .setMessage("该卡仅限于服务网点工作人员操作，个人操作将作废!")
                .setPositiveButton("使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent before the dialog is dismissed; the row is removed
                        // only when the server replies with success.
                        useCard(prid,position);
                        dialog.dismiss();
                    }
                }).setNegativeBuilder("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    private void useCard(String priId, final int position) {
        // This listener is built with the activity alone, unlike the one in getCoupon, which also
        // passes false.
        NetWorks.getUseMyPrizes(priId, new HttpOnNextListener<MyCardBagBean>(getActivity()) {
            @Override
            public void onSuccess(MyCardBagBean response) {
                ShowToast.showToast(MyCardBagFragment.this.getContext(),response.getInfo());
                // Removes by index, so the card must still sit at position when the reply arrives.
                // notifyItemRemoved updates that single row rather than redrawing the whole list.
                data.remove(position);
                adapter.notifyItemRemoved(position);
            }
        });
    }
}
