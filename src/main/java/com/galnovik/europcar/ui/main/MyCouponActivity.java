/*
 * Hosts three coupon tabs that share the fl_content container: the unused tab's fragment is added
 * in initView, while the used and card bag fragments are created and added only on their first tab
 * click. Each click starts one fragment transaction in which the chosen fragment is added or shown
 * and the other two are hidden, and it is committed at the end of onClick after setTabColor
 * highlights the chosen tab. The header's right button is relabelled as a redeem code entry that
 * opens another screen, and each restart of the activity, such as coming back from that screen,
 * refreshes the unused list.
 */
package com.galnovik.europcar.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.europcar.R;
import com.galnovik.europcar.fragment.coupon.MyCardBagFragment;
import com.galnovik.europcar.fragment.coupon.UnUseFragment;
import com.galnovik.europcar.fragment.coupon.UsedFragment;
import com.galnovik.europcar.test.RedeemCodeActivity;
import com.galnovik.europcar.toobar.AppNavigationActivity;

/**
 * 我的卡包：未使用、已使用的优惠券和抽奖得到的卡，右上角兑换码
 */
public class MyCouponActivity extends AppNavigationActivity {
    private UnUseFragment unUseFragment;
    /**
     * Stays null until the used tab is first clicked; hideFragment accepts null, so the other tabs
     * can hide it before then.
     */
    private UsedFragment usedFragment;
    private MyCardBagFragment myCardBagFragment;
    private TextView tv_un_use;
    private TextView tv_used;
    private TextView tv_card_bag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card_bag);
        initView();
    }

    @Override
    protected void initView() {
        setTitle(R.string.my_mycoupon);
        // Shows the header's right-hand button so it can be reused, with a new icon and label, as
        // the redeem code entry.
        setLLMingxiStatus(ViewStatus.VIEW_VISIBILE);
        setLLSelectCarStatus(ViewStatus.VIEW_GONE);
        ((ImageView) findViewById(R.id.img_right_mingxi)).setImageResource(R.drawable.duihuanma);
        ((TextView) findViewById(R.id.tv_right_mingxi)).setText("兑换码");
        tv_un_use = (TextView) findViewById(R.id.tv_un_use);
        tv_used = (TextView) findViewById(R.id.tv_used);
        tv_card_bag = (TextView) findViewById(R.id.tv_card_bag);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        unUseFragment = new UnUseFragment();
        // Only the first tab is added up front, so it is visible on open without any tab click.
        fragmentTransaction.add(R.id.fl_content, unUseFragment);
        fragmentTransaction.commit();
        super.initView();
    }

    @Override
    protected void initListener() {
        tv_un_use.setOnClickListener(this);
        tv_used.setOnClickListener(this);
        tv_card_bag.setOnClickListener(this);
        findViewById(R.id.ll_mingxi).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //兑换回来后刷新未使用的优惠券
        unUseFragment.autoRefresh();
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A transaction is begun for every click, including the redeem button and any other id,
        // and it is committed even when it holds no operations.
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.tv_un_use:
                showFragment(unUseFragment, fragmentTransaction);
                hideFragment(usedFragment, fragmentTransaction);
                hideFragment(myCardBagFragment, fragmentTransaction);
                setTabColor(tv_un_use);
                break;
            case R.id.tv_used:
                if (usedFragment == null) {
                    usedFragment = new UsedFragment();
                    // A newly added fragment is visible by default, so no show call is needed on
                    // this first click.
                    fragmentTransaction.add(R.id.fl_content, usedFragment);
                } else {
                    showFragment(usedFragment, fragmentTransaction);
                }
                hideFragment(unUseFragment, fragmentTransaction);
                hideFragment(myCardBagFragment, fragmentTransaction);
                setTabColor(tv_used);
                break;
            case R.id.tv_card_bag:
                if (myCardBagFragment == null) {
                    myCardBagFragment = new MyCardBagFragment();
                    fragmentTransaction.add(R.id.fl_content, myCardBagFragment);
                } else {
                    showFragment(myCardBagFragment, fragmentTransaction);
                }
                hideFragment(unUseFragment, fragmentTransaction);
                hideFragment(usedFragment, fragmentTransaction);
                setTabColor(tv_card_bag);
                break;
            case R.id.ll_mingxi:
                startActivity(new Intent(this, RedeemCodeActivity.class));
                break;
        }
        fragmentTransaction.commit();
    }

    private void setTabColor(TextView selected) {
        // Resets all three tabs to the unselected color before highlighting the selected one, so
        // exactly one tab stands out after each click.
        tv_un_use.setTextColor(0xff999999);
        tv_used.setTextColor(0xff999999);
        tv_card_bag.setTextColor(0xff999999);
        selected.setTextColor(0xff03ae74);
    }

    private void hideFragment(Fragment fragment, FragmentTransaction fragmentTransaction) {
        if (fragment != null && fragment.isAdded()) {
            fragmentTransaction.hide(fragment);
        }
    }

    private void showFragment(@NonNull Fragment fragment, FragmentTransaction fragmentTransaction) {
        // Callers pass only fragments that already exist; one not yet added to the manager is
        // skipped rather than shown.
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        }
    }
}
