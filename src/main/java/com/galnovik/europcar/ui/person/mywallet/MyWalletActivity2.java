/*
 * Shows the user's wallet (deposit balance and commission) and drives the deposit, top-up
 * difference, deposit withdrawal and commission withdrawal actions from it. getRequest asks
 * HttpManager for "/My/get_cost", and HttpManager calls back onUichangeAfter with that URL as the
 * command string. That callback stores the reply in bean, servant, mark, high and low and shows or
 * hides buttons. onClick reads mark and servant to decide what each button may do, and a
 * "/My/upmoney" success reloads the wallet. A failed wallet request shows a fail view whose retry
 * sends the request again.
 */
package com.galnovik.europcar.ui.person.mywallet;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.bean.MoneyBean;
import com.galnovik.europcar.bean.SystemSetBean;
import com.galnovik.europcar.bean.TiXianBean;
import com.galnovik.europcar.bean.UserPowerBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.load_manager.LoadManager;
import com.galnovik.europcar.ui.person.mygift.WithdrawDepositActivity;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**我的钱包
 */
public class MyWalletActivity2 extends AppNavigationActivity implements HttpManager.OnUiChangeListener 
{
	//这里要选择imageview通过它来获取当前的view，不然用线性布局啊什么的也可以，因为要在当前布局加载failView
	private ImageView img;
    /**
     * Rebuilt by initData on every onResume. Its loading state decides whether a reply may call
     * loadSuccess or loadFail.
     */
    private LoadManager load;
	//充值按钮,提现按钮，补差价按钮
	private Button btn_chongzhi,btn_tixian,btn_buchajia;
	private TextView tv_show_money;//用户的押金
	private TextView tv_show_money_yongjin; //用户的佣金
	private MoneyBean bean;
	/**
	 * High and low deposit amounts from the wallet reply, kept as strings. They are the recharge
	 * amount and the two operands of the top-up difference.
	 */
	private String high;
	private String low;
	private String type;
	
	/**
	 * Set by the deposit-choice dialog: "1" for the low deposit, "2" for the high one.
	 */
	private String cash_type = "";
	
	/**
	 * Parsed from the system reply's cost field. fatemoney keeps the same value as text.
	 */
	private float yajing = 0.00f;
	private float money = 0.00f;
	
