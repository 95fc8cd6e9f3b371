/*
 * Drives a side menu that shows the signed-in user's name and avatar and opens one screen per menu
 * row. On each resume it sends a login again with the stored phone and password. The reply updates
 * the app-wide name and avatar, caches them in the "userlogin" preferences and refreshes the
 * header, while a failed reply clears the cached uid and sends the user to login. The
 * personal-info and wallet rows first ask the server for the user's state with "/User/code",
 * record the tapped row in toWhere, and pick the next screen when the reply reaches
 * onUichangeAfter. A click is dropped when TimeUtils.ableClick rejects it, and it goes to login
 * when no login info is held.
 */
package com.galnovik.europcar.toobar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.FragmentSupport;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.bttenlibrary.view.RoundImageView;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.View.dialog.LoadingDialog;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.UserPowerBean;
import com.galnovik.europcar.ui.login.LoginActivity;
import com.galnovik.europcar.ui.login.LoginBean;
import com.galnovik.europcar.ui.main.ActionCentyActivity;
import com.galnovik.europcar.ui.main.MeNeedLadder_PlayerActivity;
import com.galnovik.europcar.ui.main.MeWantLearnCarActivity;
import com.galnovik.europcar.ui.main.MyWeiZhang;
import com.galnovik.europcar.ui.main.Taxi_HailingAndTypeActivity;
import com.galnovik.europcar.ui.person.CompleteInfoActivity;
import com.galnovik.europcar.ui.person.PersonInforActivity;
import com.galnovik.europcar.ui.person.contactus.ContactUsActivity;
import com.galnovik.europcar.ui.person.mygift.MyFenXiaoActivity;
import com.galnovik.europcar.ui.person.myorder.MyOrderActivity;
import com.galnovik.europcar.ui.person.mywallet.MyWalletActivity;
import com.galnovik.europcar.ui.person.setup.SetupActivity;
import com.galnovik.europcar.util.TimeUtils;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MenuFragment extends FragmentSupport implements View.OnClickListener,HttpManager.OnUiChangeListener{
	
	/**
	 * Loading indicator built in initData, so it is null before that runs. For the two
	 * "/User/code" rows it stays up until the reply or error arrives, and onDestroy closes it if
	 * it is still showing.
	 */
	LoadingDialog dialog;
	private RoundImageView img_person;
	private TextView tv_username;
	private RelativeLayout re_person, re_my_order,re_my_wallet, re_set_up, re_contact_us,re_fenxiao,re_xueche,re_weizhang,re_songche,re_woyaopeiliang,re_action_centry;

	/**
	 * Editor for the "userlogin" preferences, created again on each login reply or login error and
	 * committed at the end of that handler.
	 */
	private SharedPreferences.Editor sharedPreferences;

    /**
     * Read only when the state reply is 2: a value of 1 opens personal info and any other value
     * opens the wallet. It is never reset, so it keeps the last tapped row.
     */
    private int toWhere = 0;        // 0 :默认 1：点击头像 2：点击钱包

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_drawerlayout, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up through getView(), which needs the layout inflated in
		// onCreateView.
		initView();
	}

	@Override
	protected void initListener() {
		re_person.setOnClickListener(this);
		re_my_order.setOnClickListener(this);
		re_my_wallet.setOnClickListener(this);
		re_set_up.setOnClickListener(this);
		re_contact_us.setOnClickListener(this);
		re_fenxiao.setOnClickListener(this);
		re_xueche.setOnClickListener(this);
		re_weizhang.setOnClickListener(this);
		re_songche.setOnClickListener(this);
		re_woyaopeiliang.setOnClickListener(this);
		re_action_centry.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Each return to the foreground sends the stored credentials again, so the header picks up
		// the latest name and avatar from the reply.
		silentLogin();
		super.onResume();
	}

	@Override
	protected void initData() {
		dialog =new LoadingDialog(getActivity(), "",R.mipmap.waiting,"GIF",R.style.loddialog);
		// These keys are written by the "/Index/Login" branch of onUichangeAfter, so before any
		// login reply both read as empty.
		SharedPreferences read = getActivity().getSharedPreferences("userlogin", Context.MODE_PRIVATE);
		String username = read.getString("username", "");
		String image = read.getString("img", "");

		if (VerificationUtil.noEmpty(EuropCarApplication.getInstance().getLoginInfo())) {
			// Example: the cached name is empty and login info is held, so the phone number is
			// shown in place of the name.
			if (username.equals("")) {
				tv_username.setText(EuropCarApplication.getInstance().getLoginInfo().getPhone());
			} else {
				tv_username.setText(username);
			}
			if (image.equals("")) {
				// An empty cached image still goes through Glide with an empty load, the same way
				// the login handler resets the avatar.
				Glide.with(getActivity()).load("").into(img_person);
			} else {
				Glide.with(getActivity()).load(image).into(img_person);
			}
		}
	}

    /**
     * 静默登录
     */
    private void silentLogin(){
        if (EuropCarApplication.getInstance().getLoginInfo() != null){
            if (EuropCarApplication.getInstance().getLoginInfo() != null){
                // Passes this fragment as listener. The "/Index/Login" command string is what
                // onUichangeAfter and onUiError match to handle the reply.
                HttpManager.getHttpMangerInstance(this,getActivity()).actionLogin("/Index/Login",
                        EuropCarApplication.getInstance().getLoginInfo().getPhone(),
                        EuropCarApplication.getInstance().getLoginInfo().getUserpwd());
            }
        }
    }

	@Override
	protected void initView() {
		// initData and initListener dereference these fields, so they only work after this method
		// has run.
		re_person = (RelativeLayout) getView().findViewById(R.id.re_person);
		img_person = (RoundImageView) getView().findViewById(R.id.img_person);
		re_my_order = (RelativeLayout) getView().findViewById(R.id.re_order);
		re_my_wallet = (RelativeLayout) getView().findViewById(R.id.re_wallet);
		re_set_up = (RelativeLayout) getView().findViewById(R.id.re_set_up);
		re_contact_us = (RelativeLayout) getView().findViewById(R.id.re_contact_us);
		re_weizhang = (RelativeLayout) getView().findViewById(R.id.re_weizhang);
		re_xueche = (RelativeLayout) getView().findViewById(R.id.re_xueche);
		tv_username = (TextView) getView().findViewById(R.id.tv_username);
		re_fenxiao = (RelativeLayout) getView().findViewById(R.id.re_recommendpolit);
		re_songche = (RelativeLayout) getView().findViewById(R.id.re_songche);
		re_woyaopeiliang = (RelativeLayout) getView().findViewById(R.id.re_woyaopeiliang);
		re_action_centry = (RelativeLayout) getView().findViewById(R.id.re_action_centry);
		super.initView();
	}

	public boolean isNotLogin() {
		return EuropCarApplication.getInstance().getLoginInfo() == null;
	}

	@Override
	public void onClick(View view) {
        if (!TimeUtils.ableClick()) return;
		//未登录先去登录
		if (isNotLogin()) {
			jump(LoginActivity.class, true);
			return;
		}
		switch (view.getId()) {
			case R.id.re_person:
                // The state request is answered later, so the tapped row is kept in toWhere for
                // onUichangeAfter to read.
                toWhere = 1;
				dialog.show();
				HttpManager.getHttpMangerInstance(this,getActivity()).actionUserPower("/User/code");
				break;
			case R.id.re_order:
				dialog.show();
				jump(MyOrderActivity.class,false);
				dialog.dismiss();
				break;
			case R.id.re_wallet:
                toWhere = 2;
                dialog.show();
                HttpManager.getHttpMangerInstance(this,getActivity()).actionUserPower("/User/code");
				break;
			case R.id.re_recommendpolit:
				Bundle bundle = new Bundle();
				jump(MyFenXiaoActivity.class,false);
				break;
			case R.id.re_action_centry:
				dialog.show();
				jump(ActionCentyActivity.class,false);
				dialog.dismiss();
				break;
			case R.id.re_xueche:
				dialog.show();
				jump(MeWantLearnCarActivity.class,false);
				dialog.dismiss();
				break;
			case R.id.re_woyaopeiliang:
				jump(MeNeedLadder_PlayerActivity.class,false);
				break;
			case R.id.re_songche:
				dialog.show();
				jump(Taxi_HailingAndTypeActivity.class,false);
				dialog.dismiss();
				break;
			case R.id.re_weizhang:
				dialog.show();
				jump(MyWeiZhang.class,false);
				dialog.dismiss();
				break;
			case R.id.re_set_up:
				dialog.show();
				jump(SetupActivity.class,false);
				dialog.dismiss();
				break;
			case R.id.re_contact_us:
				dialog.show();
				jump(ContactUsActivity.class,false);
				dialog.dismiss();
				break;
			default:
				break;
		}
	}

    @Override
    public void onUichangeBefore(String s) {

    }

	@Override
	public void onUichangeAfter(String command, Object res) {
		// State reply for the avatar and wallet rows. The loading indicator is closed before the
		// state is acted on.
		if (command.equals("/User/code")){
			final UserPowerBean powerBean = (UserPowerBean) res;
			int state = powerBean.getUser_state();
			if(dialog != null){
				dialog.dismiss();
			}
			// A state other than 0 to 3 only closes the loading indicator.
			if (state == 0) {
				//0.未完善资料
				final MessageDialog dialog = new MessageDialog(getActivity(), null,
						MessageDialog.STYLE_HORIZONTAL_1, "您需要完善资料以后，才能查看个人信息，请完善资料.", new String[]{"确定"});
				dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
					@Override
					public void onDialogClick(String event, int index) {
						// Only the first and only button, "确定", leads on to CompleteInfoActivity.
						if (index == MessageDialog.BUTTON_POSITION_ONE) {
							MenuFragment.this.jump(CompleteInfoActivity.class,false);
						}
					}
				});
				// This dialog is the local message box, which shadows the field, so this call
				// shows the message and not the loading indicator.
				dialog.show();
			}else if (state == 1){
				//1.审核中
				ToastUtil.showShort(getContext(), "你的个人资料还在审核中，暂时无法查看该功能");
			}else if (state == 2){
				//2.能用钱包界面
				if (toWhere == 1){
					// With UNWAIT, jumpToAnother passes "b" as activity_str to
					// PersonInforActivity.
					jumpToAnother(UNWAIT);
				}else {
					// Reached for toWhere 2, and also for 0 if neither row was tapped since
					// creation.
					jump(MyWalletActivity.class,false);
					return;
				}
			}else if (state == 3){
				// 3.审核失败
				Intent intent = new Intent(getContext(), CompleteInfoActivity.class);
				// The state is passed as a string extra, so a failed review arrives as "3".
				intent.putExtra("states",""+state);
				startActivity(intent);
			}
		}
		if (command.equals("/Index/Login")){
			// Only a user_state of "2" keeps the name and avatar. Any other value clears them both
			// in memory and in the cache.
			LoginBean loginBean = (LoginBean) res;
			sharedPreferences = getActivity().getSharedPreferences("userlogin", Context.MODE_PRIVATE).edit();

			String user_state = loginBean.getUser_state();
			String userState = VerificationUtil.verifyDefault(user_state,"");
			// 认证后
			if (userState.equals("2")){

				EuropCarApplication.getInstance().setPersonImgUrl(loginBean.getImg());
				EuropCarApplication.getInstance().setCurrentName(loginBean.getName());

				sharedPreferences.putString("username",loginBean.getName());
				sharedPreferences.putString("img",loginBean.getImg());
			}else {
				EuropCarApplication.getInstance().setPersonImgUrl(null);
				EuropCarApplication.getInstance().setCurrentName(null);

				sharedPreferences.putString("username","");
				sharedPreferences.putString("img","");
			}

			// The header is refreshed from the app-wide values just set, so the cache and the
			// screen agree.
			if (!VerificationUtil.noEmpty(EuropCarApplication.getInstance().getPersonImgUrl())){
				Glide.with(getActivity()).load("").into(img_person);
			}else {
				Glide.with(getActivity()).load(EuropCarApplication.getCarApplication().getPersonImgUrl()).into(img_person);
			}

			// The name falls back to the phone number. If both are empty, the text view keeps what
			// it showed before.
			if (!VerificationUtil.noEmpty(EuropCarApplication.getInstance().getCurrentName())){
				if (VerificationUtil.noEmpty(EuropCarApplication.getInstance().getLoginInfo().getPhone())){
					tv_username.setText(EuropCarApplication.getInstance().getLoginInfo().getPhone());
				}
			}else {
				tv_username.setText(EuropCarApplication.getInstance().getCurrentName());
			}
			// commit writes synchronously, so the next initData reads these values.
			sharedPreferences.commit();
		}
	}

	private void jumpToAnother(int requestCode) {

		// Only WAIT and UNWAIT open PersonInforActivity, with "a" or "b" in activity_str, and any
		// other code does nothing. The shown code calls this method only with UNWAIT.
		if (requestCode == UNWAIT || requestCode == WAIT){
			Bundle bundle = new Bundle();
			bundle.putString("activity_str", requestCode == UNWAIT ? "b" : "a");
			jump(PersonInforActivity.class,bundle,requestCode);
		}
	}

	/**
	 * Request codes handed to jump for PersonInforActivity. jumpToAnother derives the activity_str
	 * flag from which one it receives.
	 */
	public static final int WAIT = 1200;
	public static final int UNWAIT = 1201;

	/**
	 * List replies are not acted on by this menu. Only the single-object overload handles replies
	 * here.
	 */
	@Override
	public <T extends Response> void onUichangeAfter(String actionName, ArrayList<T> parlist) {

	}

	@Override
	public void onUiError(String cmd, String code) {
		// A failed state request only closes the loading indicator and leaves the user on the
		// menu.
		if (cmd.equals("/User/code") && dialog != null){
			dialog.dismiss();
		}

		// A failed silent login blanks the cached uid and sends the user to LoginActivity. The
		// cached username and img are left as they were.
		if (cmd.equals("/Index/Login")){
			sharedPreferences = getActivity().getSharedPreferences("userlogin", Context.MODE_PRIVATE).edit();
			sharedPreferences.putString("uid","");
			sharedPreferences.commit();
			jump(LoginActivity.class, true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the loading indicator if it is still up, so it does not outlive the fragment.
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	private static final int NOT_AUDIED = 0;

}
