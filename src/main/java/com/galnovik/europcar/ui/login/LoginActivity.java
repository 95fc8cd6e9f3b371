/*
 * Login screen that fills in a remembered phone and password hash, asks for runtime permissions,
 * then sends a login request and stores the returned session. initData fills the fields from the
 * user_tompery preferences, and of the three actions in onClick only the login button leads to
 * LoginUser. LoginUser hashes the typed password unless a stored hash is still valid, shows a
 * loading dialog and calls HttpManager, which reports back through onUichangeAfter or onUiError.
 * On success the reply is written to the userlogin and user_tompery preferences and to the
 * application singleton, and then HomeActivity opens. The back key needs two presses within two
 * seconds to quit.
 */
package com.galnovik.europcar.ui.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.ActivitySupport;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.dialog.LoadingDialog;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.test.CamearPermissionUtils;
import com.galnovik.europcar.ui.forgetpwd.ForgetPwdActivity;
import com.galnovik.europcar.ui.home.HomeActivity;
import com.galnovik.europcar.ui.register.RegisterActivity;
import com.galnovik.europcar.util.Utils;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.galnovik.europcar.util.httpUtils.PreferencesUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

public class LoginActivity extends ActivitySupport implements HttpManager.OnUiChangeListener {
    private EditText et_username, et_password;
    private TextView tv_register, tv_forget_pwd;
    private CheckBox cb_remember_pwd;
    private Button btn_login;
    private TextView textVersionCode;

    /**
     * Time of the last back press in milliseconds; because it starts at 0, the first press always
     * shows the exit hint.
     */
    long exitTime = 0;

    /**
     * Taken from the checkbox when a login is sent and decides whether the hash is kept in
     * user_tompery. initData goes straight to HomeActivity when it is true, and onActivityResult
     * with request code 200 clears it.
     */
    private boolean isRememberPwd = false;
    /**
     * Remembered hash from user_tompery; while it is non-empty it is sent as the password instead
     * of a hash of the field's text, and any edit of the password field clears it.
     */
    private String md5Pwd = "";
    public LoadingDialog mLoading;
    private SharedPreferences.Editor sharedPreferences;
    private ProgressDialog progress;
    /**
     * The hash actually sent in the last login, saved under userpwd after a successful reply.
     */
    private String md5Sub;
    /**
     * Car status from the login reply; 1 means a car id is stored and the driving flags are set.
     */
    private int car_state;
    private int carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initView() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        cb_remember_pwd = (CheckBox) findViewById(R.id.cb_remember_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        textVersionCode = (TextView) findViewById(R.id.versionCode);
        super.initView();
    }

