/*
 * Shows an unpaid fine whose details arrive as intent extras and lets the user pay it with Alipay
 * or WeChat Pay. initView copies the extras into fields and views, onClick records the chosen
 * method in pay_type, and the pay button sends getOrderInfo to the server with the login data,
 * amount, method, device IMEI and fine id. The reply goes to payByAlipay or payByWPay by method.
 * The Alipay result comes back through a callback, while the WeChat result comes back as a
 * broadcast to the receiver that initData registers. Fields pay_type, ticket_money, id and fkdimg
 * carry state between these steps.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.ui.img.MultiImagePreviewActivity;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.europcar.R;
import com.galnovik.europcar.View.MessageDialog;
import com.galnovik.europcar.application.EuropCarApplication;
import com.galnovik.europcar.bean.AlipayOrderInfoResponse;
import com.galnovik.europcar.bean.WPayOrderInfoBean;
import com.galnovik.europcar.bean.WPayOrderInfoReponse;
import com.galnovik.europcar.toobar.AppNavigationActivity;
import com.galnovik.europcar.util.AlipayUtil;
import com.galnovik.europcar.util.ToastUtil;
import com.galnovik.europcar.util.WXEPayUtil;
import com.galnovik.europcar.util.httpUtils.TelephonyUtils;
import com.galnovik.europcar.wxapi.WXPayEntryActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

//未支付的罚单详情
public class NoPayFaDanActivity extends AppNavigationActivity{
    /**
     * The image view is a field because initListener and onClick use it after initView; the other
     * detail views are locals.
     */
    ImageView iv_fadan;
    RelativeLayout re_zf,re_wx;//选择支付方式支付宝、微信支付
    TextView pay;//支付
    RadioButton rb_alipay ,rb_weixin;//支付宝、微信支付
    /**
     * Image URL of the fine, used by Glide for the thumbnail and again for the full-size preview.
     */
    String fkdimg;//罚款单
    /**
     * Amount as the raw extra string; it is shown with a unit suffix and sent unchanged as the
     * money parameter.
     */
    String ticket_money;//缴费金额罚款单
    /**
     * getOrderInfo only runs once this has been set to "1" or "2"; "0" blocks the pay button.
     */
    private String pay_type = "0";  //支付方式 1:支付宝；2：微信；0：未选择
    /**
     * Sent as the oid parameter so the server can link the payment to this fine.
     */
    String id;//罚单ID

    /**
     * Created on first request and reused for later ones, so repeated taps on pay do not stack
     * dialogs.
     */
    private ProgressDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nopayfadanactivity);
        initView();

    }

    @Override
    protected void initView() {
        setTitle("未支付罚单");
        TextView tv_money;//缴费金额
        TextView tv_content;//缴费原因
        TextView tv_car_num;//车牌号
        TextView tv_start_address;//开始地址
        TextView tv_end_address;//结束地址
        TextView tv_sum_time;//时长
        TextView tv_stop_time;//停放时长
        TextView tv_long;//行驶里程
        // All display values come from extras, so the caller must supply them under these exact
        // keys.
        Intent intent = getIntent();

        ticket_money = intent.getStringExtra("ticket_money");
        fkdimg = intent.getStringExtra("fkdimg");
        String ticket_content = intent.getStringExtra("ticket_content");//缴费原因
        String car_number = intent.getStringExtra("car_number");//车牌号
        String start_address = intent.getStringExtra("start_address");//开始地址
        String end_address = intent.getStringExtra("end_address");//结束地址
        String sum_time = intent.getStringExtra("sum_time");//时长
        String stop_time = intent.getStringExtra("stop_time");//停留时长
        String longX = intent.getStringExtra("longX");//公里
        id = intent.getStringExtra("id");

        tv_money = (TextView) findViewById(R.id.tv_money);
        iv_fadan = (ImageView) findViewById(R.id.iv_fadan);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        tv_start_address = (TextView) findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_sum_time = (TextView) findViewById(R.id.tv_sum_time);
        tv_stop_time = (TextView) findViewById(R.id.tv_stop_time);
        tv_long = (TextView) findViewById(R.id.tv_long);
        re_zf = (RelativeLayout) findViewById(R.id.re_zf);
        rb_alipay = (RadioButton) findViewById(R.id.rb_alipay);
        re_wx = (RelativeLayout) findViewById(R.id.re_wx);
        rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
        pay = (TextView) findViewById(R.id.pay);

        // Units are appended to the raw strings, e.g. ticket_money "50" shows "50元" and sum_time
        // "35" shows "35min".
        tv_money.setText(ticket_money+"元");
        Glide.with(getApplicationContext()).load(fkdimg).into(iv_fadan);
        tv_content.setText(ticket_content);
        tv_car_num.setText(car_number);
        tv_start_address.setText(start_address);
        tv_end_address.setText(end_address);
        tv_sum_time.setText(sum_time+"min");
        tv_stop_time.setText(stop_time+"min");
        tv_long.setText(longX+"km");

        // Called last, after every view field is assigned, because the listener setup dereferences
        // those fields.
        super.initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both the whole row and its radio button select a method, and each branch sets both
        // buttons by hand so only one stays checked.
        switch (v.getId()){
            case R.id.re_zf://支付宝
                pay_type = "1";
                rb_alipay.setChecked(true);
                rb_weixin.setChecked(false);
                break;
            case R.id.rb_alipay://支付宝
                pay_type = "1";
                rb_alipay.setChecked(true);
                rb_weixin.setChecked(false);
                break;
            case R.id.re_wx://微信支付
                pay_type = "2";
                rb_alipay.setChecked(false);
                rb_weixin.setChecked(true);
                break;
            case R.id.rb_weixin://微信支付
                pay_type = "2";
                rb_alipay.setChecked(false);
                rb_weixin.setChecked(true);
                break;
            case  R.id.pay://立即支付
                // Example: with no row tapped pay_type is still "0", so a toast appears and no
                // request is sent.
                if("0".equals(pay_type)){
                    ToastUtil.showShort(getApplicationContext(),"请先选择支付方式");
                }else{
                    getOrderInfo(pay_type);
                }
                break;
            case R.id.iv_fadan://点击查看罚单图片大图
                // The single URL is wrapped in a list because the preview screen reads a string
                // list under "default_list".
                ArrayList<String> listimg = new ArrayList<>();
                listimg.add(fkdimg);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("default_list", listimg);
                Intent intent = new Intent(this, MultiImagePreviewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void actionToolLeft() {
        // Closes the screen before the base handling runs.
        finish();
        super.actionToolLeft();
    }

    @Override
    protected void initListener() {
        re_zf.setOnClickListener(this);
        re_wx.setOnClickListener(this);
        rb_alipay.setOnClickListener(this);
        rb_weixin.setOnClickListener(this);
        pay.setOnClickListener(this);
        iv_fadan.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The action must match the check in onReceive, or incoming broadcasts are ignored.
        IntentFilter filter = new IntentFilter("com.wechat.pay.response.action");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        WXPayEntryActivity.registerPayResponseReceiver(this, receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any other action that reaches this receiver.
            if(intent == null || !"com.wechat.pay.response.action".equals(intent.getAction())){
                //无效情况返回
                return;
            }
            // The result text is stored under the simple class name of the WeChat entry activity.
            final String res = intent.getStringExtra(WXPayEntryActivity.class.getSimpleName());
            // Only the exact success text counts as success, and only then does confirming close
            // the screen.
            if("支付成功".equals(res)){
                final MessageDialog dialog = new MessageDialog(NoPayFaDanActivity.this, null,
                        MessageDialog.STYLE_HORIZONTAL_1, "支付成功", new String[]{"确定"});
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String event, int index) {
                        if(index == MessageDialog.BUTTON_POSITION_ONE){
                            finish();
                        }
                    }
                });
                dialog.show();
                //支付成功处理
            }else if(TextUtils.isEmpty(res)){
                final MessageDialog dialog = new MessageDialog(NoPayFaDanActivity.this, null,
                        MessageDialog.STYLE_HORIZONTAL_1, "支付失败", new String[]{"确定"});
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String event, int index) {
                        if(index == MessageDialog.BUTTON_POSITION_ONE){
                        }
                    }
                });
                dialog.show();
                //取消，失败，其他
            }else{
                // Any other non-empty text, such as a cancel message, is shown to the user as it
                // is.
                final MessageDialog dialog = new MessageDialog(NoPayFaDanActivity.this, null,
                        MessageDialog.STYLE_HORIZONTAL_1, res, new String[]{"确定"});
                dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                    @Override
                    public void onDialogClick(String event, int index) {
                        if(index == MessageDialog.BUTTON_POSITION_ONE){
                        }
                    }
                });
                dialog.show();
            }
        }
    };

    private void getOrderInfo(final String pay_type){
        HashMap<String,String> map = new HashMap<>();
        // Keys and values are parallel arrays, so any new parameter must be added to both at the
        // same position; the coupon fields are sent empty.
        setMapParams(map,new String[]{"uid","token","money","type","imei",
                        "oid","coupon_id","coupon","iscoupon"},
                new String[]{EuropCarApplication.getInstance().getLoginInfo().getUid(),
                        EuropCarApplication.getInstance().getLoginInfo().getToken(),
                        ticket_money,
                        pay_type,
                        TelephonyUtils.getInstance(this).getIMEI(),
                        id,
                        "",//coupon_id
                        "",//coupon
                        "2"});
        if(proDialog == null){
            proDialog = new ProgressDialog(this);
            proDialog.setTitle("提示");
        }
        // The message is set on every call because the dialog instance is reused.
        proDialog.setMessage("获取支付信息中，请稍候...");
        proDialog.show();
        Class<?> clazz;
        // The response class chosen here must match the cast in getObject: "1" expects the Alipay
        // response and "2" expects the WeChat one.
        if("1".equals(pay_type)){
            clazz = AlipayOrderInfoResponse.class;
        }else if("2".equals(pay_type)){
            clazz = WPayOrderInfoReponse.class;
        }else{
            clazz = ResponseBean.class;
        }
        HttpGetData.getInstance(this).getData(ServerHost.HOST + "/car/api.php/Pay/Index", map, new HttpGetData.GetResponseListener() {
            @Override
            public void getObject(Object res) {
                // The dialog is dismissed before the reply is examined, so it closes on success,
                // on failure and on an empty payload.
                if (proDialog != null) {
                    proDialog.dismiss();
                }
                // Uses the pay_type captured for this request, not the field, so a later tap
                // cannot change how this reply is read.
                if("1".equals(pay_type)){
                    AlipayOrderInfoResponse bean = (AlipayOrderInfoResponse)res;
                    // An empty URL means the server returned no Alipay order string, so the user
                    // only gets a toast.
                    if(!TextUtils.isEmpty(bean.getUrl())){
                        payByAlipay(bean.getUrl());
                    }else{
                        ShowToast.showToast(NoPayFaDanActivity.this, "获取支付信息失败");
                    }
                }else{
                    WPayOrderInfoReponse wRes = (WPayOrderInfoReponse)res;
                    // The WeChat parameters sit in the config object; if it is null, no payment is
                    // started.
                    WPayOrderInfoBean bean = wRes.getConfig();
                    if(bean != null){
                        payByWPay(bean);
                    }else{
                        ShowToast.showToast(NoPayFaDanActivity.this, "获取支付信息失败");
                    }
                }
            }

            @Override
            public void getError(String error) {
                if (proDialog != null) {
                    proDialog.dismiss();
                }
                // The error text from the HTTP layer is shown as given.
                ShowToast.showToast(getApplicationContext(), error);
            }

            @Override
            public <T extends Response> void getArrayList(ArrayList<T> list) {

            }
        },clazz);
    }


    /**
     * orderInfo is the url field from the server reply, handed directly to the Alipay helper.
     */
    private void payByAlipay(String orderInfo) {
        AlipayUtil alipay = new AlipayUtil(new AlipayUtil.OnAlipayResponse() {
            //支付信息回调方法，status为状态码、tips为支付结果信息
            @Override
            public void onResponse(int status, String tips) {
                // Status 1 is the only success case, and it replaces whatever tips held with the
                // fixed success text.
                if(1 == status){
                    tips = "支付成功";
                    //支付成功处理
                    final MessageDialog dialog = new MessageDialog(NoPayFaDanActivity.this, null,
                            MessageDialog.STYLE_HORIZONTAL_1, tips, new String[]{"确定"});
                    dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                        @Override
                        public void onDialogClick(String event, int index) {
                            if(index == MessageDialog.BUTTON_POSITION_ONE){
                                finish();
                            }
                        }
                    });
                    dialog.show();
                }else{
                    // For a non-success status, the helper's own message is kept when present,
                    // with a generic failure text as the fallback.
                    if(TextUtils.isEmpty(tips)){
                        tips = "支付失败";
                    }
                    final MessageDialog dialog = new MessageDialog(NoPayFaDanActivity.this, null,
                            MessageDialog.STYLE_HORIZONTAL_1, tips, new String[]{"确定"});
                    dialog.setOnDialogListener(new MessageDialog.OnDialogListener() {
                        @Override
                        public void onDialogClick(String event, int index) {
                            if(index == MessageDialog.BUTTON_POSITION_ONE){
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        alipay.pay(this, orderInfo);
    }

    private void payByWPay(WPayOrderInfoBean bean){
        // Checks for null again because this method is private and could be called from elsewhere;
        // getObject already checked.
        if(bean != null) {
            WXEPayUtil util = new WXEPayUtil(this, bean);
            // The result does not come back here but arrives later at the broadcast receiver.
            util.pay();
        }else{
            ShowToast.showToast(this, "未获取到支付信息");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver instance that initData passed to registerPayResponseReceiver.
        unregisterReceiver(receiver);
    }
}
