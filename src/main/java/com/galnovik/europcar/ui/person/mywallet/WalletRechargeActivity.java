/*
 * Lists the loose-money recharge rules handed over by the caller. onCreate copies the change rules
 * out of the MoneyBean parcelable under "loose_money" into data and only then calls initView, so
 * the adapter is built over the filled list. Each row shows an amount with a yuan suffix and its
 * rule in parentheses. Missing extras or a missing bean leave the list empty.
 */
package com.galnovik.europcar.ui.person.mywallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galnovik.europcar.R;
import com.galnovik.europcar.adapter.CommonAdapter;
import com.galnovik.europcar.adapter.ViewHolder;
import com.galnovik.europcar.bean.LooseMoneyBean;
import com.galnovik.europcar.bean.MoneyBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包零钱充值
 */

public class WalletRechargeActivity extends AppNavigationActivity {

    /**
     * The adapter is given this same list, so it must be filled before initView runs.
     */
    private List<LooseMoneyBean> data=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_recharge);
        Bundle data=getIntent().getExtras();
        if (null != data) {
            MoneyBean moneyBean= data.getParcelable("loose_money");
            if (null != moneyBean) {
                this.data.addAll(moneyBean.getChangerule());
            }
        }
        // Runs after the rules are copied so the list shows them from the start.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("钱包零钱充值");
        RecyclerView rv_content= (RecyclerView) findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // For a rule whose money is 50, the row shows "50元" with the rule text in parentheses
        // below it.
        CommonAdapter commonAdapter=new CommonAdapter<LooseMoneyBean>(this, R.layout.item_loose_money, data) {
            @Override
            public void convert(ViewHolder holder, LooseMoneyBean looseMoneyBean, int position) {
                TextView hint_money= holder.getTextView(R.id.hint_money);
                hint_money.setText(looseMoneyBean.getMoney()+"元");
                TextView hint_desc= holder.getTextView(R.id.hint_desc);
                hint_desc.setText("( "+looseMoneyBean.getRule()+" )");
            }
        };

        rv_content.setAdapter(commonAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void actionToolLeft() {
        // The base toolbar action runs first, then the screen closes.
        super.actionToolLeft();
        finish();
    }
}
