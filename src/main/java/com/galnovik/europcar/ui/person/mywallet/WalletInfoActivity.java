/*
 * Recharge screen: it takes an amount from the caller, lets the user pick a payment channel, asks
 * the server for order data and passes that data to the matching payment helper. On setup it
 * registers a receiver for the WeChat Pay result broadcast and requests system settings, whose
 * cost becomes the amount field's hint. Tapping a channel row or its radio button sets typeMoney
 * to "1" (Alipay) or "2" (WeChat), and the recharge button sends the order request only after a
 * channel is chosen. Both payment paths end in a dialog, and confirming a success dialog sets
 * result code 517 and closes the screen.
 */
package com.galnovik.europcar.ui.person.mywallet;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.AlipayOrderInfoResponse;
import com.galnovik.europcar.bean.SystemSetBean;
import com.galnovik.europcar.bean.WPayOrderInfoBean;
import com.galnovik.europcar.bean.WPayOrderInfoReponse;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.load_manager.LoadManager;
import com.galnovik.europcar.util.AlipayUtil;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.WXEPayUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.galnovik.europcar.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：充值界面
 */
@SuppressWarnings("unchecked")
public class WalletInfoActivity extends AppNavigationActivity implements View.OnClickListener, HttpManager.OnUiChangeListener {
	private RelativeLayout re_zf; //支付宝的布局
	private RelativeLayout re_wx; //微信布局
	private RadioButton rb_alipay; //支付宝单选框
	private RadioButton rb_weixin; //微信单选框
	private Button ssss;
	private Button button; //充值按钮
	/**
	 * "0" means no channel is chosen yet, and onClick refuses to request an order while it stays
	 * "0"; the chosen "1" or "2" is sent to the server as the type parameter.
	 */
	private String typeMoney = "0"; //充值方式
	private static final String PAY_ALIPAY = "1"; //支付宝支付
	private static final String PAY_WECHAT = "2"; //微信支付

	private TextView hint_money; //充值金额
	/**
	 * Set from the cost field of the settings response.
	 */
	private String money; //钱包金额
	/**
	 * Intent extra keys read in onCreate: MONEY carries the amount to pay and MONEY_KEY the
	 * purpose.
	 */
	public static final String MONEY="money";
	public static final String MONEY_KEY="money_key";
	public static final String CHONGZHI="chongzhi";
	public static final String CHAJIA="chajia";
	private LoadManager load;

	/**
	 * Starts as CHONGZHI but onCreate replaces it with the MONEY_KEY extra.
	 */
	private String moneyKey = CHONGZHI;
	/**
	 * Amount sent as the money parameter in getOrderInfo.
	 */
	private String moneyNum="";

