/*
 * Shows the points screen with the toolbar's select-car and detail sections hidden, and opens the
 * points detail screen when its detail row is tapped.
 */
package com.galnovik.europcar.ui.person.mygift;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;

public class IntegralActivity extends AppNavigationActivity {
	
	private RelativeLayout rl_integral_detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		initView();
	}


	@Override
	protected void initView() {
		rl_integral_detail = (RelativeLayout) findViewById(R.id.rl_integral_detail);
		setTitle("积分");
		setLLSelectCarStatus(ViewStatus.VIEW_GONE);
		setLLMingxiStatus(ViewStatus.VIEW_GONE);

		super.initView();
	}

	@Override
	protected void initListener() {
		// Taps on the detail row are sent to this activity's onClick, which matches the row by id.
		rl_integral_detail.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}
	@Override
	public void actionToolLeft() {
		// Closes the screen before handing the back action to the base class.
		finish();
		super.actionToolLeft();
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_integral_detail://积分明细

				jump(IntegralDetailActivity.class,true);
				break;
		}
	}
}
