/*
 * Lets the user ask for a withdrawal against the amounts the server reports. initData requests
 * "/My/apply_money", and onUichangeAfter stores and shows the available, balance and pending
 * amounts. A submit click checks the typed amount, then getData shows a loading dialog and posts
 * "/My/upmoney". Both replies come back through onUichangeAfter, told apart by the command string.
 * The available amount in k_servant is both shown and used as the upper limit for a submit.
 */
package com.galnovik.europcar.ui.person.mygift;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.dialog.LoadingDialog;
import com.galnovik.europcar.bean.CheckCommisstionMoneyBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.google.gson.Gson;

import java.util.ArrayList;

//申请提现页面
public class WithdrawDepositActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {
    //可提现金额，余额，申请中
    String k_servant, a_servant, s_servant;
    /**
     * 申请提现
     */
    Button btn_submit;
    /**
     * Holds the amount typed by the user; onClick reads it trimmed, and that same trimmed text is
     * what gets sent.
     */
    EditText et_cash;
    TextView tv_balance_num, ketixian_money, shenqing_money;
    /**
     * Created only in getData, so it is null until the first submit; every callback checks for
     * null before dismissing it.
     */
    LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_peposit);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("申请提现");
        setLLSelectCarStatus(ViewStatus.VIEW_GONE);
        setLLMingxiStatus(ViewStatus.VIEW_GONE);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_cash = (EditText) findViewById(R.id.et_cash);
        tv_balance_num = (TextView) findViewById(R.id.tv_balance_num);
        ketixian_money = (TextView) findViewById(R.id.ketixian_money);
        shenqing_money = (TextView) findViewById(R.id.shenqing_money);


        // The base setup runs only after every view field above has been bound.
        super.initView();
    }

    @Override
    protected void initListener() {
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The amounts arrive later in onUichangeAfter under this same command string; until then
        // k_servant stays null and every submit is refused.
        HttpManager.getHttpMangerInstance(this, this).getCheckEdu("/My/apply_money");
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Checks run in order: empty, below 100, then above the available amount. With
                // k_servant "250", "300" fails the third check, while "150" passes all three and
                // is sent.
                if (TextUtils.isEmpty(et_cash.getText().toString().trim())) {
                    ToastUtil.showShort(getApplicationContext(), "请输入提现金额");
                } else if (Double.valueOf(et_cash.getText().toString().trim()) < 100) {
                    ToastUtil.showShort(getApplicationContext(), "提现金额不能小于100元，请重新输入提现金额");
                } else if (k_servant == null || Double.valueOf(et_cash.getText().toString().trim()) > Double.valueOf(k_servant)) {//可提现额度未返回时不能提交
                    ToastUtil.showShort(getApplicationContext(), "您的提现金额不能超过可提现额度，请重新输入提现金额");
                } else {
                    getData(et_cash.getText().toString().trim());

                }
                break;
        }
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        // Runs for both commands, so the loading dialog closes whichever reply arrives.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only status 1 shows the success toast and closes the page; any other status leaves the
        // screen open with no message.
        if (command.equals("/My/upmoney")) {
            Log.i("提现申请", new Gson().toJson(res));
            ResponseBean responseBean = (ResponseBean) res;
            if (responseBean.getStatus() == 1) {
                ToastUtil.showShort(getApplicationContext(), "佣金申请提现成功，请等待处理");
                finish();
            }


        }
        // The three amounts are kept as the strings the server sent and shown with a ￥ prefix;
        // k_servant becomes the submit limit.
        if (command.equals("/My/apply_money")) {
            CheckCommisstionMoneyBean bean = (CheckCommisstionMoneyBean) res;
            k_servant = bean.getK_servant();
            a_servant = bean.getA_servant();
            s_servant = bean.getS_servant();
            ketixian_money.setText("￥" + k_servant);
            tv_balance_num.setText("￥" + a_servant);
            shenqing_money.setText("￥" + s_servant);

        }
    }

    @Override
    public void onUiError(String command, String error) {
        // A failed request only closes the loading dialog; no message is shown and the page stays
        // open.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }
    public void getData(String money) {
        // Each submit builds a new dialog and replaces the reference, so the callbacks dismiss the
        // most recent one.
        dialog = new LoadingDialog(this, "", R.mipmap.waiting, "GIF", R.style.loddialog);
        dialog.show();
        // The amount is passed as the trimmed text, not as a parsed number; the reply is handled
        // under "/My/upmoney".
        HttpManager.getHttpMangerInstance(this, this).tixian("/My/upmoney", "2", money);
    }
}
