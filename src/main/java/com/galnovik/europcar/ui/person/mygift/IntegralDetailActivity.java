/*
 * Shows the points detail screen: it sets the title and hides the toolbar's select-car and detail
 * sections, and it has no data loading or click handling of its own beyond the base activity's.
 */
package com.galnovik.europcar.ui.person.mygift;

import android.os.Bundle;
import android.view.View;

import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;

public class IntegralDetailActivity extends AppNavigationActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_detail);
		initView();
	}

	@Override
	protected void initView() {
		setTitle("积分明细");
		setLLSelectCarStatus(ViewStatus.VIEW_GONE);
		setLLMingxiStatus(ViewStatus.VIEW_GONE);

		super.initView();
	}

	@Override
	protected void initListener() {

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
		// No case matches any view id, so a click reaches only super.onClick.
		switch (v.getId()) {
		}
	}
}
