package com.galnovik.europcar.ui.main;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.util.DateUtils;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.xlistview.IXListViewListener;
import com.galnovik.europcar.View.xlistview.XListView;
import com.galnovik.europcar.adapter.MyWeiZhangAdapter;
import com.galnovik.europcar.bean.MyWeiZhangBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.load_manager.LoadManager;
import com.galnovik.europcar.util.NetWorkUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;
import java.util.Date;

/**
 * Paged list of traffic tickets. Page 1 replaces the adapter contents, later pages append, and a
 * full page of 6 (the num asked for) turns on load-more.
 */
public class MyWeiZhang extends AppNavigationActivity implements HttpManager.OnUiChangeListener, IXListViewListener {
	private XListView listview;
	MyWeiZhangAdapter adapter;
LoadManager loadManager;
	boolean isNet;

	public void isNet() {
		isNet = NetWorkUtil.isNetworkAvalible(this);
		if(!isNet){

			NetWorkUtil.checkNetwork(this);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myweizhang);
		isNet();
		initView();
	}

	@Override
	protected void initView() {
		setTitle("我的违章");
		listview = (XListView) findViewById(R.id.listview);

		super.initView();
	}
   private int current;
	/**
	 * current records the page asked for, so the response can tell a replace from an append and a
	 * retry repeats the same page.
	 */
	private void requestMyWeiZhang(int page){
		current = page;
		HttpManager.getHttpMangerInstance(this, this).actionMyWeiZhang(
				"/My/my_ticket", page);
	}

	@Override
	protected void initListener() {
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(false);
	}

	@Override
	protected void initData() {
		// Runs after initView, since listview must exist. The adapter is set after the request is
		// sent, which is fine only because the response arrives asynchronously.
		loadManager = new LoadManager(getToolbar().getRootView());
		requestMyWeiZhang(1);
		adapter = new MyWeiZhangAdapter(this);
		listview.setAdapter(adapter);
	}

	@Override
	public void actionToolLeft() {
		finish();
		super.actionToolLeft();
	}

	@Override
	public void onUichangeBefore(String command) {

	}

	@Override
	public void onUichangeAfter(String command, Object res) {
		if (command.equals("/My/my_ticket")) {
			MyWeiZhangBean bean = (MyWeiZhangBean) res;
			  // A null or empty data list stops the pull spinners; on page 1 it shows the empty
			  // state, on a later page it ends load-more and keeps the tickets shown. The next size
			  // check is never reached with an empty list.
			  if(!VerificationUtil.noEmpty(bean.getData()) || bean.getData().size()==0){
				  stopOnLoad();
				  if(current==1)
					  loadManager.loadEmpty("暂无罚单");
				  else
					  listview.setPullLoadEnable(false);
				  return;
			  }
			if(bean.getData().size()==0){
				loadManager.loadEmpty("暂无罚单");
				return;
			}else{
				/**
				 * 更改页面加载状态
				 */
				if(LoadManager.STATE_LOADDING == loadManager.getLoadState())
					loadManager.loadSuccess();
				if(current==1)
					adapter.addList(bean.getData(),false);
				else
					adapter.addList(bean.getData(),true);
				// Exactly 6 items is taken as a possibly full page, so load-more is offered. If
				// the last page holds exactly 6, one further empty request is made.
				if (bean.getData().size() == 6) {
					listview.setPullLoadEnable(true);
				} else {
					listview.setPullLoadEnable(false);
				}

				stopOnLoad();
				return;
			}



		}
	}

	private void stopOnLoad(){
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(DateUtils.DateToStr(new Date(), "MM-dd HH:mm"));
	}

	@Override
	public void onUiError(String command, String error) {
		if (command.equals("/My/my_ticket")) {
			// Only the initial full-screen load shows a retry button. Later failures just stop the
			// pull indicators.
			if(LoadManager.STATE_LOADDING == loadManager.getLoadState())
				loadManager.loadFail(error, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadManager.loadding();
						requestMyWeiZhang(current);
					}
				});
			else
				stopOnLoad();
		}
	}
	@Override
	public <T extends Response> void onUichangeAfter(String command,
			ArrayList<T> list) {

	}

	@Override
	public void onRefresh() {
		requestMyWeiZhang(1);
	}

	@Override
	public void onLoadMore() {
		requestMyWeiZhang(current + 1);
	}

	@Override
	protected void onResume() {
		// onResume also runs right after creation, so the first page is requested twice on launch,
		// once from initData and once here, and again on every return to the screen.
		requestMyWeiZhang(1);
		super.onResume();
	}
}
