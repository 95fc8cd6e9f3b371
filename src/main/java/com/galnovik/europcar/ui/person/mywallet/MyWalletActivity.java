/*
 * Shows the user's wallet: the deposit balance and commission balance, with buttons to pay a
 * deposit, pay the difference up to the high deposit, get the deposit back and withdraw
 * commission. Requests go out through HttpManager, and each result comes back to onUichangeAfter
 * or onUiError keyed by its request path. The "/My/get_cost" result fills bean, servant, mark,
 * high and low, which the click handlers in onClick then read. Every button handler breaks out
 * while its field is still null, so clicks before the first wallet response do nothing.
 */
package com.galnovik.europcar.ui.person.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.bean.MoneyBean;
import com.galnovik.europcar.bean.SystemSetBean;
import com.galnovik.europcar.bean.TiXianBean;
import com.galnovik.europcar.bean.UserPowerBean;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.load_manager.LoadManager;
import com.galnovik.europcar.ui.main.YajinBackActivity;
import com.galnovik.europcar.ui.person.mygift.WithdrawDepositActivity;
import com.galnovik.europcar.util.NetWorkUtil;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyWalletActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    private Button btn_chongzhi, btn_tixian, btn_buchajia;
    private TextView tv_show_money, tv_show_money_yongjin;
    private ImageView img;
    private LoadManager load;
    private MoneyBean bean;
    private float yajing = 0;
    private float money = 0;
    /**
     * Deposit state from "/My/get_cost": "0" no deposit, "1" low deposit, "2" high deposit, "3"
     * withdrawal under review. It stays null until that first response arrives, and until then
     * onClick leaves the deposit buttons alone.
     */
    private String mark;
    /**
     * Set by the deposit choice dialog to "2" for the high deposit or "1" for the low one, the
     * same codes that mark uses. It keeps its last value between dialogs.
     */
    private String cash_type = "";
    private String type;
    Button commisstion_tixian;

    /**
     * Deposit amounts kept as strings from the wallet response. The difference button parses them
     * with Double.valueOf, so they must be numeric by the time that button is pressed.
     */
    private String high, low;
    /**
     * Commission amount as returned by the server. The commission button compares it against 0
     * as a number, so "0.00" counts as zero too.
     */
    String servant;

    boolean isNet;

    /**
     * Checks connectivity once, during onCreate. It does not block the requests that follow.
     */
    public void isNet() {
        // 初始化是否有网络
        isNet = NetWorkUtil.isNetworkAvalible(this);
        if (!isNet) {
            // 如果没有网络，弹出提示，点确定按钮，打开网络设置
            NetWorkUtil.checkNetwork(this);
        }
    }

    /**
     * df is created before initView so it already exists when the difference button formats an
     * amount. initView also sends the first wallet request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        isNet();
        setTitle("我的钱包");
        setRightText("明细");
        setLLMingxiStatus(ViewStatus.VIEW_VISIBILE);
        df = new DecimalFormat("0.00");
        initView();
    }

    /**
     * initData runs before getRequest so a LoadManager exists when the response or error arrives.
     * Every resume reloads the wallet, so the balance and buttons update after returning from the
     * payment or withdrawal screens.
     */
    @Override
    protected void onResume() {
        initData();
        getRequest();
        super.onResume();
    }

    @Override
    protected void initView() {
        btn_chongzhi = (Button) findViewById(R.id.btn_chongzhi);
        btn_tixian = (Button) findViewById(R.id.btn_tixian);
        // 补差价按钮
        btn_buchajia = (Button) findViewById(R.id.btn_buchajia);

        tv_show_money = (TextView)

                findViewById(R.id.tv_show_money);

        tv_show_money_yongjin = (TextView)

                findViewById(R.id.show_money_yongjin);

        img = (ImageView) findViewById(R.id.img);

        commisstion_tixian = (Button) findViewById(R.id.commisstion_tixian);

        super.initView();
        getRequest();
    }

    /**
     * The result arrives as command "/My/get_cost", which refreshes every wallet field and the
     * button visibility.
     */
    public void getRequest() {
        HttpManager.getHttpMangerInstance(this, this).actionMyWallet("/My/get_cost");
    }

    /**
     * The response sets yajing and fatemoney and then chains getUserPower, so the two requests
     * always run in that order.
     */
    public void getSys() {
        HttpManager.getHttpMangerInstance(this, this).actionSystemSet("/system/index");
    }

    public void getUserPower() {
        HttpManager.getHttpMangerInstance(this, this).actionUserPower("/User/code");
    }

    @Override
    public void actionToolLeft() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chongzhi:
                if (mark == null) {// 钱包数据还未返回
                    break;
                }
                if (mark.equals("0")) {
                    MessageDialog dialog = new MessageDialog(MyWalletActivity.this, null,
                            MessageDialog.STYLE_HORIZONTAL_5, null, null);
                    dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                        @Override
                        public void onDialogClick(String event, int index) {
                            String yajin = "";
                            // Index 1 picks the high deposit with cash_type "2", and index 2 picks
                            // the low one with "1". Any other index leaves yajin as "" and keeps
                            // the previous cash_type, and WalletInfoActivity is still opened.
                            switch (index) {
                                case 1:
                                    yajin = high;
                                    cash_type = "2";
                                    break;

                                case 2:
                                    yajin = low;
                                    cash_type = "1";
                                    break;
                            }
                            // money_key "chongzhi" with pay_type "1" marks this as a full deposit
                            // payment. The difference flow below sends "chajia" and "2" instead.
                            Bundle data = new Bundle();
                            data.putString("money", yajin);
                            data.putString("money_key", "chongzhi");
                            data.putString("pay_type", "1");
                            data.putString("cash_type", cash_type);
                            jump(WalletInfoActivity.class, data, false);
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtil.showShort(getApplicationContext(), "您已交押金，请选择其他服务");
                }
                break;
            case R.id.btn_buchajia:

                if (mark == null) {// 钱包数据还未返回
                    break;
                }
                // 有提现申请在审核中时不能补差价
                if (mark.equals("3")) {
                    final MessageDialog dialog = new MessageDialog(MyWalletActivity.this,
                            null, MessageDialog.STYLE_HORIZONTAL_1, "有提现申请正在审核中不能充值",
                            new String[]{"确定"});
                    dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {

                        @Override
                        public void onDialogClick(String event, int index) {
                            if (index == MessageDialog.BUTTON_POSITION_ONE) {
                                dialog.dismiss();

                            }
                        }
                    });
                    dialog.show();

                } else if (mark.equals("1")) {
                    // 高押金减低押金得出差价，保留两位小数
                    Double chajia = Double.valueOf(high) - Double.valueOf(low);
                    String format_chajia = df.format(chajia);

                    Log.i("差价是是多少", chajia + "   " + format_chajia);
                    Bundle data = new Bundle();
                    data.putString("money", String.valueOf(format_chajia));
                    data.putString("money_key", "chajia");
                    data.putString("pay_type", "2");
                    jump(WalletInfoActivity.class, data, false);
                } else {
                    ToastUtil.showShort(getApplicationContext(), "您不是低押金用户，暂时无法补押金差价");
                }
                break;
            case R.id.btn_tixian:
                if (mark == null) {// 钱包数据还未返回
                    break;
                }
                // Codes "0" and "3" block the withdrawal with a dialog. "1", "2" and any other
                // code go on to the refund screen.
                if (mark.equals("0")) {
                    // 弹出提示框：您当前无押金，不能提现
                    MessageDialog dialog = new MessageDialog(MyWalletActivity.this, null,
                            MessageDialog.STYLE_HORIZONTAL_1, "您当前无押金,不能提现",
                            new String[]{"确定"});
                    dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                        @Override
                        public void onDialogClick(String event, int index) {
                            if (index == MessageDialog.BUTTON_POSITION_ONE) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                    // return, unlike break, skips super.onClick(v) below for this click.
                    return;
                } else if (mark.equals("3")) {

                    MessageDialog dialog = new MessageDialog(MyWalletActivity.this, null,
                            MessageDialog.STYLE_HORIZONTAL_1, "有提现申请正在审核中不能重复提现",
                            new String[]{"确定"});
                    dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {

                        @Override
                        public void onDialogClick(String event, int index) {
                            if (index == MessageDialog.BUTTON_POSITION_ONE) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                    return;

                } else {
                    Intent intent = new Intent(MyWalletActivity.this, YajinBackActivity.class);
                    // The amount sent is the text currently shown, so it is the balance from the
                    // most recent wallet response.
                    intent.putExtra("money", tv_show_money.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.commisstion_tixian:
                if (servant == null) {// 钱包数据还未返回
                    break;
                }
                // Only an exact numeric zero is blocked. Any other number, negative ones included,
                // opens the withdrawal screen, and a non-numeric string makes Double.valueOf
                // throw.
                if (Double.valueOf(servant) == 0) {
                    MessageDialog dialog = new MessageDialog(MyWalletActivity.this, null,
                            MessageDialog.STYLE_HORIZONTAL_1, "您的佣金金额为0，暂不能提现",
                            new String[]{"确定"});
                    dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                        @Override
                        public void onDialogClick(String event, int index) {
                            if (index == MessageDialog.BUTTON_POSITION_ONE) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                    return;

                } else {
                    jump(WithdrawDepositActivity.class, false);
                }


                break;
            // bean is still null before the first wallet response, and in that case null is what
            // gets put into the bundle.
            case R.id.ll_mingxi:
                Bundle bundle = new Bundle();
                bundle.putParcelable("intent_my_wallet", bean);
                jump(MoneyDetailActivity.class, bundle, false);
                break;
        }
        // This runs after every case that ends with break and for any id not handled above,
        // passing the click on to the base class.
        super.onClick(v);
    }

    /**
     * 退押金,提现
     *
     * @param tixian
     */
    private void getData(String tixian, String cash_type) {
        // This posts to the same path as tiXian, so both responses are handled by the
        // "/My/upmoney" branch of onUichangeAfter.
        HttpManager.getHttpMangerInstance(this, this).tixian("/My/upmoney", cash_type, tixian);
    }

    /**
     * 提现
     *
     * @param moeny
     */
    public void tiXian(String moeny) {
        HttpManager.getHttpMangerInstance(this, this).actionTiXian("/My/upmoney", moeny);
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
        // A new LoadManager is made on each call from the root view of img. So initView must run
        // first, as onCreate ensures before onResume.
        load = new LoadManager(img.getRootView());
    }

    @Override
    public void onUichangeBefore(String command) {

    }

    DecimalFormat df;


    /**
     * The command string chooses how res is cast, so a result of another type for a given path
     * would throw ClassCastException.
     */
    @Override
    public void onUichangeAfter(String command, Object res) {
        if (command.equals("/My/get_cost")) {// 个人钱包返回数据
            Log.i("返回的数据", new Gson().toJson(res));
            // The success state is set only while loading, so the repeated requests from initView
            // and onResume don't change a load that has already finished.
            if (LoadManager.STATE_LOADDING == load.getLoadState()) {
                load.loadSuccess();
            }
            bean = (MoneyBean) res;
            Log.i("用户押金余额", bean.getMoney());
            Log.i("抵押金额度", bean.getLow());
            Log.i("高押金额度", bean.getUp());
            Log.i("佣金金额", bean.getServant());
            Log.i("押金类型", bean.getCash_type());

            servant = bean.getServant();
            // 可用余额
            tv_show_money.setText(bean.getMoney());
            tv_show_money_yongjin.setText(bean.getServant());
            mark = bean.getCash_type();
            // 保存一下
            high = bean.getUp();
            low = bean.getLow();

            // 0没交押金 1低押金 2高押金 3提现
            if ("1".equals(mark)) {
                btn_chongzhi.setVisibility(View.GONE);
                btn_buchajia.setVisibility(View.VISIBLE);
            } else if ("2".equals(mark)) {
                btn_chongzhi.setVisibility(View.GONE);
                btn_buchajia.setVisibility(View.GONE);
            } else if ("0".equals(mark)) {
                btn_chongzhi.setVisibility(View.VISIBLE);
                btn_buchajia.setVisibility(View.VISIBLE);
            } else if ("3".equals(mark)) {// 有提现申请 不能补差价
                btn_chongzhi.setVisibility(View.GONE);
                btn_buchajia.setVisibility(View.GONE);
            }

        } else if (command.equals("/system/index")) {// 系统设置返回的数据
            SystemSetBean bean = (SystemSetBean) res;
            // Float.parseFloat throws if the cost is not numeric. fatemoney keeps the raw string.
            yajing = Float.parseFloat(bean.getCost());
            fatemoney = bean.getCost();
            getUserPower();
        } else if (command.equals("/My/upmoney")) {
            Log.i("提现返回值", new Gson().toJson(res));
            final MessageDialog dialog;
            TiXianBean bean = (TiXianBean) res;
            // Only success "1" shows the confirmation and reloads the wallet. Any other value is
            // silently ignored.
            if (bean.getData().getSuccess().equals("1")) {
                dialog = new MessageDialog(MyWalletActivity.this, null,
                        MessageDialog.STYLE_HORIZONTAL_1, "您的提现申请已提交,系统会在3到5个工作日退还至您指定的账号",
                        new String[]{"确定"});
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {

                    @Override
                    public void onDialogClick(String event, int index) {
                        if (index == MessageDialog.BUTTON_POSITION_ONE) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                // Reloading picks up the new state, such as mark "3", which then blocks further
                // withdrawals and difference payments.
                getRequest();
            }
        } else if (command.equals("/User/code")) {
            UserPowerBean powerBean = (UserPowerBean) res;
            // This ends the loading state here too, because this response is the last step of the
            // getSys chain.
            if (LoadManager.STATE_LOADDING == load.getLoadState()) {
                load.loadSuccess();
            }
            powerBean.getUser_state();
            powerBean.getState();

        }
    }

    private String fatemoney;

    @Override
    public <T extends Response> void onUichangeAfter(String command, ArrayList<T> res) {

    }

    /**
     * A wallet load failure shows the failure view, but only while loading. Its retry button sets
     * loading again and requests the wallet once more. Withdrawal failures show the server's error
     * text in a dialog. Errors for all other commands are ignored.
     */
    @Override
    public void onUiError(String command, String error) {
        if (command.equals("/My/get_cost")) {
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
        if (command.equals("/My/upmoney")) {
            final MessageDialog dialog = new MessageDialog(MyWalletActivity.this, null,
                    MessageDialog.STYLE_HORIZONTAL_1, error, new String[]{"确定"});
            dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {

                @Override
                public void onDialogClick(String event, int index) {
                    if (index == MessageDialog.BUTTON_POSITION_ONE) {// 点击确定关闭提示框
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }
}
