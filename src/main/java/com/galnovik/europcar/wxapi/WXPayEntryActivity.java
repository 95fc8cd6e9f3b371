/*
 * Receives WeChat payment callbacks, shows the result and passes it on to the rest of the app by
 * broadcast. onCreate and onNewIntent both hand the incoming intent to IWXAPI.handleIntent, which
 * calls onResp. onResp maps the error code to a message, broadcasts it and finishes the activity.
 * Receivers must hold PERMISSION_PAY_RESPONSE and register through registerPayResponseReceiver.
 */
package com.galnovik.europcar.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.galnovik.europcar.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：微信支付完成后打开本页，把结果用广播
 * "com.wechat.pay.response.action"（键为本类的简单类名）告诉发起支付的页面，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String ACTION_PAY_RESPONSE = "com.wechat.pay.response.action";
    public static final String PERMISSION_PAY_RESPONSE = "com.galnovik.europcar.permission.PAY_RESPONSE";

    private IWXAPI api;
    private TextView tv_pay_result;

    /**
     * 注册支付结果的接收者：只收本应用发出的广播（Android 13 起不导出，之前要求发送方持有本应用的权限）
     */
    public static void registerPayResponseReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // A null handler means onReceive runs on the main thread.
            context.registerReceiver(receiver, filter, PERMISSION_PAY_RESPONSE, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_entry);
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        // 应用ID随每笔订单由服务器下发（见WXEPayUtil），这里只读取微信的回调
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest callback when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("微信支付结果", "errCode:" + resp.errCode);
        // Only pay responses are handled; other response types leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String result;
            // errCode 0 means success and -2 means the user cancelled; every other code, -1
            // included, is shown as a failure.
            if (resp.errCode == 0) {
                result = "支付成功";
            } else if (resp.errCode == -2) {
                result = "支付已取消";
            } else {
                result = "支付失败";
            }
            tv_pay_result.setText(result);
            Intent intent = new Intent(ACTION_PAY_RESPONSE);
            // Receivers read the text under the key "WXPayEntryActivity", the class's simple name,
            // and the value is one of the three result strings.
            intent.putExtra(WXPayEntryActivity.class.getSimpleName(), result);
            // Only receivers holding PERMISSION_PAY_RESPONSE get this broadcast.
            sendBroadcast(intent, PERMISSION_PAY_RESPONSE);
            finish();
        }
    }
}
