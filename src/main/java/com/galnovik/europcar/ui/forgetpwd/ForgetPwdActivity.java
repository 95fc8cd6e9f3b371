/*
 * Walks the user through a password reset on one screen in three steps: phone number, SMS
 * verification code, then new password. Each step is shown by switching which LinearLayout groups
 * are visible. pageCount holds the current step and decides what the single btn_register does on
 * each click. A successful GetCode request stores the returned code in yzcode, starts a 59-second
 * resend countdown on tv_code and shows the code step, and nextBtnTwo compares the typed code with
 * yzcode. nextBtnThree hashes the new password and submits it through HttpManager, and
 * onUichangeAfter saves the phone to shared preferences and closes the activity.
 */
package com.galnovik.europcar.ui.forgetpwd;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.europcar.R;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.register.YzCode;
import com.galnovik.europcar.util.Utils;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {
   private EditText et_phone, et_code, et_pwd , et_pwd_two;
    private Button btn_register;
    private LinearLayout lin_phone, lin_code, lin_pwd , lin_pwd_two ,lin_phone_number;
    private TextView tv_phonenmb;
    private String phone , yzcode;
private Button tv_code;
    /**
     * Values that pageCount takes for the phone, code and password steps.
     */
    private static int PHONE_PAGE_INDEX = 0, CODE_PAGE_INDEX = 1, PASSWORD_PAGE_INDEX = 2;
    /**
     * Starts at the phone step and is moved forward by registerBtn and nextBtnTwo; the GetCode
     * error callback is what moves it back to the phone step.
     */
    private int pageCount = 0;
    /**
     * Sent as the "type" parameter of every GetCode request.
     */
    private static String TYPE="2";
    private YzCode yzCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        // editAddText must run after initView, because it uses the button and field references
        // that initView binds.
        initView();
        editAddText();
    }

    @Override
    protected void initView() {
        setTitle("忘记密码");
        setLLMingxiStatus(ViewStatus.VIEW_GONE);
        setLLSelectCarStatus(ViewStatus.VIEW_GONE);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_two = (EditText) findViewById(R.id.et_pwd_two);
        btn_register = (Button) findViewById(R.id.btn_register);
        tv_code = (Button) findViewById(R.id.tv_code);
        lin_phone = (LinearLayout) findViewById(R.id.lin_phone);
        lin_code = (LinearLayout) findViewById(R.id.lin_code);
        lin_pwd = (LinearLayout) findViewById(R.id.lin_pwd);
        lin_pwd_two = (LinearLayout) findViewById(R.id.lin_pwd_two);
        lin_phone_number = (LinearLayout) findViewById(R.id.lin_phone_number);
        tv_phonenmb = (TextView) findViewById(R.id.tv_phonenmb);
        super.initView();
    }
    /**
     * 监听注册按钮的响应是否可用
     */
    private void editAddText() {
        // Each of the three watchers below enables the button when its own field is non-empty and
        // disables it when that field is cleared. Starting disabled means nothing can be submitted
        // until a phone number is typed.
        btn_register.setEnabled(false);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    btn_register.setEnabled(false);
                } else {
                    btn_register.setEnabled(true);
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
                if (s.length() == 0) {
                    btn_register.setEnabled(false);
                } else {
                    btn_register.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    btn_register.setEnabled(false);
                } else {
                    btn_register.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initListener() {
        tv_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_code://获取验证码

                sendCode();
                break;
            case R.id.btn_register:
                registerBtn();
                break;
        }
    }

    /**
     * The checks run from the last step to the first so that one click advances at most one step.
     * Example: at pageCount 1 with a correct code, the password check has already failed,
     * nextBtnTwo moves pageCount to 2, and the phone check (0) then fails, so nothing else runs.
     */
    private void registerBtn() {

        if (pageCount == PASSWORD_PAGE_INDEX) {
            nextBtnThree();
        }
        if (pageCount == CODE_PAGE_INDEX) {
            nextBtnTwo();
        }
        if (pageCount == PHONE_PAGE_INDEX) {
            phone = et_phone.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(this, "您输入的手机号不能为空", Toast.LENGTH_SHORT).show();
            } else if (!Utils.isMobile(phone)) {
                Toast.makeText(this, "您输入的手机号码格式不正确", Toast.LENGTH_SHORT).show();
            } else {
                // pageCount is advanced before the request finishes, so a failed request relies on
                // getError to return it to the phone step.
                pageCount = CODE_PAGE_INDEX;
                sendCode();
            }
        }

    }

    /**
     * 进入验证码界面
     */
    private void sendCode() {
        // Uses the phone field as last stored by registerBtn; a tv_code click for a resend sends
        // that same stored number.
        HashMap<String, String> map = new HashMap<>();
        setMapParams(map, new String[]{"phone", "type"}, new String[]{phone, TYPE});

        HttpGetData.getInstance(this).
                getData(ServerHost.HOST + "/car/api.php/Index/GetCode",
                        map, new HttpGetData.GetResponseListener() {
                    @Override
                    public void getObject(Object res) {
                        YzCode yzCode = (YzCode) res;
                        // Kept in yzcode so that nextBtnTwo can compare the user's input against
                        // it without another request.
                        yzcode = yzCode.getCode();
                        Toast.makeText(ForgetPwdActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                        // Disabled again so the user must type into the code field, whose watcher
                        // re-enables the button.
                        btn_register.setEnabled(false);
                        verificationCode();

                        nextCode();
                    }

                    @Override
                    public void getError(String error) {
                        // Returning to the phone step makes the next button click validate the
                        // number and request a code again.
                        pageCount = PHONE_PAGE_INDEX;
                        Toast.makeText(ForgetPwdActivity.this, error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public <T extends Response> void getArrayList(ArrayList<T> list) {

                    }

                }, YzCode.class);
    }

    private void nextCode() {
        btn_register.setEnabled(false);
        lin_phone.setVisibility(View.GONE);
        lin_code.setVisibility(View.VISIBLE);
        lin_phone_number.setVisibility(View.VISIBLE);
        StringBuilder string = new StringBuilder(phone);
        // Masks the four digits after the first three, e.g. "13812345678" becomes "138****5678".
        string.replace(3, 7, "****");
        tv_phonenmb.setText(string);
    }

    /**
     * 点击验证码之后的下一步响应
     */
    private void nextBtnTwo() {
        String code = et_code.getText().toString().trim();
        if (code.isEmpty()) {
            Toast.makeText(this, "您输入的验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!code.equals(yzcode)) {
            Toast.makeText(this, "您输入的验证码错误", Toast.LENGTH_SHORT).show();
        } else {
            pageCount = PASSWORD_PAGE_INDEX;
            btn_register.setEnabled(false);
            lin_code.setVisibility(View.GONE);
            lin_pwd.setVisibility(View.VISIBLE);
            lin_phone_number.setVisibility(View.GONE);
            lin_pwd_two.setVisibility(View.VISIBLE);
            // From here on pageCount is 2, so each further button click goes to nextBtnThree.
            btn_register.setText("完成");
        }
    }

    private void nextBtnThree() {
        String pwd = et_pwd.getText().toString().trim();
        String pwdTwo = et_pwd_two.getText().toString().trim();

        if(pwd.isEmpty()){
            Toast.makeText(this,"您输入的密码不能为空", Toast.LENGTH_SHORT).show();
        }else if (!pwd.equals(pwdTwo)){
            Toast.makeText(this,"两次输入的密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
        }else {
            // Only the value that Utils.getSubMd5 derives from the MD5 of the password is sent as
            // token; the typed code is sent as well.
            String pwdMD5 = Utils.MD5(pwd);
            String token = Utils.getSubMd5(pwdMD5);
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            tm.getDeviceId();
            // This activity is passed as the OnUiChangeListener, and its onUichangeAfter is what
            // saves the phone and closes the screen.
            HttpManager.getHttpMangerInstance(this, this).actionForgetPwd("/Index/Forgetpwd", phone, token, et_code.getText().toString().trim());
        }
    }

    @Override
    public void actionToolLeft() {
        super.actionToolLeft();
        // Closes the screen from the toolbar's left action; whatever step the user had reached is
        // lost.
        finish();
    }


    /**
     * 点击验证码之后开始倒计时
     */
    TimerTask validateTask = null;
    /**
     * Counts seconds remaining before tv_code can request another code; it is reset to 59 each
     * time a countdown starts.
     */
    int countDown = 59;
    Timer validateTimer = new Timer();

    private void setValidateCodeTime() {
        // Each call creates a new task and stores it in validateTask, which the task uses to
        // cancel itself when the count runs out.
        validateTask = new TimerTask() {
            @Override
            public void run() {
                // Timer threads cannot touch views, so each tick posts its UI update to the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a start of 59 and a one-second period, the first tick at 0 s shows
                        // "59s" and the tick at 58 s shows "1s". At 59 s countDown is 0, so the
                        // button is re-enabled and the task is cancelled.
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
        countDown = 59;
        // Zero delay shows "59s" at once, and then one tick runs every 1000 ms on the shared
        // validateTimer.
        validateTimer.schedule(validateTask, 0, 1000);
    }


    private void verificationCode() {
        // Disabled at the same moment the countdown starts, so the user cannot request a second
        // code while it runs.
        tv_code.setEnabled(false);
        setValidateCodeTime();
    }

    @Override
    public void onUichangeBefore(String methed) {

    }

    private SharedPreferences.Editor sharedPreferences;

    @Override
    public void onUichangeAfter(String methed, Object obj) {
        // Saves the phone under "phone" in the "user_tompery" preferences. commit writes
        // synchronously, so the value is stored before finish() closes the screen.
        sharedPreferences = getSharedPreferences("user_tompery", MODE_PRIVATE).edit();
        sharedPreferences.putString("phone", phone);
        sharedPreferences.commit();
        Toast.makeText(this,"密码修改成功",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onUiError(String method, String err) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String method, ArrayList<T> datas) {

    }
}
