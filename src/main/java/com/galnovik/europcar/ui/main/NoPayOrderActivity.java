/*
 * Shows an unpaid order whose amounts, addresses and times all come from the launching Intent, and
 * lets the user choose Alipay or WeChat Pay and optionally a coupon picked in CouponActivity. On
 * pay, the coupon amount is subtracted from the order total, and the result is sent with the order
 * id and coupon fields to the Pay/Index endpoint. The server reply is parsed into the response
 * class that matches the chosen method and handed to the Alipay or WeChat helper. Alipay reports
 * back through a callback, while WeChat reports through a broadcast receiver that is registered in
 * initData and unregistered in onDestroy. Both success paths call the commission endpoint, set
 * result 517 and jump to MyOrderActivity.
 */
package com.galnovik.europcar.ui.main;

import com.galnovik.europcar.util.httpUtils.ServerHost;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.AlipayOrderInfoResponse;
import com.galnovik.europcar.bean.WPayOrderInfoBean;
import com.galnovik.europcar.bean.WPayOrderInfoReponse;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.ui.person.myorder.MyOrderActivity;
import com.galnovik.europcar.ui.person.mywallet.CouponActivity;
import com.galnovik.europcar.util.AlipayUtil;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.WXEPayUtil;
import com.galnovik.europcar.util.httpUtils.HttpManager;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.galnovik.europcar.wxapi.WXPayEntryActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 未支付订单
 */
public class NoPayOrderActivity extends AppNavigationActivity implements HttpManager.OnUiChangeListener {