	/**
	 * Null until the first wallet reply arrives, so every click branch that reads it stops early
	 * while it is null.
	 */
	private String mark;//用来标记用户缴纳押金的状况来判断是否提现
	private String fatemoney;
	//提现佣金
	Button commisstion_tixian;
	/**
	 * Commission amount as text from the wallet reply.
	 */
	String servant;
	//差价格式化为2位数
	DecimalFormat df;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		setTitle("我的钱包");
        setRightText("明细");
        setLLMingxiStatus(ViewStatus.VIEW_VISIBILE);
        setLLSelectCarStatus(ViewStatus.VIEW_GONE);
        // Pattern "0.00" always gives two decimals, e.g. 499.5 becomes "499.50".
        df = new DecimalFormat("0.00");
        // initView also sends the first wallet request.
        initView();
        
	}
	@Override
	protected void onResume() {
		//每次回到页面都重新加载，显示最新的余额
		initData();
		getRequest();
		super.onResume();
	}
	@Override
	protected void initView() {
		btn_chongzhi = (Button) findViewById(R.id.btn_chongzhi);
		btn_tixian = (Button) findViewById(R.id.btn_tixian);
		btn_buchajia = (Button) findViewById(R.id.btn_buchajia);
		tv_show_money = (TextView) findViewById(R.id.tv_show_money);
		tv_show_money_yongjin = (TextView) findViewById(R.id.show_money_yongjin);
		img = (ImageView) findViewById(R.id.img);
		//佣金提现
		commisstion_tixian = (Button) findViewById(R.id.commisstion_tixian);
		super.initView();
		//获取网络请求,要放在initview中，不能放在initData，里面。当点击明细返回时不会请求到数据
		getRequest();
	}
	//网络请求用户的钱包，获取用户相关的金额值
	public void getRequest() {
		// The URL doubles as the command string that onUichangeAfter and onUiError compare
		// against. Changing it here means changing it there too.
		HttpManager httpManager=HttpManager.getHttpMangerInstance(this,this);
		String url="/My/get_cost";
		httpManager.actionMyWallet(url);
	}
	public void getSys() {
		HttpManager httpManager=HttpManager.getHttpMangerInstance(this,this);
		String url="/system/index";
		// The reply is handled in the "/system/index" branch, which then chains into getUserPower.
		httpManager.actionSystemSet(url);
	}
	public void getUserPower(){
		HttpManager httpManager=HttpManager.getHttpMangerInstance(this,this);
		String url = "/User/code";
		httpManager.actionUserPower(url);}

	@Override
	public void actionToolLeft(){
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//充值
		case R.id.btn_chongzhi:
			//当用户处在充值押金的地方，可以充值押金，当处于补差价时无法充值押金
			if(mark == null){//钱包数据还未返回
				break;
			}
			// Only a user with no deposit gets the choice dialog. Index 2 picks low with cash_type
			// "1", and index 1 picks high with cash_type "2". Any other index still jumps, with an
			// empty money and cash_type keeping its previous value.
			if(mark.equals("0")){
				
				final MessageDialog dialog = new MessageDialog(this, null,MessageDialog.STYLE_HORIZONTAL_5, null, null);
				dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
					
					@Override
					public void onDialogClick(final String event, int index) {
						String yajin = "";
						
						switch (index) {
						case 2:
							cash_type = "1";
							yajin = low;
							break;
						case 1:
							yajin = high;
							cash_type = "2";
							break;
							
						default:
							break;
						}
							//跳转到订单信息填写页面 ,此时的支付类型，充值支付就为1
							Bundle data = new Bundle();
							data.putString("money", yajin);
							data.putString("money_key", "chongzhi");
							data.putString("pay_type", "1");
							data.putString("cash_type",cash_type);
							jump(WalletInfoActivity.class, data, false);
					}
				});
				dialog.show();
			}else{
				ToastUtil.showShort(getApplicationContext(), "您已交押金，请选择其他服务");
			}
			break;
			//补差价
		case R.id.btn_buchajia:
			
			if(mark == null){//钱包数据还未返回
				break;
			}
			// "3" means a withdrawal is under review, so only an acknowledgement dialog is shown.
			if(mark.equals("3")){
				
				
				final MessageDialog dialog = new MessageDialog(MyWalletActivity2.this, null, MessageDialog.STYLE_HORIZONTAL_1,
						"有提现申请正在审核中不能充值",new String[]{"确定"});
				dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
					@Override
					public void onDialogClick(String event, int index) {
						if (index == MessageDialog.BUTTON_POSITION_ONE) {
							dialog.dismiss();
						}
					}
				});
				dialog.show();
				
			}else if(mark.equals("1")){
				// Example: high "3000" and low "1000" give 2000.0, formatted as "2000.00".
				Double chajia = Double.valueOf(high) - Double.valueOf(low);
				String format_chajia = df.format(chajia);
				
				Log.i("差价是是多少", chajia+"   "+format_chajia);
				
				//跳转到订单信息填写页面 ,此时的支付类型，补差价支付为2
				Bundle data = new Bundle();
				data.putString("money", String.valueOf(format_chajia));
				data.putString("money_key", "chajia");
				data.putString("pay_type", "2");
				jump(WalletInfoActivity.class, data, false);
			}else{
				ToastUtil.showShort(getApplicationContext(), "您不是低押金用户，暂时无法补押金差价");
			}
			break;
			 //提现
		case R.id.btn_tixian:
				
			if(mark == null){//钱包数据还未返回
				break;
			}
			// These cases return instead of break, so super.onClick is not reached for them. Any
			// other non-null mark (1 or 2) may withdraw.
			if(mark.equals("0")){
				ToastUtil.showShort(getApplicationContext(), "您当前无押金,不能提现");
				return;
			}else if(mark.equals("3")){
				ToastUtil.showShort(getApplicationContext(), "有提现申请正在审核中不能重复提现");
				return;
			}
			else{
					//审核通过就可以提现金额
					final MessageDialog	tixian_dialog = new MessageDialog(this, null,MessageDialog.STYLE_HORIZONTAL_3, "确认提现押金?提现后您将无法用车!", new String[]{"确定","取消"});
					tixian_dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
						
						@Override
						public void onDialogClick(String event, int index) {
							// Position one sends a deposit withdrawal of type "1". The result
							// arrives in the "/My/upmoney" branch.
							if(index==MessageDialog.BUTTON_POSITION_ONE){
								tiXian("1");
							}else{
								tixian_dialog.dismiss();
							}
						}
					});
					tixian_dialog.show();
				}
				break;
			//佣金提现	
		case R.id.commisstion_tixian:
			// servant comes from the wallet reply and is compared as a number, so "0.00" is blocked
			// as well as "0".
			if(servant == null){//钱包数据还未返回
				break;
			}
			if(Double.valueOf(servant) == 0){
				ToastUtil.showShort(getApplicationContext(), "您的佣金金额为0，暂不能提现");
				return;
			}else{
				//人民币提现与佣金提现，抽离出来，放到一个提现页面来操作，点击确定传递参数
				jump(WithdrawDepositActivity.class, false);
			}
			
			break;
		case R.id.ll_mingxi://点击明细，跳转到详情，里面装用户所有的明细
			Bundle bundle = new Bundle();
			//因为使用Parcelable传递对象数据，要实现parcelable接口
			bundle.putParcelable("intent_my_wallet", bean);
			jump(MoneyDetailActivity.class, bundle, false);
			break;
		default:
			break;
		}
		// Runs for every case that breaks, so the base class can still handle its own views such
		// as the toolbar.
		super.onClick(v);
	}
	
	
	private void getData(String servant,String type) {
		HttpManager httpManager=HttpManager.getHttpMangerInstance(this,this);
		String url="/My/upmoney";
		// Posts to the same URL as tiXian, so its reply is handled by the same "/My/upmoney"
		// branch.
		httpManager.tixian(url,type,servant);
	}
	//1 押金提现
	public void tiXian(String type){
		HttpManager httpManager=HttpManager.getHttpMangerInstance(this,this);
		String url="/My/upmoney";
		httpManager.actionTiXian(url,type);
	}
	
	
	@Override
	protected void initListener() {
		btn_chongzhi.setOnClickListener(this);
		btn_tixian.setOnClickListener(this);
		btn_buchajia.setOnClickListener(this);
		commisstion_tixian.setOnClickListener(this);
	}


	@Override
	protected void initData() {
		// Bound to the root view so the loading and fail views cover the whole page.
		load = new LoadManager(img.getRootView());
	}
	@Override
	public void onUichangeBefore(String command) {
		
	}
	@Override
	public void onUichangeAfter(String command, Object res) {
		if (command.equals("/My/get_cost")) {
			
			Log.i("返回的数据", new Gson().toJson(res));
			// Only a page still in the loading state is switched to success, so later reloads do
			// not change the loader again.
			if (LoadManager.STATE_LOADDING == load.getLoadState()) {
				load.loadSuccess();
			}
		   bean = (MoneyBean)res;
		   Log.i("用户押金余额", bean.getMoney());
		   Log.i("抵押金额度", bean.getLow());
		   Log.i("高押金额度", bean.getUp());
		   Log.i("佣金金额", bean.getServant());
		   Log.i("押金类型", bean.getCash_type());
		   servant =  bean.getServant();
		   
		   tv_show_money.setText(bean.getMoney());
		   
		   tv_show_money_yongjin.setText(bean.getServant());
		   
		   
		   //用户类型 0：未交纳押金（新注册用户），1: 低押金用户,2:高押金用户,3 正在提现审核路中
		   mark = bean.getCash_type();
		   high = bean.getUp();
		   low = bean.getLow();
		   
		   
		   // Mark "1" shows only the difference button; "2" and "3" hide both buttons; "0" shows
		   // both. Any other value leaves the visibility as it was.
		   if("1".equals(mark)){
			   btn_chongzhi.setVisibility(View.GONE);
			   btn_buchajia.setVisibility(View.VISIBLE);
		   }else if("2".equals(mark)){
			   btn_chongzhi.setVisibility(View.GONE);
			   btn_buchajia.setVisibility(View.GONE);
		   }else if("0".equals(mark)){
			   btn_chongzhi.setVisibility(View.VISIBLE);
			   btn_buchajia.setVisibility(View.VISIBLE);
			   
		   }else if("3".equals(mark)){
			   btn_chongzhi.setVisibility(View.GONE);
			   btn_buchajia.setVisibility(View.GONE);
		   
		  
		   }
		   
		   
		} else if (command.equals("/system/index")) {
			SystemSetBean bean = (SystemSetBean)res;
			// Float.parseFloat throws NumberFormatException if cost is not numeric text.
			yajing = Float.parseFloat(bean.getCost());
			fatemoney = bean.getCost();
			
			getUserPower();
		}else if (command.equals("/My/upmoney")) {
			Log.i("提现返回值", new Gson().toJson(res));
			TiXianBean bean = (TiXianBean)res;
			// On success "1" the wallet is reloaded so mark and the balances reflect the pending
			// withdrawal. Any other value produces no feedback.
			if(bean.getData().getSuccess().equals("1")){
				Toast.makeText(this, "您的提现申请已提交,系统会在3到5个工作日退还至您指定的账号", Toast.LENGTH_SHORT).show();
				getRequest();
			}
			
		}else if (command.equals("/User/code")) {
			UserPowerBean powerBean = (UserPowerBean) res;
			// The user-power reply can also end the loading state, following the same rule as the
			// wallet reply.
			if (LoadManager.STATE_LOADDING == load.getLoadState()) {
				load.loadSuccess();
			}
			
			String user_state = String.valueOf(powerBean.getUser_state());
			String state = String.valueOf(powerBean.getState());
		}
	}
	@Override
	public <T extends Response> void onUichangeAfter(String command, ArrayList<T> res) {
		
	}
	@Override
	public void onUiError(String command, String error) {
		// Only wallet request errors get a fail view. The retry resets the loader to loading and
		// then requests again, so the next reply passes the loading check.
		if (command.equals("/My/get_cost") ) {
			if (LoadManager.STATE_LOADDING == load.getLoadState()) {
				load.loadFail(error, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						load.loadding();
						getRequest();	
					}
				});
			}
		}
	}



}
