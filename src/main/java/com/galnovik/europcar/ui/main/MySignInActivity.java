/*
 * Shows the user's sign-in progress and a scratch-card draw. initData loads the remaining draw
 * count and ticks the progress checkboxes from the intent count, and onCreate also starts the
 * winners marquee request. Scratching past 0% sends one draw request through HttpManager, and its
 * reply comes back to onUichangeAfter, which updates the count, the hint and the card state. The
 * isOne flag stops one scratch from sending more than one request until tv_again sets it again.
 */
package com.galnovik.europcar.ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.ScratchView;
import com.galnovik.europcar.bean.ScratchBean;
import com.galnovik.europcar.bean.SignInBean;
import com.galnovik.europcar.bean.WinningInfoBean;
import com.galnovik.europcar.net.HttpOnNextListener;
import com.galnovik.europcar.net.NetWorks;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.Utils;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.bumptech.glide.Glide;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class MySignInActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener, ScratchView.EraseStatusListener {

    private TextView tv_name;
    private TextView tv_count;
    /**
     * Raw "num" intent extra, which is null when the extra is absent; initData passes "0" as the
     * fallback to Utils.handlerEmptyText before parsing.
     */
    private String signInCount;
    private CheckBox cb_1;
    private CheckBox cb_line1;
    private CheckBox cb_2;
    private CheckBox cb_line2;
    private CheckBox cb_gift;
    private TextView tv_details;
    private TextView tv_hint;
    private TextView tv_explain;
    private ScratchView scratchView;
    private TextView tv_again;
    /**
     * Remaining draws, set by initBegin and by each draw reply; at 0, tapping tv_again reveals the
     * details text instead of resetting the card.
     */
    private int signInScrapingNum;
    /**
     * Rendered through Html.fromHtml, with the remaining draw count placed inside the coloured
     * font tag.
     */
    private String scratchHint = "您还可以抽奖<font color='#daa520' size='12'>%s</font>次!";
    private MarqueeView vt_winning_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sign_in);
        initView();

        requestWinningInfo();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object response) {
        // Only the draw reply is handled here; isOne is cleared, so no further request goes out
        // until tv_again is tapped.
        if (command.equals("/my/makeScrap")) {
            isOne = false;
            ScratchBean scratchBean = (ScratchBean) response;
            tv_hint.setText(scratchBean.getInfo());
            setShowAnimation(tv_hint, 1000);

            signInScrapingNum = scratchBean.getScrapnumber();
            if (signInScrapingNum > 0) {
                scratchView.setEnable(true);
            } else {
                scratchView.setEnable(false);
            }
            tv_count.setText(Html.fromHtml(String.format(scratchHint, signInScrapingNum)));
            hideShowAgain(signInScrapingNum);
        }
    }

    @Override
    public void onUiError(String command, String error) {
        // A failed draw disables the card, and isOne stays false.
        if (command.equals("/my/makeScrap")) {
            scratchView.setEnable(false);
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> response) {

    }

    @Override
    protected void initView() {
        signInCount = getIntent().getStringExtra("num");
        setTitle("我的签到");
        ImageView iv_header = (ImageView) findViewById(R.id.iv_header);
        // The avatar and name come from the "userlogin" preferences, and the default person image
        // covers loading and failure.
        SharedPreferences sp = getSharedPreferences("userlogin", Context.MODE_PRIVATE);
        String img = sp.getString("img", "");
        Glide.with(this)
                .load(img)
                .placeholder(R.mipmap.def_person)
                .error(R.mipmap.def_person)
                .into(iv_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(sp.getString("username", "未知"));

        TextView tv_frequency = (TextView) findViewById(R.id.tv_frequency);
        tv_frequency.setText(String.format("已累计签到%s次", signInCount));

        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_details = (TextView) findViewById(R.id.tv_details);
        tv_hint = (TextView) findViewById(R.id.tv_hint);

        scratchView = (ScratchView) findViewById(R.id.sv);
        scratchView.setEraseStatusListener(this);
        tv_again = (TextView) findViewById(R.id.tv_again);
        tv_again.setVisibility(View.GONE);
        // With no draws left, the tap swaps itself for the details link; otherwise it resets the
        // card for another scratch.
        tv_again.setOnClickListener(view -> {
            tv_hint.setText("");
            isOne = true;
            if (signInScrapingNum == 0) {
                tv_details.setVisibility(View.VISIBLE);
                tv_again.setVisibility(View.GONE);
            } else {
                scratchView.reset();
            }
        });
        findViewById(R.id.tv_my_card_bag).setOnClickListener(view -> {
            jump(MyCouponActivity.class, false);
        });
        findViewById(R.id.tv_draw_details).setOnClickListener(view -> {
            jump(PrizeActivity.class, false);
        });
        cb_1 = (CheckBox) findViewById(R.id.cb_1);
        cb_line1 = (CheckBox) findViewById(R.id.cb_line1);
        cb_2 = (CheckBox) findViewById(R.id.cb_2);
        cb_line2 = (CheckBox) findViewById(R.id.cb_line2);
        cb_gift = (CheckBox) findViewById(R.id.cb_gift);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        vt_winning_info = (MarqueeView) findViewById(R.id.vt_winning_info);

        super.initView();
    }


    private AlphaAnimation mShowAnimation = null;

    /**
     * Fades the view from transparent to opaque over outTime ms after cancelling any earlier fade,
     * and setFillAfter keeps it opaque; a null view or negative outTime does nothing.
     */
    private void setShowAnimation(View view, int outTime) {
        if (view == null) return;
        if (outTime >= 0) {
            if (mShowAnimation != null) mShowAnimation.cancel();
            mShowAnimation = new AlphaAnimation(0, 1);
            mShowAnimation.setDuration(outTime);
            mShowAnimation.setFillAfter(true);
            view.startAnimation(mShowAnimation);
        }
    }

    @Override
    public void actionToolLeft() {
        super.actionToolLeft();
        finish();
    }

    @Override
    protected void initData() {
        initBegin();
        // parseInt throws NumberFormatException if the count text is not an integer.
        handleSignIn(Integer.parseInt(Utils.handlerEmptyText(signInCount, "0")));
        tv_explain.setText("规则说明：\n"
                .concat("1.用户每次签到可获取1积分，累计3次可获取一次抽奖机会。\n")
                .concat("2.用户在抽奖期间获取的奖品自激活日起生效。\n")
                .concat("3.用户可在自己的卡包查看获取的优惠卡等信息。"));
    }

    /**
     * The card is only enabled here, never disabled, when draws remain.
     */
    private void initBegin() {
        NetWorks.getSignNum(new HttpOnNextListener<SignInBean>(this) {
            @Override
            public void onSuccess(SignInBean signInBean) {
                signInScrapingNum = signInBean.getData().getScrapnumber();
                tv_hint.setText(signInBean.getInfo());
                if (signInScrapingNum > 0) {
                    scratchView.setEnable(true);
                }
                tv_count.setText(Html.fromHtml(String.format(scratchHint, signInScrapingNum)));
                hideShowAgain(signInScrapingNum);
            }
        });
    }

    /**
     * Ticks the progress row from the remainder of the count divided by 3, relying on case
     * fall-through: 1 ticks cb_1, 2 adds cb_line1 and cb_2, and 0 ticks all five including
     * cb_gift. For example, 5 gives 2 and 6 gives 0. A negative count matches no case.
     */
    private void handleSignIn(int signInCount) {
        if (signInCount == 0) {
            return;
        }
        switch (signInCount % 3) {
            case 0:
                cb_gift.setChecked(true);
                cb_line1.setChecked(true);
                cb_2.setChecked(true);
                cb_line2.setChecked(true);
            case 2:
                cb_line1.setChecked(true);
                cb_2.setChecked(true);
            case 1:
                cb_1.setChecked(true);
                break;
        }
    }

    private void hide() {

    }

    private void show() {

    }

    /**
     * True while a scratch may still send a draw request.
     */
    boolean isOne = true;

    /**
     * Sends the draw request once the scratched share is above 0 and below 100, clearing isOne at
     * once so later events in the same scratch send nothing.
     */
    @Override
    public void onProgress(int percent) {
        hide();
        if (isOne) {
            if (percent > 0 && percent < 100) {
                HttpManager.getHttpMangerInstance(this, getApplicationContext()).actionScratch();
                isOne = false;
            }
        }
    }

    @Override
    public void onCompleted(View view) {
        tv_again.setVisibility(View.VISIBLE);
    }

    private void hideShowAgain(int signInScrapingNum) {
        if (signInScrapingNum <= 0) {
            tv_again.setVisibility(View.INVISIBLE);
            tv_details.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the marquee only when the reply status is 1.
     */
    private void requestWinningInfo() {
        NetWorks.getLoopPrizes(new HttpOnNextListener<WinningInfoBean>(this) {
            @Override
            public void onSuccess(WinningInfoBean result) {
                if (result.getStatus() == 1) {
                    List<String> data = result.getData();
                    vt_winning_info.startWithList(data);
                }
            }
        });
    }

    /**
     * The marquee flips only between onStart and onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        vt_winning_info.startFlipping();
    }

    @Override
    protected void onStop() {
        super.onStop();
        vt_winning_info.stopFlipping();
    }
}