    /**
     * Order total as a decimal string from the "money" extra; it is parsed with Float and Double
     * in several places, so it must hold a number.
     */
    private String money;
    /**
     * Amount actually charged, formatted to two decimals; it is set only when the pay button
     * passes its checks, and getCommisstion later reuses it.
     */
    private String final_moeney;
    DecimalFormat df;
    private ProgressDialog proDialog;
    private TextView tv_start_time;
    private TextView tv_end_time;
    TextView tv_money, tv_real_pay_money, tv_coupon, pay;
    String oid;
    /**
     * "0" means no method chosen yet, "1" means Alipay and "2" means WeChat; these same strings
     * are sent to the server as "type".
     */
    private String pay_type = "0";
    RadioButton rb_alipay, rb_weixin;
    /**
     * "2" means no coupon and "1" means a coupon was chosen; it is sent to the server as
     * "iscoupon".
     */
    private String iscoupon = "2";
    RelativeLayout re_zf, re_wx, re_use_coupon;
    /**
     * Amount and id of the chosen coupon as returned by CouponActivity; "0" for both means no
     * coupon, so the pay arithmetic subtracts nothing.
     */
    String no_money, huidiao_money = "0", huidiao_id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nopayorderactivity);
        initView();
    }

    @Override
    protected void initView() {
        // Two fixed decimals, e.g. 25 becomes "25.00", for the charged amount and the displayed
        // payable amount.
        df = new DecimalFormat("0.00");
        setTitle("未支付订单");
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        String car_number = intent.getStringExtra("car_number");
        String start_address = intent.getStringExtra("start_address");
        String end_address = intent.getStringExtra("end_address");
        String sum_time = intent.getStringExtra("sum_time");
        String longX = intent.getStringExtra("longX");
        oid = intent.getStringExtra("oid");
        String baoxian_money = intent.getStringExtra("baoxian");
        String cost = intent.getStringExtra("cost");
        String stop_cost = intent.getStringExtra("stop_cost");
        String start_time = intent.getStringExtra("start_time");
        String end_time = intent.getStringExtra("end_time");
        tv_money = (TextView) findViewById(R.id.tv_money);
        TextView tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        TextView tv_start_address = (TextView) findViewById(R.id.tv_start_address);
        TextView tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        TextView tv_sum_time = (TextView) findViewById(R.id.tv_sum_time);
        TextView tv_long = (TextView) findViewById(R.id.tv_long);
        TextView baoxian = (TextView) findViewById(R.id.baoxian);
        TextView tv_cost = (TextView) findViewById(R.id.tv_cost);
        TextView tv_stop_cost = (TextView) findViewById(R.id.tv_stop_cost);
        TextView tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        pay = (TextView) findViewById(R.id.pay);
        re_zf = (RelativeLayout) findViewById(R.id.re_zf);
        rb_alipay = (RadioButton) findViewById(R.id.rb_alipay);
        re_wx = (RelativeLayout) findViewById(R.id.re_wx);
        rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
        re_use_coupon = (RelativeLayout) findViewById(R.id.re_use_coupon);
        tv_real_pay_money = (TextView) findViewById(R.id.tv_real_pay_money);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_money.setText(money + "元");
        tv_car_num.setText(car_number);
        tv_start_address.setText(start_address);
        tv_end_address.setText(end_address);
        tv_sum_time.setText(sum_time);
        tv_long.setText(longX + "公里");
        baoxian.setText(baoxian_money + "元");
        tv_cost.setText(cost + "元");
        tv_stop_cost.setText(stop_cost + "元");
        tv_real_pay_money.setText(money + "元");
        tv_start_time.setText(start_time);
        tv_end_time.setText(end_time);
        // Points shown are the total divided by ten and truncated toward zero, e.g. "45.6" gives
        // 4.56 and then 4.
        tv_integral.setText("积分+" + String.valueOf((int) (Float.parseFloat(money) / 10)));
        super.initView();
    }


    @Override
    public void actionToolLeft() {
        finish();
        super.actionToolLeft();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.re_zf:
                pay_type="1";
                rb_alipay.setChecked(true);
                rb_weixin.setChecked(false);
                break;
            case R.id.rb_alipay:
                pay_type="1";
                rb_alipay.setChecked(true);
                rb_weixin.setChecked(false);
                break;
            case R.id.re_wx:
                pay_type="2";
                rb_alipay.setChecked(false);
                rb_weixin.setChecked(true);
                break;
            case R.id.rb_weixin:
                pay_type="2";
                rb_alipay.setChecked(false);
                rb_weixin.setChecked(true);
                break;
            case R.id.pay:
                // Paying is refused until one of the two methods has been tapped, because pay_type
                // starts at "0".
                if ("0".equals(pay_type)) {
                    ToastUtil.showShort(getApplicationContext(),"请先选择支付方式");
                } else {
                    // 计算时判断钱数是否够用
                    if (Double.parseDouble(money) <= Double.parseDouble(huidiao_money)) {
                        // A coupon worth as much as or more than the total is rejected, e.g. total
                        // 30 with coupon 30, so the charged amount never reaches zero or below.
                        ToastUtil.showShort(getApplicationContext(), "您选择的优惠券金额大于消费总额，请重新选择");
                        break;
                    } else if (Double.parseDouble(money) > Double.parseDouble(huidiao_money)){
                        // For example, total "30" with coupon "5" gives 25.0, and final_moeney
                        // becomes "25.00".
                        double dou_money = Double.parseDouble(money) - Double.parseDouble(huidiao_money);
                        final_moeney = df.format(dou_money);
                    }
                    // At this point pay_type is "1" or "2" and final_moeney holds the discounted
                    // amount.
                    getOrderInfo(pay_type, final_moeney);
                }
                break;
            case R.id.re_use_coupon:
                //使用优惠券
                Intent intent = new Intent(getApplicationContext(), CouponActivity.class);
                // CouponActivity receives the order total, presumably to judge which coupons
                // apply.
                intent.putExtra("total_money", money);
                // Request code 125 must match the check in onActivityResult, or the chosen coupon
                // is ignored.
                startActivityForResult(intent, 125);
                break;
            default:
                break;
        }
    }

    /**
     * 界面回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 125) {
            switch (resultCode) {
                // Result 1 clears the coupon and resets the payable amount to the full total.
                case 1:
                    iscoupon = "2";
                    no_money = data.getStringExtra("money");
                    tv_coupon.setText(null);
                    huidiao_money = "0";
                    huidiao_id = "0";
                    tv_real_pay_money.setText(money + "元");
                    break;
                // Result 2 stores the chosen coupon's amount and id and shows the reduced payable
                // amount; the pay button re-checks it against the total.
                case 2:
                    //选择优惠券返回
                    iscoupon = "1";
                    huidiao_money = data.getStringExtra("money");
                    huidiao_id = data.getStringExtra("id");
                    tv_coupon.setText(huidiao_money + "元");
                    // For example, total "30" and coupon "5" show "25.00元"; a coupon larger than
                    // the total shows a negative value here, but paying with it is refused.
                    double v = Double.valueOf(money) - Double.valueOf(huidiao_money);
                    tv_real_pay_money.setText(df.format(v) + "元");
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * @param pay_type    0未选择 1支付宝支付 2微信支付
     * @param final_moeney 必填，用于生成交易金额
     *                    pay_type 0未选择 1支付宝支付 2微信支付
     */
    private void getOrderInfo(final String pay_type, String final_moeney) {
        HashMap<String, String> map = new HashMap<>();
        // Keys and values are given as parallel arrays, so the value order must match the key
        // order exactly; coupon_id, coupon and iscoupon carry the coupon state set in
        // onActivityResult.
        setMapParams(map, new String[]{"uid", "token", "money", "type", "imei", "oid","coupon_id","coupon","iscoupon"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        final_moeney,
                        pay_type,
                        TelephonyUtils.getInstance(this).getIMEI(),
                        oid,huidiao_id,huidiao_money,iscoupon
                });
        // 获取支付需要的数据
        if (proDialog == null) {
            // The dialog is created once and then reused on later pay attempts; only its message
            // is reset.
            proDialog = new ProgressDialog(this);
            proDialog.setTitle("提示");
        }
        proDialog.setMessage("获取支付信息中，请稍候...");
        proDialog.show();

        // Chooses the class the HTTP layer parses the reply into, so the cast in getObject matches
        // the chosen method.
        Class clazz;
        if ("1".equals(pay_type)) {
            clazz = AlipayOrderInfoResponse.class;
        } else if ("2".equals(pay_type)) {
            clazz = WPayOrderInfoReponse.class;
        } else {
            clazz = ResponseBean.class;
        }
        // Both callbacks dismiss the progress dialog before doing anything else, so it does not
        // stay on screen after success or failure.
        HttpGetData.getInstance(this).getData(ServerHost.HOST + "/car/api.php/Pay/Index", map, new HttpGetData.GetResponseListener() {

            @Override
            public void getObject(Object response) {

                if (proDialog != null) {
                    proDialog.dismiss();
                }

                // Any type other than "1" is treated as WeChat; onClick only ever passes "1" or
                // "2".
                if ("1".equals(pay_type)) {
                    AlipayOrderInfoResponse bean = (AlipayOrderInfoResponse) response;
                    // For Alipay, the reply's url field is the order string handed to the Alipay
                    // SDK; an empty value is shown as a failure.
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        payByAlipay(bean.getUrl());
                    } else {
                        ShowToast.showToast(NoPayOrderActivity.this, "获取支付信息失败");
                    }
                } else {
                    WPayOrderInfoReponse wRes = (WPayOrderInfoReponse) response;
                    Log.i("微信支付数据:", wRes.toString());
                    // For WeChat, the payment parameters sit under the reply's config; a null
                    // config is shown as a failure.
                    WPayOrderInfoBean bean = wRes.getConfig();
                    if (bean != null) {
                        payByWPay(bean);
                    } else {
                        ShowToast.showToast(NoPayOrderActivity.this, "获取支付信息失败");
                    }
                }
            }

            @Override
            public void getError(String error) {

                if (proDialog != null) {
                    proDialog.dismiss();
                }

                // The error text from the HTTP layer is shown to the user unchanged.
                ShowToast.showToast(getApplicationContext(), error);
            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> list) {

            }

        }, clazz);

    }

    @Override
    protected void initListener() {
        // Both the row and its radio button are wired, so tapping either one selects the method.
        re_zf.setOnClickListener(this);
        rb_alipay.setOnClickListener(this);
        re_wx.setOnClickListener(this);
        rb_weixin.setOnClickListener(this);
        pay.setOnClickListener(this);
        re_use_coupon.setOnClickListener(this);
    }
    /**
     * 阿里支付
     *
     * @param orderInfo
     */
    private void payByAlipay(String orderInfo) {
        AlipayUtil alipay = new AlipayUtil(new AlipayUtil.OnAlipayResponse() {
            @Override
            public void onResponse(int code, String msg) {
                // Code 1 means success; the message is then replaced by a fixed success text.
                if (1 == code) {
                    msg="支付成功";
                    MessageDialog dialog = new MessageDialog(NoPayOrderActivity.this, null, MessageDialog.STYLE_HORIZONTAL_1, msg, new String[]{"确定"});
                    dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                        @Override
                        public void onDialogClick(String tag, int position) {
                            if (position == MessageDialog.BUTTON_POSITION_ONE) {
                                //佣金提成
                                getCommisstion();
                                // Result 517 tells the caller the order was paid; commission is
                                // requested before leaving for the order list.
                                setResult(517);
                                jump(MyOrderActivity.class, true);
                            }
                        }
                    });
                    dialog.show();
                } else {
                    String error_msg;
                    // A failure without a message falls back to a generic failure text.
                    if (TextUtils.isEmpty(msg)) {
                        error_msg = "支付失败";
                    } else {
                        error_msg = msg;
                    }

                    MessageDialog dialog = new MessageDialog(NoPayOrderActivity.this, null, MessageDialog.STYLE_HORIZONTAL_1, error_msg, new String[]{"确定"});
                    dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                        @Override
                        public void onDialogClick(String tag, int position) {
                            if (position == MessageDialog.BUTTON_POSITION_ONE) {
                            }
                        }
                    });
                    dialog.show();

                }
            }
        });
        // Starts the Alipay flow with the order string; the result arrives asynchronously in
        // onResponse above.
        alipay.pay(this, orderInfo);
    }

    /**
     * 微信支付
     */
    private void payByWPay(WPayOrderInfoBean bean) {
        // Also guards direct calls, although getObject already checks for null.
        if (bean != null) {
            WXEPayUtil util = new WXEPayUtil(this, bean);
            util.pay();
        } else {
            ShowToast.showToast(this, "未获取到支付信息");
        }
    }

    /**
     * 微信支付回调的广播接收者
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with the WeChat pay response action are handled.
            if (intent != null && "com.wechat.pay.response.action".equals(intent.getAction())) {
                // The result text is read from an extra keyed by WXPayEntryActivity's simple class
                // name, and success is detected by comparing it to the exact success text.
                String res = intent.getStringExtra(WXPayEntryActivity.class.getSimpleName());
                if ("支付成功".equals(res)) {
                    MessageDialog dialog = new MessageDialog(NoPayOrderActivity.this, null, MessageDialog.STYLE_HORIZONTAL_1, res, new String[]{"确定"});
                    dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                        @Override
                        public void onDialogClick(String tag, int position) {
                            if (position == MessageDialog.BUTTON_POSITION_ONE) {
                                //佣金提成
                                getCommisstion();
                                NoPayOrderActivity.this.setResult(517);
                                jump(MyOrderActivity.class, true);
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // An empty or missing result falls back to a generic failure text; any other
                    // text is shown as it is.
                    if (TextUtils.isEmpty(res)) {
                        res = "支付失败";
                        MessageDialog dialog = new MessageDialog(NoPayOrderActivity.this, null, MessageDialog.STYLE_HORIZONTAL_1, res, new String[]{"确定"});
                        dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                            @Override
                            public void onDialogClick(String tag, int position) {
                                if (position == MessageDialog.BUTTON_POSITION_ONE) {
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        MessageDialog dialog = new MessageDialog(NoPayOrderActivity.this, null, MessageDialog.STYLE_HORIZONTAL_1, res, new String[]{"确定"});
                        dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                            @Override
                            public void onDialogClick(String tag, int position) {
                                if (position == MessageDialog.BUTTON_POSITION_ONE) {
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
    }

    @Override
    protected void initData() {
        // The action string must equal the one checked in onReceive, and high priority lets this
        // receiver be offered the broadcast ahead of lower-priority ones.
        IntentFilter filter = new IntentFilter("com.wechat.pay.response.action");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        WXPayEntryActivity.registerPayResponseReceiver(this, receiver, filter);
    }

    /**
     * 调佣金提成接口
     */
    public void getCommisstion() {
        // The activity registers itself as the UI listener, but its callbacks below are empty, so
        // the commission result is not shown.
        HttpManager manager = HttpManager.getHttpMangerInstance(this, this);
        // Sends the amount computed at the last successful pay tap.
        manager.getCommisstionMoney(final_moeney);
    }

    /**
     * The four listener callbacks are empty, so responses from HttpManager calls made here are
     * ignored.
     */
    @Override
    public void onUichangeBefore(String tag) {

    }

    @Override
    public void onUichangeAfter(String tag, Object response) {

    }

    @Override
    public <T extends Response> void onUichangeAfter(String tag, ArrayList<T> response) {

    }

    @Override
    public void onUiError(String tag, String data) {

    }
}
