/*
 * Shows the user's current rental car and drives its unlock, lock, repair and return actions.
 * initData asks HttpManager for "/Car/myuse", and onUichangeAfter fills the labels and the code
 * and cid fields from the reply; every later request depends on those fields. Lock and unlock
 * replies restyle the two lock buttons. The return path runs through the "/car/serve" and
 * "/Car/check_need" replies and an optional photo upload screen. It ends in closeOverCar, which
 * requests Pay/car_end and opens the unpaid order screen.
 */
package com.galnovik.europcar.ui.usecar;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.View.dialog.LoadingDialog;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.BackCarBean;
import com.galnovik.europcar.bean.CarEndBean;
import com.galnovik.europcar.bean.CarServerNetBean;
import com.galnovik.europcar.bean.EndCarBean;
import com.galnovik.europcar.bean.MyUseCarBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.main.CarRepairActivity;
import com.galnovik.europcar.ui.main.NoPayOrderActivity;
import com.galnovik.europcar.ui.main.SendBackCarPhotosActivity;
import com.galnovik.europcar.ui.main.ServiceAndParkLocationActivity;
import com.galnovik.europcar.util.QLog;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.Utils;
import com.galnovik.europcar.util.baiduMapTools.BaiduMapManager;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的用车界面
 */
public class UseCarActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

	private TextView textView6;
	private TextView textView8;
	private TextView textView9;
	private TextView tv_car_leixing;
	private TextView open;
	private TextView finish_travel;
	private TextView close;
	private TextView repair;

	/**
	 * Set from the "/Car/myuse" reply; sent with cid in the lock, unlock and settlement requests,
	 * where it is the "number" parameter.
	 */
	private String code;//车牌号
	/**
	 * Stays null until the "/Car/myuse" reply arrives, so actions triggered before that send a
	 * null car id.
	 */
	private String cid;
	private String longtitude;
	private String latitude;
	private String imei_car;


	/**
	 * Built lazily by showPhotoDialog and reused on every later return attempt.
	 */
	public MessageDialog takePhotoDialog;
	/**
	 * Set only from a "/Car/check_need" reply whose status is 1, then passed to the photo upload
	 * screen.
	 */
	String rid;
	private SharedPreferences.Editor sharedPreferences;

	/**
	 * Static, so the manager is set through setBaiduMapManager without an instance of this
	 * activity.
	 */
	private static BaiduMapManager mbaidu;
	/**
	 * Lock state from the "/Car/myuse" reply: "0" means not yet unlocked and "1" means unlocked;
	 * any other value leaves both lock buttons as the layout defines them.
	 */
	String islock;
	private boolean isooo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView, because initView looks up its views by id.
		setContentView(R.layout.usecaractivity);
		initView();
	}

	@Override
	protected void initView() {
		this.setTitle("用车");
		textView6 = (TextView) findViewById(R.id.textView6);
		textView8 = (TextView) findViewById(R.id.textView8);
		textView9 = (TextView) findViewById(R.id.textView9);
		tv_car_leixing = (TextView) findViewById(R.id.tv_car_leixing);
		open = (TextView) findViewById(R.id.open);
		finish_travel = (TextView) findViewById(R.id.finish_travel);
		close = (TextView) findViewById(R.id.close);
		repair = (TextView) findViewById(R.id.repair);
		mLoading = new LoadingDialog(this, "", R.mipmap.waiting, "GIF", R.style.loddialog);
		super.initView();
	}

	@Override
	public void actionToolLeft() {
		finish();
		super.actionToolLeft();
	}

	@Override
	protected void initListener() {
		open.setOnClickListener(this);
		finish_travel.setOnClickListener(this);
		close.setOnClickListener(this);
		repair.setOnClickListener(this);
	}
	/**
	 * Sent as the argument of the "/Car/debug" request in openDoorClick; as a double field it
	 * holds 0.0 until something assigns it.
	 */
	double jx;
	@Override
	public void onClick(View v) {
		// The base class sees every click first. Return begins by requesting service info for the
		// logged-in uid, and repair passes the current cid to the repair screen.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.close:
				// 点击关闭按钮
				closeSuo();
				break;
			case R.id.open:
				// 点击开锁按钮
				openDoorClick();
				break;
			case R.id.finish_travel:// 还车
				HttpManager.getHttpMangerInstance(this, this).actionServiceInfo(EuropCarApplication.getInstance()
						.getLoginInfo().getUid());
				break;
			case R.id.repair:// 报修
				startActivity(new Intent(getApplicationContext(), CarRepairActivity.class).putExtra("cid", cid));
				break;
		}
	}

	/*
	 * 关闭锁
	 */
	private void closeSuo() {
		mLoading.show();
		HttpManager.getHttpMangerInstance(this, getApplicationContext()).actionCloseLuck("/Car/offlock", cid, code);
	}

	/*
	 * 设置百度地图的Manager
	 */
	public static void setBaiduMapManager(BaiduMapManager baiduMapManager) {
		mbaidu = baiduMapManager;
	}

	/*
	 * 显示第一个弹窗
	 */
	private void showFirstDialog() {
		MessageDialog dialog = new MessageDialog(UseCarActivity.this, null,
				MessageDialog.STYLE_HORIZONTAL_2, "请确保车内没人，手刹拉紧，电源，窗户及车灯已关闭",
				new String[]{"再看看", "确认"});
		dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {

			@Override
			public void onDialogClick(String tag, int which) {
				if (which == MessageDialog.BUTTON_POSITION_ONE) {

				} else if (which == MessageDialog.BUTTON_POSITION_TWO) {
					HttpManager.getHttpMangerInstance(UseCarActivity.this,getApplicationContext()).actionIsUploadBackPic(cid);
				}
			}
		});
		dialog.show();
	}

	/**
	 * The first button opens the service point screen with type "1"; the second button only
	 * dismisses the dialog.
	 */
	private void showNotServer() {
		MessageDialog dialog = new MessageDialog(UseCarActivity.this, null,
				MessageDialog.STYLE_HORIZONTAL_2, "请将车停靠在服务网点内", new String[]{"查看服务网点", "确定"});
		dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
			@Override
			public void onDialogClick(String tag, int which) {
				if (which == MessageDialog.BUTTON_POSITION_ONE) {
					Intent in = new Intent(UseCarActivity.this, ServiceAndParkLocationActivity.class);
					in.putExtra("type", "1");
					startActivity(in);
				} else if (which == MessageDialog.BUTTON_POSITION_TWO) {

				}
			}
		});
		dialog.show();
	}

	/*
	 * 显示第二个弹窗
	 */
	private void showSecondDialog() {
		MessageDialog dialog = new MessageDialog(UseCarActivity.this, null,
				MessageDialog.STYLE_HORIZONTAL_2, "手刹是否拉紧?", new String[]{"否", "是"});
		dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {

			@Override
			public void onDialogClick(String tag, int which) {
				if (which == MessageDialog.BUTTON_POSITION_ONE) {

				} else if (which == MessageDialog.BUTTON_POSITION_TWO) {
					showThirdDialog();
				}
			}
		});
		dialog.show();
	}

	/*
	 * 显示第三个弹窗
	 */
	private void showThirdDialog() {
		MessageDialog dialog = new MessageDialog(UseCarActivity.this, null,
				MessageDialog.STYLE_HORIZONTAL_2, "电源、窗户及车灯是否关闭?",
				new String[]{"否", "是"});
		dialog.setOnDialogListener((tag, which) -> {
			if (which == MessageDialog.BUTTON_POSITION_ONE) {

			} else if (which == MessageDialog.BUTTON_POSITION_TWO) {

			}
		});
		dialog.show();
	}

	/**
	 * Created in initView and replaced with a new instance on every openDoorClick; the null checks
	 * guard every dismiss.
	 */
	public LoadingDialog mLoading;

	@Override
	protected void initData() {
		// The reply reaches onUichangeAfter under the same command string.
		HttpManager.getHttpMangerInstance(this, this).actionGetMyCar("/Car/myuse");// 获取用车信息
	}

	@Override
	public void onUichangeBefore(String command) {

	}

	@Override
	public void onUichangeAfter(String command, Object objs) {
		if ("/Car/myuse".equals(command)) {
			Log.i("我的用车信息", new Gson().toJson(objs));
			MyUseCarBean myUseCarBean = (MyUseCarBean) objs;
			islock = myUseCarBean.getIslock();// 是否已开锁，0为未开锁
			textView6.setText(myUseCarBean.getCode());
			textView8.setText(myUseCarBean.getType());
			textView9.setText(Utils.handlerEmptyText(myUseCarBean.getColor(), "未知"));
			// "1" marks an oil car; any other value gets the other label.
			if (myUseCarBean.getIs_oil().equals("1")) {
				tv_car_leixing.setText("油车");
			} else {
				tv_car_leixing.setText("亮点车型");
			}
			code = myUseCarBean.getCode();
			cid = myUseCarBean.getCid();
			longtitude = myUseCarBean.getLongtitude();
			latitude = myUseCarBean.getLatitude();

			// Falls back to "" when the car mark is missing.
			imei_car = VerificationUtil.verifyDefault(myUseCarBean.getCar_mark(), "");

			// The button for the action still available is drawn green with white text; the one
			// already done is grey with dark text.
			if (islock.equals("0")) {// 当前未开锁
				open.setBackgroundResource(R.drawable.suo_green);
				open.setText("开锁");
				open.setTextColor(Color.WHITE);

				close.setBackgroundResource(R.drawable.suo_huise);
				close.setText("已关锁");
				close.setTextColor(0xFF333333);

			} else if (islock.equals("1")) {
				open.setBackgroundResource(R.drawable.suo_huise);
				open.setText("已开锁");
				open.setTextColor(0xFF333333);

				close.setBackgroundResource(R.drawable.suo_green);
				close.setText("关锁");
				close.setTextColor(Color.WHITE);
			}
		}

		// The button restyle waits until the user taps the dialog's single button; the reply
		// status is not read.
		if ("/Car/lock".equals(command)) {
			if (mLoading != null) {
				mLoading.dismiss();
			}
			ResponseBean rsd = (ResponseBean) objs;
			MessageDialog messageDialog = new MessageDialog(UseCarActivity.this, null,
					MessageDialog.STYLE_HORIZONTAL_1, "您已经开锁成功，可以用车了", new String[]{"确定"});
			messageDialog.setOnDialogListener(new MessageDialog.OnDialogListener() {

				@Override
				public void onDialogClick(String tag, int which) {
					messageDialog.dismiss();

					open.setBackgroundResource(R.drawable.suo_huise);
					open.setText("已开锁");
					open.setTextColor(0xFF333333);

					close.setBackgroundResource(R.drawable.suo_green);
					close.setText("关锁");
					close.setTextColor(Color.WHITE);
				}
			});
			messageDialog.show();
		}
		// This reply goes straight to settlement without the photo check.
		if ("/CarRend/CarComm/recoveryOn".equals(command)) {
			final EndCarBean endCarBean = (EndCarBean) objs;
			newEndCar();
		}

		if ("/Car/check_need".equals(command)) {
			Log.i("还车消息", new Gson().toJson(objs));
			BackCarBean backCarBean = (BackCarBean) objs;
			// Status 1 stores rid for the photo screen. If is_need is "0", settlement starts at
			// once behind the spinner; otherwise the user must upload photos first. Any other
			// status only shows a toast.
			if (backCarBean.getStatus() == 1) {
				rid = backCarBean.getData().getRid();
				if (backCarBean.getData().getIs_need().equals("0")) {// 是否需要上传还车图片
					mLoading.show();
					newEndCar();
				} else {// 需要
					showPhotoDialog();
				}

			} else {
				ToastUtil.showShort(getApplicationContext(), "服务器异常，请稍后重试");
			}
		}

		if (command.equals("/Car/offlock")) {//关锁
			if (mLoading != null) {
				mLoading.dismiss();
			}
			Log.i("关锁消息", new Gson().toJson(objs));
			ResponseBean resp = (ResponseBean) objs;
			// Only status 1 restyles the buttons; other statuses just dismiss the spinner.
			if (resp.getStatus() == 1) {
				ToastUtil.showShort(getApplicationContext(), "关锁成功");
				open.setBackgroundResource(R.drawable.suo_green);
				open.setText("开锁");
				open.setTextColor(Color.WHITE);

				close.setBackgroundResource(R.drawable.suo_huise);
				close.setText("已关锁");
				close.setTextColor(0xFF333333);
			}

		}
		if ("/car/serve".equals(command)) {//查询当前车所在位置是否在服务网点
			if (mLoading != null) {
				mLoading.dismiss();
			}
			QLog.i("最近的服务网点", new Gson().toJson(objs));
			CarServerNetBean carServerNetBean = (CarServerNetBean) objs;
			CarServerNetBean.CarServerNetData data = carServerNetBean.getData();
			// If the car is inside a service point, the return confirmation appears; otherwise the
			// user is told to park there first.
			if (data.isEnter()) {
				showFirstDialog();
			} else {
				showNotServer();
			}

		}

	}

	@Override
	public void onUiError(String command, String errorInfo) {
		if (mLoading != null) {
			mLoading.dismiss();
		}

	}

	@Override
	public <T extends Response> void onUichangeAfter(String command, ArrayList<T> array) {

	}

	/*
	 * 新的订单还车，调http请求，获取车辆相的提示信息
	 */
	private void newEndCar() {
		// Shared entry to settlement, used by the "/CarRend/CarComm/recoveryOn" and
		// "/Car/check_need" replies and by the photo screen's result.
		closeOverCar();
	}

	@Override
	protected void onDestroy() {
		// The spinner is dismissed only when showing, before the window is torn down, which avoids
		// leaking its window.
		if (mLoading != null && mLoading.isShowing()) {
			mLoading.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 还车，结算界面
	 */
	public void closeOverCar() {
		HashMap<String, String> params = new HashMap<String, String>();
		setMapParams(
				params,
				new String[]{"uid", "token", "imei", "cid", "number",
						"user_type"},
				new String[]{
						EuropCarApplication.getInstance().getLoginInfo().getUid(),
						EuropCarApplication.getInstance().getLoginInfo().getToken(),
						TelephonyUtils.getInstance(UseCarActivity.this).getIMEI(),
						String.valueOf(cid), String.valueOf(code),
						EuropCarApplication.getInstance().getLoginInfo().getType()});
		HttpGetData.getInstance(UseCarActivity.this).getData(ServerHost.HOST + "/car/api.php/Pay/car_end",
				params, new HttpGetData.GetResponseListener() {

					@Override
					public void getObject(Object response) {

						if (mLoading != null) {
							mLoading.dismiss();
						}
						CarEndBean object = (CarEndBean) response;

						Log.i("用车id", object.getId());
						// An empty order id means no order was created: a toast explains the trip
						// was too short and the activity closes.
						if (object.getId().equals("")) {
							ToastUtil.showShort(getApplicationContext(),
									"用车时间太短，无法生成订单");
							finish();
						} else {
							// The order fields go to NoPayOrderActivity under its own keys; for
							// example, getStarting goes under "baoxian", getSum_cost under "money"
							// and getTime_cost under "stop_cost".
							Bundle bundle = new Bundle();
							bundle.putString("start_address",
									object.getStart_address());
							bundle.putString("end_address",
									object.getEnd_address());
							bundle.putString("sum_time", object.getSum_time());
							bundle.putString("longX", object.getLongX());
							bundle.putString("oid", object.getId());
							bundle.putString("car_number", object.getCode());
							bundle.putString("baoxian", object.getStarting());
							bundle.putString("money", object.getSum_cost());
							bundle.putString("cost", object.getCost());
							bundle.putString("stop_cost", object.getTime_cost());
							bundle.putString("end_time", object.getEnd_time());
							bundle.putString("start_time", object.getStart_time());
							jump(NoPayOrderActivity.class, bundle, true);
						}

					}

					@Override
					public void getError(String error) {
						if (mLoading != null) {
							mLoading.dismiss();
						}
						// The six generic network or parse messages appear as a toast. Any other
						// text is shown as a server message in a one-button dialog.
						if(error.equals("网络连接错误，请稍后重试！")
								||error.equals("网络连接超时，请稍后重试！")
								||error.equals("网络错误，请稍后重试！")
								||error.equals("服务器异常，请稍后重试！")
								||error.equals("建立连接失败,请稍后重试！")
								||error.equals("数据解析失败！")){
							ShowToast.showToast(UseCarActivity.this,error);
						}else {
							try {
								final MessageDialog messageDialog = new MessageDialog(
										UseCarActivity.this, null, MessageDialog.STYLE_HORIZONTAL_1, error, new String[]{"确定"});
								// Any exception while building or showing the dialog is caught and
								// ignored.
								messageDialog.setOnDialogListener((tag, which) -> messageDialog.dismiss());
								messageDialog.show();
							}catch (Exception e){

							}
						}
					}

					@Override
					public <T extends Response> void getArrayList(
							ArrayList<T> array) {

					}
				}, CarEndBean.class);
	}

	/*-----------------------------------------------------------------------------*/
	/*  还车  提交照片相关代码                                                         */
	/*-----------------------------------------------------------------------------*/
	/*
	 * 显示提交还车图片的dialog
	 */
	private void showPhotoDialog() {
		// The dialog is built once. Its click opens SendBackCarPhotosActivity with cid and rid
		// under request code 27, then dismisses the dialog.
		if (takePhotoDialog == null) {
			takePhotoDialog = new MessageDialog(UseCarActivity.this, null,
					MessageDialog.FINISH_USE_CAR_PHOTO, null, null);
			takePhotoDialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(getApplicationContext(),
							SendBackCarPhotosActivity.class);
					in.putExtra("cid", cid);
					in.putExtra("rid", rid);
					startActivityForResult(in, 27);
					takePhotoDialog.dismiss();
				}
			});
			takePhotoDialog.setCancelable(true);
		}
		// Calling show again is skipped while the dialog is already visible.
		if (takePhotoDialog != null && !takePhotoDialog.isShowing()) {
			takePhotoDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Settlement runs only when the request code and the result code are both 27; any other
		// result leaves the return unfinished.
		if (requestCode == 27 && resultCode == 27) {
			mLoading.show();
			newEndCar();
		}
	}

	/*
	 * 点击开锁
	 */
	public void openDoorClick() {

		// A new spinner replaces mLoading each time. The lock request uses "/Car/lock", and its
		// reply dismisses the spinner. The debug request follows immediately, without waiting for
		// that reply.
		mLoading = new LoadingDialog(this, "", R.mipmap.waiting, "GIF", R.style.loddialog);
		mLoading.show();
		HttpManager.getHttpMangerInstance(this, this).actionOpenLock("/Car/lock",cid,code);
		HttpManager.getHttpMangerInstance(this, this).actionDistance("/Car/debug",String.valueOf(jx));
	}
}
