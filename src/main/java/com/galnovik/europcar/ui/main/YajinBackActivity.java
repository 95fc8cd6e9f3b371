/*
 * A deposit-refund request screen: it shows the deposit amount passed in by the caller, loads the
 * user's pay number and name, and lets the user tick one or more of seven refund reasons and type
 * a free-text note. Submitting first requires the agreement checkbox and at least one ticked
 * reason, then a confirmation dialog, and only then tiXian posts the amount, the note and the
 * reason codes. A success answer shows a notice whose confirm button closes the screen. The
 * single-object onUichangeAfter callback repeats that same success handling for results delivered
 * through HttpManager.
 */
package com.galnovik.europcar.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.View.dialog.BaseNiceDialog;
import com.galnovik.europcar.View.dialog.NiceDialog;
import com.galnovik.europcar.View.dialog.ViewConvertListener;
import com.galnovik.europcar.View.dialog.ViewHolder;
import com.galnovik.europcar.bean.PersonInfobeans;
import com.galnovik.europcar.bean.TiXianBean;
import com.galnovik.europcar.net.HttpOnNextListener;
import com.galnovik.europcar.net.NetWorks;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.toobar.CheckRadioButton;
import com.galnovik.europcar.util.NetWorkUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class YajinBackActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener{

    /**
     * Amount string from the "money" intent extra. It is shown with a ¥ prefix and sent unchanged
     * in the refund request, and it is null when the extra is absent.
     */
    private String money;
    private CheckBox checkbox;

    private EditText message_submit;
    /**
     * Result of the last isNet() check; false means no network was reported.
     */
    boolean isNet;
    private String customReason;
    private RelativeLayout re_money;
    private String name;
    private String phonenub;
    private TextView moneys;
    private RelativeLayout re_car_num;
    private RelativeLayout re_car_status;
    private RelativeLayout re_car_high;
    private RelativeLayout re_car_other;
    private RelativeLayout re_car_APP;
    private RelativeLayout re_car_others;
    private TextView user;

    /**
     * Queries network availability and, when none is found, lets NetWorkUtil.checkNetwork react.
     * onCreate still goes on to initView either way.
     */
    public void isNet() {
        isNet = NetWorkUtil.isNetworkAvalible(YajinBackActivity.this);
        if (!isNet) {
            NetWorkUtil.checkNetwork(YajinBackActivity.this);
            return;
        }
    }
    /**
     * 单选框
     */
    int mLastCheckedId;
    /**
     * Seven independent reason toggles; button n is sent as reason code "n" by tiXian, so button 3
     * becomes "3".
     */
    private CheckRadioButton checkRadioButton1;
    private CheckRadioButton checkRadioButton2;
    private CheckRadioButton checkRadioButton3;
    private CheckRadioButton checkRadioButton4;
    private CheckRadioButton checkRadioButton5;
    private CheckRadioButton checkRadioButton6;
    private CheckRadioButton checkRadioButton7;

    List<String> listsss = new ArrayList<>();
    /**
     * Reason codes of the current submission, rebuilt by tiXian on every call.
     */
    List<String> reasonList = new ArrayList<>();
    /**
     * Array form of reasonList handed to the request, and reset to empty when the request fails.
     */
    String[] stringArray;
    private TextView tx_frem;
    private TextView re_submit;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yajin_back);
        isNet();
        initView();
    }
    @Override
    protected void initView() {
        // The title text is set here before the views are bound.
        setTitle("押金退还");
        Intent intent = getIntent();
        // 查找布局文件用到的所有组件
        radioGroup = (RadioGroup) findViewById(R.id.rg_pay);
        // 获取默认选中的按钮ID
        mLastCheckedId = radioGroup.getCheckedRadioButtonId();
        checkRadioButton1 = (CheckRadioButton) findViewById(R.id.rb_alipay);
        checkRadioButton2 = (CheckRadioButton) findViewById(R.id.rb_car);
        checkRadioButton3 = (CheckRadioButton) findViewById(R.id.rb_status);
        checkRadioButton4 = (CheckRadioButton) findViewById(R.id.rb_high);
        checkRadioButton5 = (CheckRadioButton) findViewById(R.id.rb_other);
        checkRadioButton6 = (CheckRadioButton) findViewById(R.id.rb_APP);
        checkRadioButton7 = (CheckRadioButton) findViewById(R.id.rb_others);

        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tx_frem = (TextView) findViewById(R.id.tx_frem);
        re_submit = (TextView) findViewById(R.id.re_submit);
        moneys = (TextView) findViewById(R.id.moneys);
        user = (TextView) findViewById(R.id.user);
        re_money = (RelativeLayout) findViewById(R.id.re_money);
        re_car_num = (RelativeLayout) findViewById(R.id.re_car_num);
        re_car_status = (RelativeLayout) findViewById(R.id.re_car_status);
        re_car_high = (RelativeLayout) findViewById(R.id.re_car_high);
        re_car_other = (RelativeLayout) findViewById(R.id.re_car_other);
        re_car_APP = (RelativeLayout) findViewById(R.id.re_car_APP);
        re_car_others = (RelativeLayout) findViewById(R.id.re_car_others);
        message_submit = (EditText) findViewById(R.id.message_submit);
        getApplicationContext().getSharedPreferences("user_tompery", MODE_PRIVATE);
        // If the extra is missing or empty, the amount label keeps whatever text the layout gives
        // it.
        money = intent.getStringExtra("money");
        if(!TextUtils.isEmpty(money)){
            moneys.setText("¥"+money);
        }
        // The base initView runs only after every field above is bound.
        super.initView();
    }

    /**
     * True when at least one of the seven toggles is checked; several may be checked at once. With
     * buttons 2 and 5 checked it returns true, and with none checked it returns false, which
     * blocks submission in onClick.
     */
    public boolean ischacks() {
        boolean ischack = false;
        if (checkRadioButton1.isChecked()
                || checkRadioButton2.isChecked()
                || checkRadioButton3.isChecked()
                || checkRadioButton4.isChecked()
                || checkRadioButton5.isChecked()
                || checkRadioButton6.isChecked()
                || checkRadioButton7.isChecked()) {
            ischack = true;
        }
        return ischack;
    }

    @Override
    protected void initListener() {
        tx_frem.setOnClickListener(this);
        re_submit.setOnClickListener(this);
        re_money.setOnClickListener(this);
        // Each row forwards taps to its toggle through performClick, so tapping anywhere on a row
        // flips that reason exactly as a tap on the button itself would.
        re_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadioButton1.performClick();
            }
        });
        re_car_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadioButton2.performClick();
            }
        });
        re_car_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadioButton3.performClick();
            }
        });
        re_car_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadioButton4.performClick();
            }
        });

        re_car_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadioButton5.performClick();
            }
        });

        re_car_APP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadioButton6.performClick();
            }
        });
        re_car_others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadioButton7.performClick();
            }
        });

    }

    @Override
    protected void initData() {
        // Loads the profile once. On success the user label shows the pay number and the username
        // joined by one space; on failure only a short toast appears and the label keeps its
        // layout text.
        NetWorks.getPersionInfoData(new HttpOnNextListener<PersonInfobeans>(this) {
            @Override
            public void onSuccess(PersonInfobeans response) {
                phonenub = response.getData().getPaynumber();
                name = response.getData().getUsername();
                user.setText(phonenub + " " + name);
            }
            @Override
            public void onFail(PersonInfobeans response) {
                super.onFail(response);
                Toast.makeText(YajinBackActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tx_frem://纯粹的点击
                // Disclaimer dialog, 280 wide, that can be cancelled by tapping outside it; its
                // dismiss row closes it.
                NiceDialog.init()
                        .setLayoutId(R.layout.dialog_mianze)     //设置dialog布局文件
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                RelativeLayout dismiss= (RelativeLayout) holder.getView(R.id.dismiss);
                                dismiss.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                        .setWidth(280)  //dialog宽度
                        .setOutCancel(true)     //点击外部是否取消
                        .setAnimStyle(R.style.EnterExitAnimation)   //进出动画
                        .show(getSupportFragmentManager());


                break;
            case R.id.re_submit://提现押金
                // The agreement checkbox is tested before the reasons, so with neither satisfied
                // the user sees only the agreement prompt.
                if (!checkbox.isChecked()) {
                    Toast.makeText(this, "请先阅读《示例租车免责说明》", Toast.LENGTH_SHORT).show();
                } else if (ischacks() == false) {
                    Toast.makeText(this, "请先填写押金退还原因！", Toast.LENGTH_SHORT).show();
                } else {
                    // Confirmation step: nothing is sent until the user accepts this dialog.
                    final MessageDialog tixian_dialog = new MessageDialog(this, null, MessageDialog.STYLE_HORIZONTAL_3, "确认提现押金?提现后您将无法用车!", new String[]{"确定", "取消"});
                    tixian_dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                        @Override
                        public void onDialogClick(String event, int index) {
                            // Only the first button sends the request; any other index just
                            // dismisses the dialog.
                            if (index == MessageDialog.BUTTON_POSITION_ONE) {
                                tiXian("1");
                            } else {
                                tixian_dialog.dismiss();
                            }
                        }
                    });
                    tixian_dialog.show();
                }
                break;
        }
    }

    /**
     * Collects reason codes in fixed order 1 to 7 from the checked toggles, e.g. buttons 2 and 5
     * give ["2", "5"], takes the note text, which may be an empty string, and posts both with
     * money.
     */
    public void tiXian(String type) {

        // 重新提交时不保留上次的原因
        reasonList.clear();
        if (checkRadioButton1.isChecked()) {
            reasonList.add("1");
        }
        if (checkRadioButton2.isChecked()) {
            reasonList.add("2");
        }
        if (checkRadioButton3.isChecked()) {
            reasonList.add("3");
        }
        if (checkRadioButton4.isChecked()) {
            reasonList.add("4");
        }
        if (checkRadioButton5.isChecked()) {
            reasonList.add("5");
        }
        if (checkRadioButton6.isChecked()) {
            reasonList.add("6");
        }
        if (checkRadioButton7.isChecked()) {
            reasonList.add("7");
        }

        // Converts the codes to the array form the request expects; with nothing checked this is
        // an empty array.
        stringArray = reasonList.toArray(new String[reasonList.size()]);
        customReason = message_submit.getText().toString();
        // Sends the two fixed "1" arguments, the amount, the note and the reason codes; the result
        // arrives in one of the two callbacks below.
        NetWorks.postListData("1", "1", money, customReason, stringArray, new HttpOnNextListener<TiXianBean>(this) {
            @Override
            public void onSuccess(TiXianBean response) {
                // Only a success value of "1" shows the submitted notice; any other value produces
                // no feedback at all.
                if (response.getData().getSuccess().equals("1")) {
                    final MessageDialog dialog = new MessageDialog(YajinBackActivity.this, null, MessageDialog.STYLE_HORIZONTAL_1, "您的提现申请已提交,系统会在3到5个工作日退还至您指定的账号", new String[]{"确定"});
                    dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                        @Override
                        public void onDialogClick(String event, int index) {
                            if (index == MessageDialog.BUTTON_POSITION_ONE) {
                                // The screen closes only when the notice's confirm button is
                                // pressed.
                                finish();

                            }
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onFail(TiXianBean response) {
                super.onFail(response);
                // The server's info text is shown so the user learns why the refund failed; the
                // inputs stay as they were, so a resubmit rebuilds the codes from them.
                stringArray = new String[]{};
                Toast.makeText(YajinBackActivity.this, response.getInfo(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * These HttpManager callbacks are left empty, so errors and list results from that path are
     * ignored.
     */
    @Override
    public void onUiError(String command, String error) {

    }

    @Override
    public void onUichangeBefore(String command) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {

    }

    @Override
    public void onUichangeAfter(String command, Object res) {
        // Treats the result as a refund answer and repeats the success handling of tiXian's
        // onSuccess: a value of "1" shows the notice, whose confirm button closes the screen.
        TiXianBean bean = ((TiXianBean) res);
        if (bean.getData().getSuccess().equals("1")) {
            final MessageDialog dialog = new MessageDialog(YajinBackActivity.this, null, MessageDialog.STYLE_HORIZONTAL_1, "您的提现申请已提交,系统会在3到5个工作日退还至您指定的账号", new String[]{"确定"});
            dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                @Override
                public void onDialogClick(String event, int index) {
                    if (index == MessageDialog.BUTTON_POSITION_ONE) {
                        finish();
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; no state is released here.
        super.onDestroy();
    }
}
