/*
 * Lets a user whose account is signed in on another device confirm the phone with an SMS code.
 * Typing an 11-character phone number enables the get-code button; sendCode then requests a code,
 * keeps the returned reid and starts a countdown from 59 seconds on the button. Typing six
 * characters in the code field enables submit, and postPhone sends the phone, code and reid for
 * validation. On success the screen closes through the exit button. Both requests send type 4.
 */
package com.galnovik.europcar.ui.login;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.register.YzCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 异常登陆界面
 * */

public class LoginErrorActivity extends AppNavigationActivity {


    private ImageView exit;
    private TextView btn_getcode,btn_postphone;
    private EditText et_phone,et_code;
    /**
     * reid comes from the code reply and is sent back in postPhone; it stays null until sendCode
     * succeeds.
     */
    private String phone,yzcode,reid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_err);
        getSupportActionBar().hide();
        initView();
        editAddText();
    }

    @Override
    public void initView(){
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_getcode = (TextView) findViewById(R.id.btn_getcode);
        btn_postphone= (TextView) findViewById(R.id.btn_postphone);
        exit = (ImageView) findViewById(R.id.exit);
        // The exit and submit buttons also get listeners in initListener, and whichever listener
        // is set last is the one that runs.
        exit.setOnClickListener(this);
        et_code.setOnClickListener(this);
        btn_postphone.setOnClickListener(this);
        super.initView();
    }
    @Override
    protected void initListener() {
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button turns gray on click, before the request; the end of the countdown
                // turns it green.
                btn_getcode.setBackgroundResource(R.color.gray_err);
                sendCode();//获取验证码
            }
        });
        btn_postphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only with exactly six characters, matching the enable rule in
                // editAddText.
                if (et_code.getText().length()==6){
                    postPhone();//提交验证码
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    private void editAddText(){
        // Stays disabled until the phone field reaches 11 characters.
        btn_getcode.setEnabled(false);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only lengths 0 and 11 change the button; other lengths keep its previous state,
                // so deleting from 11 to 10 characters leaves it enabled.
                if (s.length()==0){
                    btn_getcode.setBackgroundResource(R.color.gray_err);
                    btn_getcode.setEnabled(false);

                }else if (s.length()==11){
                    btn_getcode.setBackgroundResource(R.color.logonerr);
                    btn_getcode.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only lengths 0 and 6 change the submit button; any other length keeps its
                // previous state.
                if (s.length()==0){
                    btn_postphone.setBackgroundResource(R.color.gray_err);
                    btn_postphone.setEnabled(false);

                }else if (s.length()==6){
                    btn_postphone.setBackgroundResource(R.color.logonerr);
                    btn_postphone.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Countdown state for the get-code button. validateTimer is a single Timer for the activity,
     * and each countdown schedules a new task on it.
     */
    int countDown = 59;
    Timer validateTimer = new Timer();
    TimerTask validateTask = null;
    private void verificationCode(){
            btn_getcode.setEnabled(false);
            setValidateCodeTime();
    }
    /**
     * The task fires at once and then every second, updating the button on the UI thread. Starting
     * from 59 the button shows 59s, 58s and so on down to 1s; at 0 it is enabled again, shows its
     * 60s label and the task cancels itself.
     */
    private void setValidateCodeTime(){
        // 每秒刷新一次倒计时
        validateTask = new TimerTask(){
            @Override
            public void run() {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        if (countDown <= 0) {
                            btn_getcode.setEnabled(true);
                            btn_getcode.setTextSize(10);
                            btn_getcode.setText("获取验证码(60s)");
                            validateTask.cancel();

                            btn_getcode.setBackgroundResource(R.color.green);
                        } else {
                            btn_getcode.setTextSize(15);
                            btn_getcode.setText("获取验证码(" + countDown + "s)");
                        }

                        countDown--;
                    }});
            }
        };
        // Reset before scheduling so that a repeated request starts counting from 59 again.
        countDown = 59;
        validateTimer.schedule(validateTask, 0, 1000);

    }

    /**
     * 获取验证码、
     */

    private void sendCode() {
        HashMap<String,String> map=new HashMap<>();
        phone =et_phone.getText().toString();

        setMapParams(map, new String[]{"phone","type"}, new String[]{phone,"4"});
        HttpGetData.getInstance(this).getData( ServerHost.HOST + "/car/api.php/Index/GetCode", map, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object res) {
                // The reply must be a YzCode. Its reid is kept for postPhone, and the countdown
                // starts only after a successful reply.
                YzCode code = (YzCode) res;
                yzcode = ((YzCode) res).getCode();
                reid = ((YzCode) res).getReid();
                verificationCode();//显示验证提示
                Toast.makeText(LoginErrorActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void getError(String error) {
                Toast.makeText(LoginErrorActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> mArrayList) {

            }
        } ,YzCode.class);
    }

    /**
     * 验证验证码
     */
    public void postPhone(){
        HashMap<String,String> map=new HashMap<>();
        phone =et_phone.getText().toString();
        yzcode = et_code.getText().toString();
        // yzcode is overwritten with the typed code, so the code from the send reply is not the
        // one sent for checking.
        setMapParams(map, new String[]{"phone","type","verifyCode","reid"}, new String[]{phone,"4",yzcode,reid});//账号验证
        HttpGetData.getInstance(this).getData( ServerHost.HOST + "/car/api.php/Index/validate", map, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object res) {
                // Success closes the screen through the exit button's listener.
                exit.performClick();
                Toast.makeText(LoginErrorActivity.this, "验证成功！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void getError(String error) {
                Toast.makeText(LoginErrorActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> mArrayList) {
            }
        }, ResponseBean.class);

    }


}