	/**
	 * Read from extras in onCreate; pay_type is forwarded to the server as money_type.
	 */
	String pay_type;
	String cash_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_info);
		setLLMingxiStatus(ViewStatus.VIEW_GONE);
		setLLSelectCarStatus(ViewStatus.VIEW_GONE);
		setTitle("充值");
		initView();
		// Extras are read after initView so hint_money already exists; the launching intent must
		// carry extras with a MONEY string.
		Bundle data=getIntent().getExtras();
		moneyNum = data.getString(MONEY);
		// A blank or whitespace-only amount leaves the text empty, so the hint from settings shows
		// instead.
		if (!TextUtils.isEmpty(moneyNum.toString().trim())){
			hint_money.setText(moneyNum);
		}
		moneyKey = data.getString(MONEY_KEY);
		pay_type=data.getString("pay_type");
		cash_type = data.getString("cash_type");
	}

	@Override
	protected void initView() {
		button = (Button) findViewById(R.id.chongzhiResult);
		re_zf = (RelativeLayout) findViewById(R.id.re_zf);
		re_wx = (RelativeLayout) findViewById(R.id.re_wx);
		hint_money = (TextView) findViewById(R.id.hint_money);
		rb_alipay = (RadioButton)findViewById(R.id.rb_alipay);
		rb_weixin = (RadioButton)findViewById(R.id.rb_weixin);
		super.initView();
	}

	/**
	 * The response comes back through onUichangeAfter or onUiError with this same command string,
	 * which is how those callbacks recognise it; the retry button calls this again.
	 */
	public void getRequest(){
		HttpManager.getHttpMangerInstance(this, this).actionSystemSet("/system/index");
	}
	@Override
	public void actionToolLeft() {
		finish();
	}
	@Override
	public void onClick(View view) {
		// Each channel can be picked through either its row or its radio button, and every case
		// unchecks the other button so only one stays checked.
		switch (view.getId()) {
		case R.id.chongzhiResult:
			// With no channel chosen, the toast is shown and the return skips super.onClick.
			if (typeMoney.equals("0")) {
				ToastUtil.showShort(getApplicationContext(), "请选择支付类型");
				return;
			}else{
				getOrderInfo(moneyNum, typeMoney,pay_type);
			}
			break;
			
		case R.id.re_zf:
			typeMoney = "1";
			rb_alipay.setChecked(true);
			rb_weixin.setChecked(false);
			break;
			
		case R.id.rb_alipay:
			typeMoney = "1";
			rb_alipay.setChecked(true);
			rb_weixin.setChecked(false);
			break;
			
		case R.id.re_wx:
			typeMoney = "2";
			rb_weixin.setChecked(true);
			rb_alipay.setChecked(false);
			break;
			
		case R.id.rb_weixin:
			typeMoney = "2";
			rb_alipay.setChecked(false);
			rb_weixin.setChecked(true);
			break;

		default:
			break;
		}
		// Clicks on views not handled above still reach the base class handler.
		super.onClick(view);
	}

	@Override
	protected void initListener() {
		button.setOnClickListener(this);
		re_wx.setOnClickListener(this);
		re_zf.setOnClickListener(this);
		rb_alipay.setOnClickListener(this);
		rb_weixin.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Shows loading, success and failure states over the toolbar's root view for the settings
		// request.
		load=new LoadManager(getToolbar().getRootView());
		// The action must match the one onReceive checks; onDestroy unregisters this receiver.
		IntentFilter filter = new IntentFilter("com.wechat.pay.response.action");
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		WXPayEntryActivity.registerPayResponseReceiver(this, receiver, filter);
		getRequest();
	}

	@Override
	public void onUichangeBefore(String command) {
		
	}
	
	/**
	 * 成功返回的对象信息
	 */
	@Override
	public void onUichangeAfter(String command, Object result) {
		// Only the settings command is handled here, and its result is cast to SystemSetBean.
		if (command == "/system/index") {
			SystemSetBean res = (SystemSetBean) result;
			// The loading view is only switched to success while it is still in the loading state.
			if(LoadManager.STATE_LOADDING == load.getLoadState()){
				load.loadSuccess();
			}
			money = res.getCost();
			hint_money.setHint(VerificationUtil.verifyDefault(res.getCost(), ""));
		}
	}

	@Override
	public <T extends Response> void onUichangeAfter(String command,
													 ArrayList<T> result) {

	}

	@Override
	public void onUiError(String command, String result) {
		// On failure a retry view appears; its click goes back to loading and requests again, so
		// the cycle repeats until a request succeeds.
		if (command.equals("/system/index") ) {
			if(LoadManager.STATE_LOADDING == load.getLoadState()){
				load.loadFail(result, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						load.loadding();
						getRequest();
					}
				});
			}
		}
	}

	/**
	 * 使用支付宝支付
	 */
	private void payByAlipay(String orderInfo) {
		// A resultState of 1 counts as success; any other value is treated as failure or
		// cancellation.
		AlipayUtil alipayUtil = new AlipayUtil(new AlipayUtil.OnAlipayResponse() {
			@Override
			public void onResponse(int resultState, String msg) {
				//支付成功
				if (1==resultState) {
					msg="支付成功";
					MessageDialog dialog = new MessageDialog(WalletInfoActivity.this, null, MessageDialog.STYLE_HORIZONTAL_1, msg, new String[]{"确定"});
					dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
						@Override
						public void onDialogClick(String tag, int position) {
							if (position == MessageDialog.BUTTON_POSITION_ONE) {
								// Result code 517 is the success signal returned to the caller
								// before the screen closes.
								setResult(517);
								finish();
							}
						}
					});
					dialog.show();
				} else {//支付失败（或取消支付）
					// An empty message from the helper is replaced with a generic failure text;
					// closing this dialog leaves the user on the screen to try again.
					String errorMsg = TextUtils.isEmpty(msg) ? "支付失败" : msg;
					MessageDialog dialog = new MessageDialog(WalletInfoActivity.this, null, MessageDialog.STYLE_HORIZONTAL_1, errorMsg, new String[]{"确定"});
					dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
						@Override
						public void onDialogClick(String tag, int position) {
							if (position == MessageDialog.BUTTON_POSITION_ONE) {
							}
						}
					});
					dialog.show();


				}
			}
		});
		// orderInfo is the url field from the server's order response.
		alipayUtil.pay(this, orderInfo);
	}

	/**
	 * 点击充值拿到支付信息
	 * @param money
	 * @param type 
	 * @param pay_type 
	 */
	private void getOrderInfo(String money, String type, String pay_type) {
		HashMap<String, String> param = new HashMap<>();
		// User id, token and user type come from the login info, the device IMEI is added, and
		// pay_type is sent as money_type.
		setMapParams(
				param,
				new String[]{"uid", "token", "money", "type", "imei", "user_type", "money_type"},
				new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
							EuropCarApplication.getInstance().getLoginInfo().getToken(), 
							money,
							type, TelephonyUtils.getInstance(this).getIMEI(),
							EuropCarApplication.getInstance().getLoginInfo().getType(),
							pay_type});
		// One ProgressDialog is created lazily and reused across requests; both getObject and
		// getError dismiss it.
		if (proDialog==null) {
			proDialog = new ProgressDialog(this);
			proDialog.setTitle("提示");
		}
		proDialog.setMessage("获取支付信息中，请稍候...");
		proDialog.show();
		// The response class tells HttpGetData which bean to parse into: "1" gives
		// AlipayOrderInfoResponse, "2" gives WPayOrderInfoReponse, anything else ResponseBean.
		Class object;
		if ("1".equals(type)) {
			object=AlipayOrderInfoResponse.class;
		}else if("2".equals(type)){
			object=WPayOrderInfoReponse.class;
		}else{
			object= ResponseBean.class;
		}
		String action = "/My/money";
		Log.i("请求字段", ServerHost.HOST + "/car/api.php" + action);
		HttpGetData.getInstance(this).getData(ServerHost.HOST + "/car/api.php" + action, param, new HttpGetData.GetResponseListener() {
			@Override
			public <T extends Response> void getArrayList(ArrayList<T> re) {

			}

			@Override
			public void getObject(Object t) {
				//关闭支付框
				Log.i("后台返回消息",new Gson().toJson(t));
				if (proDialog != null) {
					proDialog.dismiss();
				}
				// Any type other than "1" is read as a WeChat order response.
				if ("1".equals(type)) {
					AlipayOrderInfoResponse res= (AlipayOrderInfoResponse) t;
					// An empty order string shows a toast instead of starting payment.
					if (!TextUtils.isEmpty(res.getUrl())) {
						//调起支付宝支付
						payByAlipay(res.getUrl());
					}else {
						ShowToast.showToast(WalletInfoActivity.this, "获取支付信息失败");
					}
				}else {
					WPayOrderInfoReponse res= (WPayOrderInfoReponse) t;
					// The config bean holds the WeChat payment fields; without it a toast is
					// shown.
					WPayOrderInfoBean bean=res.getConfig();
					if (bean!=null) {
						payByWPay(bean);
					}else {
						ShowToast.showToast(WalletInfoActivity.this, "获取支付信息失败");
					}
				}
			}

			@Override
			public void getError(String msg) {
				if (proDialog != null) {
					proDialog.dismiss();
				}
				ShowToast.showToast(getApplicationContext(),msg);
			}
		}, object);
	}
	
	/**
	 * 微信支付
	 * @param bean 微信支付信息
	 */
	private void payByWPay(WPayOrderInfoBean bean) {
		// The WeChat result does not come back here but arrives later through receiver.
		if (null != bean) {
			WXEPayUtil wxePayUtil=new WXEPayUtil(this, bean);
			wxePayUtil.pay();
		}else {
			ShowToast.showToast(this, "未获取到支付信息");
		}
	}
	
	/**
	 * Reads the result text stored under WXPayEntryActivity's simple class name: the exact success
	 * text shows a success dialog that sets 517 and finishes, a null or empty text shows a generic
	 * failure dialog, and any other text is shown as it is.
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
		public void  onReceive(Context context, Intent intent) {
			if (null != intent && "com.wechat.pay.response.action".equals(intent.getAction())) {
				final String res=intent.getStringExtra(WXPayEntryActivity.class.getSimpleName());
				if ("支付成功".equals(res)) {
					MessageDialog d = new MessageDialog(WalletInfoActivity.this, null, MessageDialog.STYLE_HORIZONTAL_1, "支付成功", new String[]{"确定"});
					d.setOnDialogListener(new MessageDialog.OnDialogListener(){
						@Override
						public void onDialogClick(String tag, int position) {
							if(position==MessageDialog.BUTTON_POSITION_ONE){
								WalletInfoActivity.this.setResult(517);
								finish();
							}
						}
					});
					d.show();
				}else if(TextUtils.isEmpty(res)){
					MessageDialog d = new MessageDialog(WalletInfoActivity.this, null, MessageDialog.STYLE_HORIZONTAL_1, "支付失败", new String[]{"确定"});
					d.setOnDialogListener(new MessageDialog.OnDialogListener(){
						@Override
						public void onDialogClick(String tag, int position) {
							if(position==MessageDialog.BUTTON_POSITION_ONE){
							}
						}
					});
					d.show();
				}else{
					MessageDialog d = new MessageDialog(WalletInfoActivity.this, null, MessageDialog.STYLE_HORIZONTAL_1, res, new String[]{"确定"});
					d.setOnDialogListener(new MessageDialog.OnDialogListener(){
						@Override
						public void onDialogClick(String tag, int position) {
							if(position==MessageDialog.BUTTON_POSITION_ONE){
							}
						}
					});
					d.show();
				}
			}
		}
	};

	private ProgressDialog proDialog;



	@Override
	protected void onDestroy() {
		// Removes the receiver registered in initData so it no longer outlives the screen.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
