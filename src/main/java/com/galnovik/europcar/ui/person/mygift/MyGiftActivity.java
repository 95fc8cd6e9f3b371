/*
 * Shows the recommend-with-gift screen with the user's invitation code, which comes from the
 * stored login info rather than from a network request.
 */
package com.galnovik.europcar.ui.person.mygift;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.europcar.R;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.toobar.AppNavigationActivity;

public class MyGiftActivity extends AppNavigationActivity {

	private LinearLayout rel_yqm;
	private TextView invitation_code;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);

		initView();
	}

	@Override
	protected void initView() {
		setTitle("推荐有礼");
		setLLSelectCarStatus(ViewStatus.VIEW_GONE);
		setLLMingxiStatus(ViewStatus.VIEW_GONE);
		rel_yqm = (LinearLayout) findViewById(R.id.rel_yqm);
		invitation_code = (TextView) findViewById(R.id.yaoqingma);

		super.initView();
	}

	@Override
	protected void initListener() {
		// Taps on the code row go to onClick, whose switch has no cases, so they reach only
		// super.onClick.
		rel_yqm.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		code = EuropCarApplication.getInstance().getLoginInfo().getNumber();
		// verifyDefault is given a placeholder text, shown in place of the code when the user has
		// none.
		invitation_code.setText(VerificationUtil.verifyDefault(code, "暂无邀请码"));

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
		}
	}
}
