/*
 * Collects a suggested parking site from the user and submits it to the server. The commit tap
 * reads and trims four inputs, requires the name and specific location, then hands all four to
 * HttpManager under the command "/Stop/recommend_stop". This activity is registered as that call's
 * listener, so the reply comes back through onUichangeAfter or onUiError, and both filter on the
 * same command string. Tapping the current-location label copies the application's current address
 * into the location input.
 */
package com.galnovik.europcar.ui.newsite;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.CommitSuccessBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CreateNewSiteActivity extends AppNavigationActivity implements
		HttpManager.OnUiChangeListener {
	EditText et_park_name;
	EditText et_specific_location;
	EditText et_park_cost;
	Button commit;
	EditText et_note_infomation;
	
	String location_name;
	String address;
	String cast;
	String content;
	
	TextView tv_current_location;
	EditText ed_input_location;
	
	/**
	 * Read once in initView, so a tap on the current-location label fills in the address known
	 * when the screen was built, not any later update.
	 */
	String currentAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_new_site);
		initView();
	}

	@Override
	protected void initView() {
		setTitle("推荐建点");
		// 隐藏选车和明细
		setLLSelectCarStatus(ViewStatus.VIEW_GONE);
		setLLMingxiStatus(ViewStatus.VIEW_GONE);
		
		et_park_name = (EditText) findViewById(R.id.et_park_name);
		et_specific_location = (EditText) findViewById(R.id.et_specific_location);
		et_park_cost = (EditText) findViewById(R.id.et_park_cost);
		commit = (Button) findViewById(R.id.commit);
		
		et_note_infomation = (EditText) findViewById(R.id.et_note_infomation);
		
		tv_current_location = (TextView) findViewById(R.id.tv_current_location);
		currentAddress = EuropCarApplication.getInstance().getCurrentAddress();
		ed_input_location = (EditText) findViewById(R.id.ed_input_location);
		
		// Kept after the lookups above; initListener in this class reads commit and
		// tv_current_location, so those fields need to be bound first.
		super.initView();
	}

	@Override
	protected void initListener() {
		commit.setOnClickListener(this);
		tv_current_location.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}


	@Override
	public void actionToolLeft() {
		// 上一个页面
		finish();
		super.actionToolLeft();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_current_location:
			ed_input_location.setText(currentAddress);
			break;
		case R.id.commit:
			location_name = et_park_name.getText().toString().trim();
			address = et_specific_location.getText().toString().trim();
			cast = et_park_cost.getText().toString().trim();
			content = et_note_infomation.getText().toString().trim();
			// The name is checked before the location, so only the first missing field is
			// reported; cost and note are optional.
			if(TextUtils.isEmpty(location_name))
				ToastUtil.showShort(getApplicationContext(), "车场名称不能为空哦");
			else if(TextUtils.isEmpty(address))
				ToastUtil.showShort(getApplicationContext(), "具体位置不能为空哦");
			else {
				// An empty cost is sent as an empty string rather than blocking the submit.
				if(TextUtils.isEmpty(cast)) {
					cast = "";
				}
				requestLocation(location_name,address,cast,content);
			}
			
			break;
		default:
			break;
		}
	}


	private void requestLocation(String location_name,String address,String cast,String content) {
		HttpManager.getHttpMangerInstance(this, this)
				.actionRecommendLocation("/Stop/recommend_stop", location_name, address, cast, content);
	}

	@Override
	public void onUichangeBefore(String command) {

	}

	@Override
	public void onUichangeAfter(String command, Object res) {
		// Only the recommend-site reply is handled; any other command is ignored.
		if(command.equals("/Stop/recommend_stop")){
			Log.i("结果",new Gson().toJson(res));
			CommitSuccessBean bean = (CommitSuccessBean)res;
			// Only a success value of "1" shows the confirmation toast and closes the screen; any
			// other value leaves the form open with no message.
			if(bean.getSuccess().equals("1")){
				ToastUtil.showShort(getApplicationContext(),"设置推荐建点成功");
				finish();
			}
		}
	}
	
	@Override
	public <T extends Response> void onUichangeAfter(String command,
			ArrayList<T> list) {

	}

	@Override
	public void onUiError(String command, String error) {
		// Shows the error text passed in, for the recommend-site request only.
		if(command.equals("/Stop/recommend_stop")){
			ToastUtil.showShort(getApplicationContext(),error);
		}
	}
	
	
}
