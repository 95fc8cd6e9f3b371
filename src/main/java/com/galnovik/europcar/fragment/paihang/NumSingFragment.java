/*
 * Shows the sign-in ranking using the same row layout and rank styling as the other ranking tabs.
 * Each row has an avatar, user name, sign-in count and rank, and ranks 1 to 3 stand out through a
 * badge drawable, colour and a larger value. Rows come from the host activity's list, captured in
 * onAttach and passed to the adapter when the view is built. getPaiHang makes no request; it only
 * ends the current animation and redraws.
 */
package com.galnovik.europcar.fragment.paihang;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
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
 * Ranking tab for the sign-in count list; rows come from the hosting activity's getSingintimesList.
 */
public class NumSingFragment extends BasePaiHangFragment<PaiHangBean.PaiHangDate.singintimes> {
    /**
     * Captured in onAttach and passed to the adapter in getAdapter, which works because attach
     * precedes view creation.
     */
    private List<PaiHangBean.PaiHangDate.singintimes> datas;
    int width;
    int height;
    public NumSingFragment() {
    }
    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new CommonAdapter<PaiHangBean.PaiHangDate.singintimes>(getContext(), R.layout.item_num_sign, datas) {
            @Override
            public void convert(ViewHolder holder, PaiHangBean.PaiHangDate.singintimes paiHangDate, int position) {
                    TextView tv_youhui_title =  holder.getTextView(R.id.tv_youhui_title);
                    TextView tv_unmss = holder.getTextView(R.id.tv_unmss);
                    TextView num_txt = holder.getTextView(R.id.num_txt);
                    RotateTextView txt_text = (RotateTextView) holder.getTextView(R.id.txt_text);
                    RoundImageView img_personss = (RoundImageView) holder.getImageView(R.id.img_personss);
                    // The rank text is set before the checks because each check compares the text
                    // now in num_txt. For example, a rank of 1 gives "1" and selects the red
                    // first-place style.
                    num_txt.setText(""+paiHangDate.getPaiming());
                    // Every branch sets the badge background, value colour, value size and rank
                    // colour. This means a recycled row is fully restyled for its new rank.
                    if("1".equals(num_txt.getText().toString())){
                        txt_text.setBackgroundResource(R.drawable.num);
                        tv_unmss.setTextColor(Color.argb(255,255,0,0));
                        tv_unmss.setTextSize(18);
                        num_txt.setTextColor(Color.argb(255,255,0,0));
                    }
                    else if("2".equals(num_txt.getText().toString())){
                        txt_text.setBackgroundResource(R.drawable.num2);
                        tv_unmss.setTextColor(Color.argb(255,235,137,37));
                        num_txt.setTextColor(Color.argb(255,235,137,37));
                        tv_unmss.setTextSize(18);
                    }
                    else if("3".equals(num_txt.getText().toString())){
                        num_txt.setTextColor(Color.argb(255,240,216,13));
                        tv_unmss.setTextColor(Color.argb(255,240,216,13));
                        tv_unmss.setTextSize(18);
                        txt_text.setBackgroundResource(R.drawable.num3);
                    }
                    else{
                        tv_unmss.setTextSize(15);
                        // Ranks past third also stretch the avatar to the view's bounds with
                        // FIT_XY, ignoring its aspect ratio.
                        img_personss.setScaleType(ImageView.ScaleType.FIT_XY);
                        num_txt.setTextColor(Color.argb(255,20,20,20));
                        txt_text.setBackgroundColor(Color.argb(0,0,0,0));
                        tv_unmss.setTextColor(Color.argb(255,5,189,127));
                    }
                    // Glide ties this load to the host activity's lifecycle, so it is cancelled if
                    // the activity is destroyed first.
                    Glide.with(getActivity()).load(paiHangDate.getHeadimg()).into(img_personss);
                    tv_youhui_title.setText(paiHangDate.getUsername());
                    tv_unmss.setText(paiHangDate.getSingtimes());
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be MyPaiHangActivity, or this cast throws ClassCastException.
        datas = ((MyPaiHangActivity)activity).getSingintimesList();
    }

    @Override
    protected void getPaiHang(RefreshLayout refreshLayout,boolean isWait,boolean isRefresh) {
        // A refresh finishes the header animation and clears the inherited list; a load-more
        // finishes the footer. Either way, notifyDataSetChanged then rebinds all rows from the
        // adapter's list.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            data.clear();
        } else {
            refreshLayout.finishLoadMore();
        }
        adapter.notifyDataSetChanged();
    }
}
