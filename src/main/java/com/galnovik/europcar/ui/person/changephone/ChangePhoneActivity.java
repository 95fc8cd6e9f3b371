/*
 * Runs a three-step phone-number change: the user enters the password and a new number, receives
 * an SMS code, types the code, and then submits the change. A single button, btn_register, drives
 * every step. onClick picks the action from pageIndex, which moves from PHONE_PAGE_INDEX to
 * CODE_PAGE_INDEX to PASSWORD_PAGE_INDEX as each check passes. Text watchers decide when that
 * button is enabled, and a shared Timer counts down on tv_code after each code request. When the
 * submit succeeds, the saved login fields are blanked, the in-memory login info is cleared, and
 * the user is sent to LoginActivity.
 */
package com.galnovik.europcar.ui.person.changephone;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.europcar.R;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.login.LoginActivity;
import com.galnovik.europcar.ui.register.YzCode;
import com.galnovik.europcar.util.Utils;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ChangePhoneActivity extends AppNavigationActivity {


    /**
     * Sent as the "type" parameter of every GetCode request made by sendCode.
     */
    private static final String YZM_TYPE = "3";
    private LinearLayout lin_ones;
    private LinearLayout lin_code;
    private TextView et_phone;
    private EditText et_new_phone;
    private EditText et_pwd;
    private EditText et_code;
    private Button tv_code;
    private Button btn_register;
    private CheckBox tv_checkbox;
    private TextView tv_phonenmb;
    private LinearLayout lin_checkbox;
    private LinearLayout lin_phone_number;


    /**
     * Holds the code returned by GetCode in sendCode; identifyingCode compares the typed code
     * against it.
     */
    private String fwqcode;
    private YzCode yzCode;


    /**
     * Countdown state shared by setValidateCodeTime and its timer task; validateTimer is created
     * once and reused for every new task.
     */
    TimerTask validateTask = null;
    int countDown = 59;
    Timer validateTimer = new Timer();

    /**
     * Step values tested in order by onClick; pageIndex starts at the phone step (0).
     */
    private static int PHONE_PAGE_INDEX = 0;   // 手机号验证页面
    private static int CODE_PAGE_INDEX = 1;   // 验证码验证页面
    private static int PASSWORD_PAGE_INDEX = 2; // 密码页面
    private int pageIndex = 0;

    private String phone;
    private String oldPhone;
    private String newPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initView();
        //输入框变化监听
        EditListen();

    }

    @Override
    protected void initView() {
        setTitle("修改手机号");
        lin_ones = (LinearLayout) findViewById(R.id.lin_ones);
        lin_code = (LinearLayout) findViewById(R.id.lin_code);
        et_phone = (TextView) findViewById(R.id.et_phone);
        et_new_phone = (EditText) findViewById(R.id.et_new_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (Button) findViewById(R.id.tv_code);
        btn_register = (Button) findViewById(R.id.btn_register);

        lin_phone_number = (LinearLayout) findViewById(R.id.lin_phone_number);
        tv_phonenmb = (TextView) findViewById(R.id.tv_phonenmb);
        et_code = (EditText) findViewById(R.id.et_code);
        super.initView();
    }

    @Override
    protected void initListener() {
        btn_register.setOnClickListener(this);
        tv_code.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        et_phone.setText(EuropCarApplication.getInstance().getLoginInfo().getPhone());
    }
    /**
     * Last seen lengths of the password and new-number fields, so each watcher can check the other
     * field; the button is enabled only when both are non-zero.
     */
    int pwdLenth = 0;
    int newphoneLenth = 0;
    private void EditListen() {
        //注册按钮默认不可点击
        btn_register.setEnabled(false);
        /**
         * 密码输入框监听
         */
        et_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "a" into the password while the new number is empty keeps the
                // button disabled; typing a digit into the new number afterwards enables it.
                pwdLenth = s.length();
                if (s.length() == 0) {
                    btn_register.setEnabled(false);
                } else {
                    if(newphoneLenth!=0){
                        btn_register.setEnabled(true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 新手机号输入框
         */
        et_new_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newphoneLenth = s.length();
                if (s.length() == 0) {
                    btn_register.setEnabled(false);
                } else {
                    if(pwdLenth!=0){
                        btn_register.setEnabled(true);

                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 验证码输入框监听
         */
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher ignores the two lengths above: any non-empty code enables the
                // button and changes its label to the finish text.
                if (s.length() == 0) {
                    btn_register.setEnabled(false);
                } else {
                    btn_register.setText("完成");
                    btn_register.setEnabled(true);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Resending reuses newPhone as captured by the last oneLayer call.
            case R.id.tv_code:
                //验证
                sendCode();
                break;

            case R.id.btn_register:
                if (pageIndex == PHONE_PAGE_INDEX) {
                    oneLayer();
                }

                // These are plain ifs, not else-if. When oneLayer moves pageIndex to
                // CODE_PAGE_INDEX, the same click falls into this block, which disables the button
                // and shows the code layout. Likewise a correct code moves on to nextOver in the
                // same click.
                if (pageIndex == CODE_PAGE_INDEX) {
                    btn_register.setEnabled(false);

                    identifyingCode();
                }
                if (pageIndex == PASSWORD_PAGE_INDEX) {
                    btn_register.setEnabled(true);

                    nextOver();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Runs three checks in order, each failure showing a toast and leaving pageIndex unchanged:
     * the new number must differ from the logged-in number, the derived password hash must match
     * the stored "userpwd", and the number must have at least 11 characters. For example, a
     * 10-digit number passes the first two checks but gets the format toast. Only when all three
     * pass is a code requested.
     */
    private void oneLayer() {
        newPhone = et_new_phone.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String md5Pwd = Utils.MD5(pwd);
        String md5Sub = Utils.getSubMd5(md5Pwd);


        //用户登录时保存的密码
        SharedPreferences sp = this.getApplicationContext().getSharedPreferences("userlogin", Context.MODE_PRIVATE);
        String oldpwd = sp.getString("userpwd", "");

        //用户原始手机号码
        String phone = EuropCarApplication.getInstance().getLoginInfo().getPhone();

        if(phone.equals(newPhone)) {
            Toast.makeText(this,"与原手机号相同!",Toast.LENGTH_SHORT).show();

        }else{
            //md5截取后的密码需要和原始密码作比较
            if (!oldpwd.equals(md5Sub)) {
                Toast.makeText(this, "您的密码输入不正确", Toast.LENGTH_SHORT).show();

            } else {
                if (newPhone.length() < 11) {
                    Toast.makeText(this, "您输入的手机号格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                /*
                验证
                 */
                    sendCode();
                    // Set immediately, without waiting for the response, so that the rest of this
                    // click's onClick handles the code step; the success callback sets it again.
                    pageIndex = CODE_PAGE_INDEX;

                }
            }
        }

    }
    /**
     * Sends newPhone and YZM_TYPE to GetCode. On success it keeps the returned code, disables the
     * main button until a code is typed, and starts the resend countdown. On error it only shows
     * the message.
     */
    private void sendCode() {
        HashMap<String, String> map = new HashMap<String, String>();
        setMapParams(map, new String[]{"phone", "type"},
                new String[]{newPhone, YZM_TYPE});
        HttpGetData.getInstance(this).getData(ServerHost.HOST + "/car/api.php/Index/GetCode", map, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object res) {
                yzCode = (YzCode) res;
                fwqcode = yzCode.getCode();
                btn_register.setEnabled(false);
                pageIndex = CODE_PAGE_INDEX;
                verificationCode(); // 开始计时

            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> list) {

            }

            @Override
            public void getError(String error) {
                Toast.makeText(ChangePhoneActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }, YzCode.class);


    }

    /**
     * Switches the screen to the code step and shows the new number masked. For example,
     * "13800138000" is shown as "138****8000"; the replace range 3 to 7 needs at least 7
     * characters.
     */
    private void identifyingCode() {
        //跳转到验证码页面
        lin_ones.setVisibility(View.GONE);
        lin_code.setVisibility(View.VISIBLE);
        lin_phone_number.setVisibility(View.VISIBLE);
        StringBuffer sb = new StringBuffer(newPhone);
        sb.replace(3, 7, "****");
        tv_phonenmb.setText(sb);


        String code = et_code.getText().toString().trim();

        // An empty code leaves pageIndex unchanged, so the first click only reveals the code
        // layout. A matching code advances to PASSWORD_PAGE_INDEX.
        if (!code.isEmpty()) {
            if (!code.equals(fwqcode)) {
                Toast.makeText(this, "您输入的验证码错误", Toast.LENGTH_SHORT).show();
            } else {
                pageIndex = PASSWORD_PAGE_INDEX;
            }
        }

    }

    /**
     * Submits uid, token, the new number, the IMEI and the typed code to Login/phone, parsing the
     * reply as ResponseBean.
     */
    private void nextOver() {
        //提交新手机号
        HashMap<String, String> map = new HashMap<String, String>();
        setMapParams(map, new String[]{"uid", "token", "phone", "imei", "verifyCode"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(), newPhone,
                        TelephonyUtils.getInstance(this).getIMEI(), et_code.getText().toString().trim()});

        HttpGetData.getInstance(this).getData(ServerHost.HOST + "/car/api.php/Login/phone", map, new HttpGetData.GetResponseListener() {


            @Override
            public void getObject(Object res) {
                Toast.makeText(ChangePhoneActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                // The new number is written to "user_tompery" before "userlogin" is cleared.
                sharedPreferences = getSharedPreferences("user_tompery",MODE_PRIVATE).edit();
                sharedPreferences.putString("phone", newPhone);
                sharedPreferences.commit();
                //成功后强制退出登录，进入登录页面
                sharedPreferences = getSharedPreferences("userlogin",MODE_PRIVATE).edit();
                sharedPreferences.putString("uid","");
                sharedPreferences.putString("token","");
                sharedPreferences.putString("username","");
                sharedPreferences.putString("img","");
                sharedPreferences.putString("type","");
                sharedPreferences.putString("phone","");
                sharedPreferences.putString("userpwd","");
                sharedPreferences.commit();
                EuropCarApplication.getInstance().setLoginInfo(null);
                jump(LoginActivity.class,  true);

            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> list) {

            }

            @Override
            public void getError(String error) {
                Toast.makeText(ChangePhoneActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }, ResponseBean.class);
    }

    /**
     * One editor field is reused in turn for both preference files in nextOver.
     */
    SharedPreferences.Editor sharedPreferences;


    /**
     * 设置按钮倒计时
     */
    private void setValidateCodeTime() {

        // The task runs on the Timer thread, so each tick posts its view changes with
        // runOnUiThread. With a 59 start, the ticks show "59s" down to "1s". The 60th tick, at 0,
        // re-enables tv_code, restores its label and cancels the task.
        validateTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {

                        if (countDown <= 0) {
                            tv_code.setEnabled(true);
                            tv_code.setTextSize(10);
                            tv_code.setText("获取验证码");
                            validateTask.cancel();
                        } else {
                            tv_code.setTextSize(15);
                            tv_code.setText(countDown + "s");
                        }
                        countDown--;
                    }
                });
            }
        };
        // Reset before each schedule so that a repeat request counts down from 59 again.
        countDown = 59;
        validateTimer.schedule(validateTask, 0, 1000);
    }

    /**
     * 验证码计时
     */
    private void verificationCode() {
        // Keeps the resend button disabled until the countdown re-enables it.
        tv_code.setEnabled(false);
        setValidateCodeTime();
    }
    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }
}
