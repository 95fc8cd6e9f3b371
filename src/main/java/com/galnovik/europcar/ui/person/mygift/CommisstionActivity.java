/*
 * Shows the user's commission summary, a total and two withdrawal figures, and links to the
 * detail, withdrawal and recommendation screens. onResume asks HttpManager for the income data
 * each time the screen comes to the front, so the figures are fetched again after returning from
 * any linked screen. The reply reaches onUichangeAfter. When the status is 1 it fills the three
 * text views; otherwise it shows a failure toast. Errors reported to onUiError change nothing on
 * screen.
 */
package com.galnovik.europcar.ui.person.mygift;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.bean.MyFenXiaoBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.main.CommisstionRecommendActivity;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;

public class CommisstionActivity extends AppNavigationActivity implements
		HttpManager.OnUiChangeListener {

	private RelativeLayout rl_commission_detail;
	private RelativeLayout rl_commission_withdraw_deposit;
	private RelativeLayout rl_commission_recommand;
	TextView tv_commission_total;
	TextView tv_withdraw_disposited;
	TextView tv_withdraw_dispositing;
	/**
	 * Latest values from a successful reply, kept as the same strings the three text views show.
	 */
	String total_commission;
	String pull;
	String pull_now;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission);
		initView();

	}

	@Override
	protected void initView() {
		setTitle("佣金");
		setLLSelectCarStatus(ViewStatus.VIEW_GONE);
		setLLMingxiStatus(ViewStatus.VIEW_GONE);
		rl_commission_detail = (RelativeLayout) findViewById(R.id.rl_commission_detail);
		rl_commission_withdraw_deposit = (RelativeLayout) findViewById(R.id.rl_commission_withdraw_deposit);
		rl_commission_recommand = (RelativeLayout) findViewById(R.id.rl_commission_recommand);
		tv_commission_total = (TextView) findViewById(R.id.tv_commission_total);
		tv_withdraw_disposited = (TextView) findViewById(R.id.tv_withdraw_disposited);
		tv_withdraw_dispositing = (TextView) findViewById(R.id.tv_withdraw_dispositing);
		super.initView();
	}

	@Override
	protected void initListener() {
		rl_commission_detail.setOnClickListener(this);
		rl_commission_withdraw_deposit.setOnClickListener(this);
		rl_commission_recommand.setOnClickListener(this);
	}


    @Override
    protected void onResume() {
        super.onResume();
        HttpManager.getHttpMangerInstance(this, this).actionMyFenXiaoData();
    }

	@Override
	protected void initData() {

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
		// Each of the three rows opens its own screen through jump with the same flag.
		case R.id.rl_commission_detail:
			jump(CommisstionDetailActivity.class, false);
			break;
		case R.id.rl_commission_withdraw_deposit:
			jump(WithdrawDepositActivity.class, false);
			break;
		case R.id.rl_commission_recommand:
			jump(CommisstionRecommendActivity.class, false);
			break;
		}
	}

	@Override
	public void onUichangeBefore(String command) {

	}

	@Override
	public void onUichangeAfter(String command, Object res) {
		// Only the income reply is handled; any other command reaching this listener is ignored.
		if (command.equals("/My/my_income")) {
			MyFenXiaoBean bean = (MyFenXiaoBean) res;
			// Any status other than 1 leaves the figures from the previous successful reply on
			// screen and only shows the toast.
			if (bean.getStatus() == 1) {
				total_commission = bean.getIncome();
				pull = bean.getPull();
				pull_now = bean.getPull_now();
				tv_commission_total.setText(total_commission);
				tv_withdraw_disposited.setText(pull);
				tv_withdraw_dispositing.setText(pull_now);
			} else {
				ToastUtil.showShort(getApplicationContext(),"网络异常，获取数据失败");
			}
		}
	}

	/**
	 * A failed request shows nothing and keeps whatever figures are already displayed.
	 */
	@Override
	public void onUiError(String command, String error) {


	}

	@Override
	public <T extends Response> void onUichangeAfter(String command,
			ArrayList<T> list) {

	}

}
