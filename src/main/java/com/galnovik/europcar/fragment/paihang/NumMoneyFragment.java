/*
 * Shows the money ranking. Each row has an avatar, user name, paid amount and rank, and ranks 1 to
 * 3 get their own badge drawable, colour and larger value text. The row list is taken from the
 * host activity in onAttach and handed to the adapter when the base class builds the view.
 * getPaiHang makes no request: it only ends the refresh or load-more animation and redraws.
 */
package com.galnovik.europcar.fragment.paihang;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galnovik.bttenlibrary.view.RotateTextView;
import com.galnovik.bttenlibrary.view.RoundImageView;
import com.galnovik.europcar.R;
import com.galnovik.europcar.adapter.CommonAdapter;
import com.galnovik.europcar.adapter.ViewHolder;
import com.galnovik.europcar.bean.PaiHangBean;
import com.galnovik.europcar.ui.main.MyPaiHangActivity;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * Ranking tab for the money list; rows come from the hosting activity's getMoneyList, not from the
 * inherited data list.
 */
public class NumMoneyFragment extends BasePaiHangFragment<PaiHangBean.PaiHangDate.money> {
    /**
     * Set in onAttach. It must be non-null before getAdapter runs, and the fragment lifecycle
     * ensures this because attach comes before view creation.
     */
    private List<PaiHangBean.PaiHangDate.money> datas;
    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new CommonAdapter<PaiHangBean.PaiHangDate.money>(getContext(), R.layout.item_num_sign, datas) {
            @Override
            public void convert(ViewHolder holder, PaiHangBean.PaiHangDate.money paiHangDate, int position) {
                TextView tv_youhui_title =  holder.getTextView(R.id.tv_youhui_title);
                TextView tv_unmss = holder.getTextView(R.id.tv_unmss);
                TextView num_txt = holder.getTextView(R.id.num_txt);
                RotateTextView txt_text = (RotateTextView) holder.getTextView(R.id.txt_text);
                RoundImageView img_personss = (RoundImageView) holder.getImageView(R.id.img_personss);
                Glide.with(getActivity()).load(paiHangDate.getHeadimg()).into(img_personss);
                tv_youhui_title.setText(paiHangDate.getUsername());
                tv_unmss.setText(paiHangDate.getPay_money());
                // The rank is written first because the branches below read it back as text. For
                // example, a rank of 2 becomes "2" and picks the second-place style.
                num_txt.setText(""+paiHangDate.getPaiming());
                // Every branch sets the same four properties: badge background, value colour,
                // value size and rank colour. Because of this, a recycled row never keeps the
                // styling of the rank it showed before.
                if("1".equals(num_txt.getText().toString())){
                    txt_text.setBackgroundResource(R.drawable.num);
                    tv_unmss.setTextColor(Color.argb(255,255,0,0));
                    tv_unmss.setTextSize(18);
                    num_txt.setTextColor(Color.argb(255,255,0,0));
                }else if("2".equals(num_txt.getText().toString())){
                    txt_text.setBackgroundResource(R.drawable.num2);
                    tv_unmss.setTextColor(Color.argb(255,235,137,37));
                    num_txt.setTextColor(Color.argb(255,235,137,37));
                    tv_unmss.setTextSize(18);
                }else if("3".equals(num_txt.getText().toString())){
                    num_txt.setTextColor(Color.argb(255,240,216,13));
                    tv_unmss.setTextColor(Color.argb(255,240,216,13));
                    tv_unmss.setTextSize(18);
                    txt_text.setBackgroundResource(R.drawable.num3);
                }else{
                    // Ranks past third get a fully transparent badge (alpha 0), a 15 sp value and
                    // green value text.
                    tv_unmss.setTextSize(15);
                    num_txt.setTextColor(Color.argb(255,20,20,20));
                    txt_text.setBackgroundColor(Color.argb(0,0,0,0));
                    tv_unmss.setTextColor(Color.argb(255,5,189,127));
                }

            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MyPaiHangActivity; any other host throws
        // ClassCastException here.
        datas = ((MyPaiHangActivity)activity).getMoneyList();
    }

    @Override
    protected void getPaiHang(RefreshLayout refreshLayout, boolean isWait, boolean isRefresh) {
        // A refresh ends the header animation and empties the inherited list, while a load-more
        // ends the footer animation. In both cases the adapter then rebinds every row from its own
        // list.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            data.clear();
        } else {
            refreshLayout.finishLoadMore();
        }
        adapter.notifyDataSetChanged();
    }
}
