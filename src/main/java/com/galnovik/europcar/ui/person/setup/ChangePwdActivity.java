/*
 * Runs a two-step password change on one screen: first the old password is checked by the server,
 * then a new password is typed twice and sent. Both steps post to the same Password endpoint with
 * uid, token, a hashed password, a type flag and the device IMEI; only the type value tells them
 * apart. pageCount holds the current step, and registerBtn reads it on each button press. A
 * successful old-password check reveals the two new-password rows and relabels the button. A
 * successful new-password submit opens LoginActivity.
 */
package com.galnovik.europcar.ui.person.setup;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.europcar.R;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.login.LoginActivity;
import com.galnovik.europcar.util.Utils;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改密码
 */
public class ChangePwdActivity extends AppNavigationActivity {

    /**
     * Holds the old password typed in the first step, even though the field name says phone.
     */
    private EditText et_old_phone;
    private EditText et_code;
    private EditText et_pwd;
    private EditText et_pwd_two;
    private Button btn_register;

    //请求类型：校验旧密码 / 提交新密码
    private static final String TYPE_OLD = "1";
    private static final String TYPE_NEW = "2";

    private static int PHONE_PAGE_INDEX = 0; //输入旧密码
    private static int CODE_PAGE_INDEX = 1; //旧密码校验通过
    private static int PWD_INDEX = 2; //输入新密码

    private LinearLayout lin_pwd, lin_pwd_two;

    /**
     * Only ever PHONE_PAGE_INDEX at start or PWD_INDEX after a successful check. CODE_PAGE_INDEX
     * is set just before nextBtnTwo, which replaces it at once.
     */
    private int pageCount = 0; //第几个页面

    /**
     * Kept from the first step so sendOldPwd can hash it after registerBtn has trimmed it.
     */
    private String oldPwd;

