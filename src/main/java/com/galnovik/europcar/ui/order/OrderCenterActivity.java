/*
 * Shows the order list in one OrderFragment placed in fl_content and filters it with five radio
 * buttons. initData creates the fragment and commits it with the tag "ALL". Each filter tap reads
 * the tapped view's tag as an integer and passes it to the fragment twice, once to mark the
 * selected tab and once to reload orders of that type. The INDEX constants number the filters 0 to
 * 4.
 */
package com.galnovik.europcar.ui.order;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.galnovik.europcar.R;
import com.galnovik.europcar.fragment.order.OrderFragment;
import com.galnovik.europcar.toobar.AppNavigationActivity;

public class OrderCenterActivity extends AppNavigationActivity {

	public static final int INDEX_AFTER = 4;
	public static final int INDEX_DONE = 3;
	public static final int INDEX_DOING = 2;
	public static final int INDEX_TODO = 1;
	public static final int INDEX_ALL = 0;
	private RadioButton rb_all;
	private RadioButton rb_todo;
	private RadioButton rb_doing;
	private RadioButton rb_done;
	private RadioButton rb_after;
	private FrameLayout fl_content;
	private OrderFragment allFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_center);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("订单中心");
		rb_all = (RadioButton) findViewById(R.id.rb_all);
		rb_all.setOnClickListener(this);
		rb_todo = (RadioButton) findViewById(R.id.rb_todo);
		rb_todo.setOnClickListener(this);
		rb_doing = (RadioButton) findViewById(R.id.rb_doing);
		rb_doing.setOnClickListener(this);
		rb_done = (RadioButton) findViewById(R.id.rb_done);
		rb_done.setOnClickListener(this);
		rb_after = (RadioButton) findViewById(R.id.rb_after);
		rb_after.setOnClickListener(this);
		fl_content = (FrameLayout) findViewById(R.id.fl_content);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rv_content:
			case R.id.rb_all:
			case R.id.rb_todo:
			case R.id.rb_doing:
			case R.id.rb_done:
			case R.id.rb_after:
				// The tag must be a string holding a decimal integer, or parseInt throws;
				// allFragment is set only in initData, which must have run before any tap.
				int location = Integer.parseInt((String) v.getTag());
				allFragment.setSelectStatue(location);
				allFragment.notifyDataByOrderType(Integer.parseInt((String) v.getTag()));
				break;
		}
	}

	@Override
	public void actionToolLeft() {
		super.actionToolLeft();
		finish();
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		allFragment = new OrderFragment();
		// replace removes any fragment already in fl_content before adding the new one.
		ft.replace(R.id.fl_content, allFragment, "ALL");
		ft.commit();
	}
}