    @Override
    protected void initListener() {
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // isRememberPwd starts false, so a fresh screen takes the else branch and shows the form.
        if (isRememberPwd){
            jump(HomeActivity.class, true);
        }else {
            SharedPreferences user = getApplicationContext().getSharedPreferences("user_tompery", Context.MODE_PRIVATE);//获取存取的账号
            String phonenub = user.getString("phone","");
            et_username.setText(phonenub);
            md5Pwd = user.getString("userpwd","");

            String code = Utils.getVersionName(this);
            textVersionCode.setText(code);

            // With a stored hash the field gets six characters, which passes the length check in
            // LoginUser; LoginUser then sends md5Pwd, not this text. The text watcher is added
            // after this setText, so filling the field does not clear md5Pwd.
            if (!TextUtils.isEmpty(md5Pwd)){
                et_password.setText("666666");
            }else{
                cb_remember_pwd.setChecked(false);
            }
            // Any later change to the field, whether typed or set in code, drops the stored hash
            // so the new text is hashed at login.
            et_password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (md5Pwd != null && !TextUtils.isEmpty(md5Pwd)){
                        md5Pwd = "";
                    }
                }
            });
            et_password.setFilters(new InputFilter[]{filter});
        }

    }

    /**
     * Rejects an insertion whose whole text is a lone space or a newline by returning an empty
     * string, while null keeps the input as typed. Longer insertions pass even if they contain
     * spaces.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return source.equals(" ")|| source.toString().contentEquals("\n")?"":null;
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_register:
                /*动态申请权限*/
                RxPermissions.getInstance(getApplication())
                        .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                jump(RegisterActivity.class, false);
                            }else {
                                CamearPermissionUtils.setReadAndWritePermison(this);
                            }
                        });

               break;
            case R.id.btn_login:
                // Login also asks for coarse location on top of the permissions the other two
                // actions request.
                RxPermissions.getInstance(getApplication())
                        .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(granted -> {
                            if (granted) {
                                LoginUser();
                            }else {
                                CamearPermissionUtils.setLoginAllPermisssion(this);
                            }
                        });

                break;
            case R.id.tv_forget_pwd:
                RxPermissions.getInstance(getApplication())
                        .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                // Through the watcher added in initData, clearing the field also
                                // drops md5Pwd before the forgot-password screen opens.
                                et_password.setText("");
                                jump(ForgetPwdActivity.class, false);

                            }else {
                                CamearPermissionUtils.setReadAndWritePermison(this);
                            }
                        });

                break;

        }
    }

    private void LoginUser() {
        String username = et_username.getText().toString().trim();
        String pwd = et_password.getText().toString().trim();

        // An empty username and an empty password show the same message. Length is checked after
        // trimming, so the six characters filled in by initData pass.
        if (username.isEmpty()) {
            Toast.makeText(LoginActivity.this, R.string.not_null_upwd, Toast.LENGTH_SHORT).show();
        } else if (pwd.isEmpty()) {
            Toast.makeText(LoginActivity.this, R.string.not_null_upwd, Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            Toast.makeText(LoginActivity.this, R.string.upwd_not_shorter_than_six, Toast.LENGTH_SHORT).show();
        } else {
            isRememberPwd = cb_remember_pwd.isChecked();
            String requestPwd;
            // Example: if the user typed a new password, md5Pwd is empty, so the text is hashed
            // and cut down by Utils.getSubMd5. If the remembered field is left untouched, md5Pwd
            // goes out unchanged.
            if (TextUtils.isEmpty(md5Pwd)){
                String md5 = Utils.MD5(pwd);
                md5Sub = Utils.getSubMd5(md5);
                requestPwd = md5Sub;
            }else {
                md5Sub = md5Pwd;
                requestPwd = md5Pwd;
            }
            mLoading = new LoadingDialog(this, "", R.mipmap.waiting, "GIF", R.style.loddialog);
            mLoading.show();
            // This activity is passed as the listener, so the reply comes back in onUichangeAfter
            // or onUiError.
            HttpManager.getHttpMangerInstance(this, this).actionLogin("/Index/Login", username, requestPwd);
        }

    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
            // The user is marked as logged in before the reply is read. res is cast to LoginBean,
            // so HttpManager must deliver that type for this command.
            PreferencesUtils.putBoolean(getApplicationContext(), "isLogin", true);
            EuropCarApplication.getInstance().setLoginInfo(null);
            LoginBean loginBean = (LoginBean) res;
            // verifyDefault turns missing fields into empty strings.
            String uid = VerificationUtil.verifyDefault(loginBean.getUid(), "");
            String token = VerificationUtil.verifyDefault(loginBean.getToken(), "");
            String img = VerificationUtil.verifyDefault(loginBean.getImg(), "");
            String type = VerificationUtil.verifyDefault(loginBean.getType(), "");
            String phone = VerificationUtil.verifyDefault(loginBean.getPhone(), "");

            String tjm = VerificationUtil.verifyDefault(loginBean.getNumber(), "");//推荐码
            String name = VerificationUtil.verifyDefault(loginBean.getName(), "");

        // When the reply has no car_state, the field keeps its earlier value, and that value still
        // decides the caruse and openlock entries below.
        if (VerificationUtil.noEmpty(loginBean.getCar_state())) {
            car_state = loginBean.getCar_state();
            if (car_state == 1) {
                    carId = loginBean.getCid();//车辆id
                    EuropCarApplication.getInstance().setDriving(true);
                    EuropCarApplication.getInstance().setCarid(carId + "");
                    EuropCarApplication.getInstance().setOpenLock(true);
                    EuropCarApplication.getInstance().setUsercarz(true);
            } else {
                    EuropCarApplication.getInstance().setDriving(false);
                    EuropCarApplication.getInstance().setOpenLock(true);
                    EuropCarApplication.getInstance().setUsercarz(false);
            }

        }
        String userpower = VerificationUtil.verifyDefault(loginBean.getUser_state(), "");//权限控制

        // Session data goes to userlogin; apply writes it in the background.
        sharedPreferences = getSharedPreferences("userlogin", Context.MODE_PRIVATE).edit();
        sharedPreferences.putString("uid",uid);
        sharedPreferences.putString("token",token);
        sharedPreferences.putString("type",type);
        sharedPreferences.putString("phone",phone);
        sharedPreferences.putString("userpwd",md5Sub);
        sharedPreferences.putString("mytjm",tjm);

        // Example: car_state 1 with cid 42 stores caruse "42" and openlock "ok". Any other value
        // stores an empty caruse and "no" for both usercarz and openlock.
        if (car_state ==1){
                    sharedPreferences.putString("caruse", carId + "");
                    sharedPreferences.putString("openlock","ok");
        }else {
                    sharedPreferences.putString("caruse", "");
                    sharedPreferences.putString("usercarz","no");
                    sharedPreferences.putString("openlock","no");
        }
         //图片显示
        if (userpower.equals("2")){
            sharedPreferences.putString("username",name);
            sharedPreferences.putString("img", img);
            EuropCarApplication.getInstance().setPersonImgUrl(loginBean.getImg());
            EuropCarApplication.getInstance().setCurrentName(loginBean.getName());
        }else {
            sharedPreferences.putString("username", "");
            sharedPreferences.putString("img", "");
            EuropCarApplication.getInstance().setPersonImgUrl("");
            EuropCarApplication.getInstance().setCurrentName("");
        }
        sharedPreferences.apply();

        // user_tompery holds what initData reads on the next start: the phone always, and the hash
        // only when remember was checked. commit writes it at once, before the screen switches.
        sharedPreferences = getSharedPreferences("user_tompery", Context.MODE_PRIVATE).edit();
        sharedPreferences.putString("phone", phone);
        if (isRememberPwd) {
            sharedPreferences.putString("userpwd", md5Sub);
            Log.i("zlyecho","userpwd:***");
        } else {
            sharedPreferences.putString("userpwd", "");
            Log.i("zlyecho","userpwd:");
        }
        sharedPreferences.commit();

        Toast.makeText(getApplicationContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
        // The dialog exists only if LoginUser ran, so it is checked for null before closing.
        if (mLoading != null) {
            mLoading.dismiss();
        }
        // Push delivery resumes after login, then HomeActivity opens and this screen finishes.
        JPushInterface.resumePush(getApplicationContext());
        jump(HomeActivity.class, true);
        finish();
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> mArrayList) {

    }

    @Override
    public void onUiError(String command, String error) {
            // Only login errors are handled here. The dialog closes, and the one exact message for
            // an account signed in elsewhere opens LoginErrorActivity; for any other error this
            // method shows nothing.
            if (command.equals("/Index/Login")){
                if (mLoading != null) {
                    mLoading.dismiss();
                }
                if (error.equals("当前帐号正在其它设备上登录!")){
                    jump(LoginErrorActivity.class,false);
                }
            }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: presses at 10000 ms and 11500 ms. The first shows the hint and stores 10000;
        // the second comes 1500 ms later, which is not over 2000, so the app exits.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.exit_click_again, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                EuropCarApplication.getInstance().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 turns off remember, so initData shows the form instead of skipping to
        // home.
        if (requestCode ==200){
            isRememberPwd = false;
        }
    }
}
