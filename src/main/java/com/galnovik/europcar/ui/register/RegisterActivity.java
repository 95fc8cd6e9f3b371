/*
 * Registers a new account in two rounds: first a valid phone number is saved and an SMS code is
 * requested, then the whole form is checked and sent to /Index/Register. The form is accepted only
 * when the typed number still equals the saved phone and the typed code equals the code the server
 * returned. Each button is disabled while its request is out; error callbacks re-enable it, and
 * the code button also comes back after a 60-second countdown. On success the phone is stored and
 * the app returns to the login screen.
 */
package com.galnovik.europcar.ui.register;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.login.LoginActivity;
import com.galnovik.europcar.util.Utils;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 注册：手机号、短信验证码、密码、推荐人编号
 */
public class RegisterActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {
    private EditText et_phone, et_code, et_pwd, et_number;
    private Button tv_code, btn_register;
    private CheckBox cb_deal;
    private TextView tv_deal;
    /**
     * phone is set when a code is requested for a valid number, and yzcode only when that request
     * succeeds; registerBtn reads a null yzcode as "no code requested yet".
     */
    private String phone, yzcode;
    private static String TYPE = "1";
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    @Override
    protected void initView() {
        setTitle("注册");
        setLLMingxiStatus(ViewStatus.VIEW_GONE);
        setLLSelectCarStatus(ViewStatus.VIEW_GONE);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_code = (Button) findViewById(R.id.tv_code);
        btn_register = (Button) findViewById(R.id.btn_register);
        cb_deal = (CheckBox) findViewById(R.id.cb_deal);
        tv_deal = (TextView) findViewById(R.id.tv_deal);
        super.initView();
    }

    @Override
    protected void initListener() {
        tv_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_deal.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_code://获取验证码
                String p = et_phone.getText().toString().trim();
                if (p.isEmpty()) {
                    Toast.makeText(this, "您输入的手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isMobile(p)) {
                    Toast.makeText(this, "您输入的手机号码格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // The number is saved before the request so that registerBtn can later require
                    // the same number; requesting a code for another number replaces it.
                    phone = p;
                    sendCode();
                }
                break;
            case R.id.tv_deal://用户协议
                jump(CarDealActivity.class, false);
                break;
            case R.id.btn_register:
                registerBtn();
                break;
        }
    }

    /**
     * 获取注册验证码
     */
    private void sendCode() {
        // Disabling the button first stops repeated requests; getError re-enables it, or after a
        // success the countdown's onFinish does.
        tv_code.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"phone", "type"}, new String[]{phone, TYPE});

        HttpGetData.getInstance(this).
                getData(ServerHost.HOST + "/car/api.php/Index/GetCode",
                        map, new HttpGetData.GetResponseListener() {
                    @Override
                    public void getObject(Object res) {
                        YzCode yzCode = (YzCode) res;
                        yzcode = yzCode.getCode();
                        Toast.makeText(RegisterActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                        setValidateCodeTime();
                    }

                    @Override
                    public void getError(String error) {
                        tv_code.setEnabled(true);
                        Toast.makeText(RegisterActivity.this, error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public <T extends Response> void getArrayList(ArrayList<T> list) {

                    }

                }, YzCode.class);
    }

    private void registerBtn() {
        String p = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String number = et_number.getText().toString().trim();
        if (p.isEmpty()) {
            Toast.makeText(this, "您输入的手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!Utils.isMobile(p)) {
            Toast.makeText(this, "您输入的手机号码格式不正确", Toast.LENGTH_SHORT).show();
        } else if (yzcode == null || !p.equals(phone)) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
        } else if (code.isEmpty()) {
            Toast.makeText(this, "您输入的验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!code.equals(yzcode)) {
            Toast.makeText(this, "您输入的验证码错误", Toast.LENGTH_SHORT).show();
        } else if (pwd.isEmpty()) {
            Toast.makeText(this, "您输入的密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            Toast.makeText(this, R.string.upwd_not_shorter_than_six, Toast.LENGTH_SHORT).show();
        } else if (!cb_deal.isChecked()) {
            Toast.makeText(this, "请先阅读并同意用户协议", Toast.LENGTH_SHORT).show();
        } else {
            // The raw password is not sent. It goes through Utils.MD5 and then Utils.getSubMd5,
            // and that result is sent as token with the saved phone, the text of et_number and the
            // typed code.
            String pwdMD5 = Utils.MD5(pwd);
            String token = Utils.getSubMd5(pwdMD5);
            // The button stays disabled until onUiError re-enables it for this command; on success
            // the activity finishes instead.
            btn_register.setEnabled(false);
            HttpManager.getHttpMangerInstance(this, this).actionRegister("/Index/Register", phone, token, number, code);
        }
    }

    /**
     * 获取验证码之后开始倒计时
     */
    private void setValidateCodeTime() {
        // Counts down 60 seconds in 1-second ticks. The label uses integer division, so 59500 ms
        // left shows as "59s", and onFinish restores the label and re-enables the button.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_code.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv_code.setEnabled(true);
                tv_code.setText("获取验证码");
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from writing to the button after the activity is gone; timer
        // stays null if no code was ever sent.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void actionToolLeft() {
        super.actionToolLeft();
        finish();
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public void onUichangeAfter(String command, Object obj) {
        if (command.equals("/Index/Register")) {
            //记住注册的手机号，登录页会填好
            SharedPreferences.Editor sharedPreferences = getSharedPreferences("user_tompery", MODE_PRIVATE).edit();
            sharedPreferences.putString("phone", phone);
            sharedPreferences.putString("userpwd", "");
            // commit writes synchronously, so the phone and the cleared empty userpwd are on disk
            // before LoginActivity starts.
            sharedPreferences.commit();
            Toast.makeText(this, "注册成功，请登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            // CLEAR_TOP brings an existing LoginActivity in the task to the top and removes the
            // screens above it, and finish also closes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onUiError(String command, String err) {
        if (command.equals("/Index/Register")) {
            btn_register.setEnabled(true);
        }
    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> datas) {

    }
}