    private SharedPreferences.Editor sharedPreferences;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // initView must run first, because editAddText uses the views it looks up.
        initView();
        editAddText();
    }

    @Override
    protected void initView() {
        setTitle("修改密码");
        et_old_phone = (EditText) findViewById(R.id.et_old_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_two = (EditText) findViewById(R.id.et_pwd_two);
        btn_register = (Button) findViewById(R.id.btn_register);
        lin_pwd = (LinearLayout) findViewById(R.id.lin_pwd);
        lin_pwd_two = (LinearLayout) findViewById(R.id.lin_pwd_two);
        super.initView();
    }

    /**
     * 过滤不能输入的字符串
     */
    private void editAddText() {
        // Starts disabled; the text watchers below enable it once a watched field has text.
        btn_register.setEnabled(false);

        // The shared filter drops typed spaces and newlines in all three password fields.
        et_old_phone.setFilters(new InputFilter[]{filter});
        et_pwd.setFilters(new InputFilter[]{filter});
        et_pwd_two.setFilters(new InputFilter[]{filter});

        et_old_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the cursor at the end after each change.
                et_old_phone.setSelection(s.length());
                // Only et_old_phone and et_pwd toggle the button; et_pwd_two never changes it.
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
                // Same rule as the old-password field. After nextBtnTwo disables the button,
                // typing here enables it again.
                et_pwd.setSelection(s.length());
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
        et_pwd_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only moves the cursor; the confirm field has no say in the button state.
                et_pwd_two.setSelection(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initListener() {
        btn_register.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_register: //下一步/完成
                registerBtn();
                break;
        }
    }

    /**
     * Returning "" throws the inserted text away and null keeps it. Only an insertion that is
     * exactly one space or one newline is dropped, so a pasted "a b" gets through.
     */
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence src, int start,
                                   int end, Spanned dst, int dstart, int dend) {
            if (src.equals(" ") || src.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    /**
     * 按当前步骤处理按钮点击
     */
    private void registerBtn() {
        // The steps are checked from last to first so one click runs one step. If CODE_PAGE_INDEX
        // were checked before PWD_INDEX, nextBtnTwo would set PWD_INDEX and nextBtnThree would run
        // in the same click.
        if (pageCount == PWD_INDEX) {
            nextBtnThree();
        }

        if (pageCount == CODE_PAGE_INDEX) {
            nextBtnTwo();
        }

        if (pageCount == PHONE_PAGE_INDEX) {
            // Trimmed before checking, so an input of only spaces counts as empty and shows the
            // toast instead of a request.
            oldPwd = et_old_phone.getText().toString().trim();
            if (oldPwd.isEmpty()) {
                Toast.makeText(this, "您输入的原密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                sendOldPwd();
            }
        }
    }

    /**
     * 发送旧密码
     */
    private void sendOldPwd() {
        // The server gets the MD5 digest after it passes through Utils.getSubMd5, never the plain
        // password; nextBtnThree hashes the new password the same way.
        String oldMd5 = Utils.MD5(oldPwd);
        String newOldMd5 = Utils.getSubMd5(oldMd5);

        HashMap<String, String> map = new HashMap<>();
        // setMapParams pairs the keys and values by position, so both arrays must stay in the same
        // order.
        setMapParams(map, new String[]{"uid", "token", "pwd", "type", "imei"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(), newOldMd5, TYPE_OLD,
                        TelephonyUtils.getInstance(this).getIMEI()});
        String url = ServerHost.HOST + "/car/api.php/Login/Password";
        HttpGetData.getInstance(this).getData(url, map, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object object) {
                // Success moves to the new-password step. On an error a toast shows and pageCount
                // stays at the first step, so the next click sends the old password again.
                pageCount = CODE_PAGE_INDEX;
                nextBtnTwo();
            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> list) {

            }

            @Override
            public void getError(String exception) {
                Toast.makeText(ChangePwdActivity.this, exception, Toast.LENGTH_SHORT).show();
            }
        }, ResponseBean.class);
    }

    /**
     * 下一步 2 显示新密码输入框
     */
    private void nextBtnTwo() {
        // Disabled again until et_pwd gets text, so a click cannot submit empty new-password
        // fields.
        btn_register.setEnabled(false);
        lin_pwd.setVisibility(View.VISIBLE);
        lin_pwd_two.setVisibility(View.VISIBLE);
        btn_register.setText("完成");
        // Makes the next registerBtn call run nextBtnThree.
        pageCount = PWD_INDEX;
    }

    /**
     * 下一步 3 提交新密码
     */
    private void nextBtnThree() {
        String pwd = et_pwd.getText().toString().trim();
        String pwdTwo = et_pwd_two.getText().toString().trim();

        // The checks run in order and stop at the first failure: empty, mismatch, then length.
        if (pwd.isEmpty()) {  //判断密码是否为空
            Toast.makeText(this, "您输入的密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!pwd.equals(pwdTwo)) {//判断两次密码是否一致
            Toast.makeText(this, "两次输入的密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6 && pwdTwo.length() < 6) { //判断密码是否小于6位
            Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
        } else {
            String pwdMd5 = Utils.MD5(pwd);
            String newPwdMd5 = Utils.getSubMd5(pwdMd5);
            // The hashed new password is compared with the userpwd stored in the login info, so
            // typing the same password again is refused before any request is sent.
            if (newPwdMd5.equals(EuropCarApplication.getInstance().getLoginInfo().getUserpwd())) {
                Toast.makeText(this, "密码不能和原密码相同", Toast.LENGTH_SHORT).show();
                return;
            }

            HashMap<String, String> map = new HashMap<>();
            setMapParams(map, new String[]{"uid", "token", "pwd", "type", "imei"},
                    new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                            EuropCarApplication.getInstance().getLoginInfo().getToken(), newPwdMd5, TYPE_NEW,
                            TelephonyUtils.getInstance(this).getIMEI()});
            String url = ServerHost.HOST + "/car/api.php/Login/Password";
            HttpGetData.getInstance(this).getData(url, map, new HttpGetData.GetResponseListener() {
                @Override
                public void getObject(Object object) {
                    Toast.makeText(ChangePwdActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                    // A successful change shows the toast and then opens LoginActivity through
                    // jump.
                    jump(LoginActivity.class, true);
                }

                @Override
                public <T extends Response> void getArrayList(ArrayList<T> list) {

                }

                @Override
                public void getError(String exception) {
                    Toast.makeText(ChangePwdActivity.this, exception, Toast.LENGTH_SHORT).show();
                }
            }, ResponseBean.class);
        }
    }

    @Override
    public void actionToolLeft() {
        super.actionToolLeft();
        // The toolbar's left action closes this screen once the base handling has run.
        finish();
    }
}
