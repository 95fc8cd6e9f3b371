/*
 * Lists the user's coupons page by page and hands the choice back to the calling screen through
 * setResult. Each request goes through HttpManager with this activity as listener, and
 * onUichangeAfter fills the adapter. The cur field remembers which page was asked for, so the
 * reply knows whether it is page 1. Tapping a coupon returns result code 2 with its money and id,
 * but only when the order total passed in as total_money is above the coupon's threshold. The
 * no-coupon row returns code 1 with money "0".
 */
package com.galnovik.europcar.ui.person.mywallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.adapter.BtAdapter;
import com.galnovik.bttenlibrary.util.DateUtils;
import com.galnovik.bttenlibrary.util.ViewHolder;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.xlistview.IXListViewListener;
import com.galnovik.europcar.View.xlistview.XListView;
import com.galnovik.europcar.bean.MyCouPonBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener,IXListViewListener {

	List<MyCouPonBean.DataBean> list = new ArrayList<>();
	XListView listview;
	RelativeLayout re_no_youhui;
	YouHuiQuanListAdapter adapter;
	String total_money;
	/**
	 * Page number of the most recent request. getDate sets it before the call, so onLoadMore asks
	 * for cur+1 and the reply can test for page 1.
	 */
	private  int cur;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon);
		initView();
	}

	@Override
	public void actionToolLeft() {
		finish();
	}

	@Override
	protected void initView() {
		setTitle("优惠券");
		// Order total from the caller. It is parsed as a double on each coupon tap, so the
		// comparison needs it to be numeric text.
		total_money = getIntent().getStringExtra("total_money");
		re_no_youhui=(RelativeLayout) findViewById(R.id.re_no_youhui);
		listview=(XListView) findViewById(R.id.listview);
		// Both views are assigned before the base setup runs, and initListener and initData both
		// read them.
		super.initView();
	}

	@Override
	protected void initListener() {
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(false);
		re_no_youhui.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		getDate(1);
		adapter=new YouHuiQuanListAdapter(this);
		listview.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.re_no_youhui:
			Intent intent=getIntent();
			intent.putExtra("money", "0");
			setResult(1, intent);
			finish();
			break;

		default:
			break;
		}
	}
	public class YouHuiQuanListAdapter extends BtAdapter<MyCouPonBean.DataBean> {

		public YouHuiQuanListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.couponadapter, null);
			}
			TextView name = ViewHolder.get(convertView, R.id.name);
			TextView rule = ViewHolder.get(convertView, R.id.rule);
			TextView money = ViewHolder.get(convertView, R.id.money);
			name.setText(list.get(position).getCou_type());
			rule.setText(list.get(position).getRule());
			money.setText("￥"+list.get(position).getMoney());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The test is strictly greater. With a total of 200 and a coupon fullmoney of
					// 200, the coupon is refused and the toast is shown instead.
					if(Double.valueOf(total_money)>Double.parseDouble(list.get(position).getFullmoney())){
						Intent it=getIntent();
						it.putExtra("money",list.get(position).getMoney());
						it.putExtra("id",list.get(position).getId());
						setResult(2,it);
						finish();
					}else{
						ToastUtil.showShort(getApplicationContext(), "您的消费总额还没达到该优惠券的使用条件，请重新选择");
					}
				}
			});
			return convertView;
		}
	}

	@Override
	public void onRefresh() {
		getDate(1);
	}

	@Override
	public void onLoadMore() {
		getDate(cur+1);
	}
	@Override
	protected void onResume() {
		getDate(1);
		super.onResume();
	}
	private void getDate(int pageStart) {
		cur = pageStart;
		HttpManager.getHttpMangerInstance(this, this).actionMyCouPon("/My/coupon", pageStart, "1");
	}

	@Override
	public void onUichangeBefore(String command) {

	}

	@Override
	public void onUichangeAfter(String command, Object res) {
		if (command.equals("/My/coupon")) {
			MyCouPonBean bean = (MyCouPonBean) res;
			list=bean.getData();
			// Page 1 passes false to addList and later pages pass true, so the adapter can tell a
			// refresh from a load-more.
			if(cur==1){
				adapter.addList(bean.getData(), false);
			}else{
				adapter.addList(bean.getData(), true);
			}
			// A full page of 10 items may mean more exist, so pull-to-load is enabled. With 9 or
			// fewer it is turned off.
			if(bean.getData().size()==10){
				listview.setPullLoadEnable(true);
			}else{
				listview.setPullLoadEnable(false);
			}
			stopOnLoad();
		}
	}

	@Override
	public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

	}

	@Override
	public void onUiError(String command, String error) {
		if (command.equals("/My/coupon")) {
			// An error only stops the refresh and load-more indicators and leaves the adapter
			// untouched.
			stopOnLoad();
		}
	}

	private void stopOnLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		// The header shows the time of the last completed load, formatted as MM-dd HH:mm.
		listview.setRefreshTime(DateUtils.DateToStr(new Date(), "MM-dd HH:mm"));

	}
}
