/*
 * Runs an Alipay payment for an order string built by the server and reports the outcome on the
 * main thread. pay starts a worker thread that waits in the SDK's payV2, then posts the result map
 * to a main-looper handler. There handleResult turns resultStatus into PAY_SUCCESS or PAY_FAILED
 * plus a message for the OnAlipayResponse passed to the constructor. payByAlipay wraps this flow
 * for driving-school orders.
 */
package com.galnovik.europcar.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.galnovik.europcar.bean.DrivingSchoolBean;
import com.galnovik.europcar.ui.order.PaySuccessActivity;

import java.util.Map;

/**
 * 支付宝支付：把服务器给的订单串交给支付宝SDK，在子线程里等待支付结果，再回到主线程通知调用者
 */
public class AlipayUtil {

    /** 支付成功 */
    public static final int PAY_SUCCESS = 1;
    /** 支付未完成（失败、取消或待确认） */
    public static final int PAY_FAILED = 0;

    private OnAlipayResponse onAlipayResponse;
    /**
     * The handler is bound to the main looper, so the callback can update views whatever thread
     * created this object.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AlipayUtil(OnAlipayResponse onAlipayResponse) {
        this.onAlipayResponse = onAlipayResponse;
    }

    /**
     * 发起支付
     *
     * @param activity
     * @param orderInfo 服务器返回的订单串
     */
    public void pay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // payV2 blocks until the payment flow ends, which is why it runs on this worker
                // thread and not on the UI thread.
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(result);
                    }
                });
            }
        }).start();
    }

    // resultStatus: 9000 成功，8000 处理中，6001 用户取消，6002 网络出错，其他为失败
    private void handleResult(Map<String, String> result) {
        // A null map or a missing key gives a null status, which TextUtils.equals matches against
        // none of the codes, so it ends with the generic failure message. Only 9000 sets
        // PAY_SUCCESS; 8000, for example, still reports PAY_FAILED, with the pending message.
        String resultStatus = result == null ? null : result.get("resultStatus");
        int status = PAY_FAILED;
        String msg;
        if (TextUtils.equals(resultStatus, "9000")) {
            status = PAY_SUCCESS;
            msg = "支付成功";
        } else if (TextUtils.equals(resultStatus, "8000")) {
            msg = "支付结果确认中";
        } else if (TextUtils.equals(resultStatus, "6001")) {
            msg = "支付已取消";
        } else if (TextUtils.equals(resultStatus, "6002")) {
            msg = "网络连接出错";
        } else {
            msg = "支付失败";
        }
        if (onAlipayResponse != null) {
            onAlipayResponse.onResponse(status, msg);
        }
    }

    /**
     * 驾培订单的支付宝支付，结果以提示的方式告诉用户，支付成功后打开支付成功页
     *
     * @param activity
     * @param orderInfo 服务器返回的订单串
     * @param data      要支付的订单
     */
    public static void payByAlipay(final Activity activity, String orderInfo, final DrivingSchoolBean.DrivingSchoolData data) {
        AlipayUtil alipayUtil = new AlipayUtil(new OnAlipayResponse() {
            @Override
            public void onResponse(int status, String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                // The toast shows for every outcome; only a success also opens PaySuccessActivity
                // with the order under order_info.
                if (status == PAY_SUCCESS) {
                    Intent intent = new Intent(activity, PaySuccessActivity.class);
                    intent.putExtra("order_info", data);
                    activity.startActivity(intent);
                }
            }
        });
        alipayUtil.pay(activity, orderInfo);
    }

    /**
     * 支付结果回调，status 为 {@link #PAY_SUCCESS} 表示支付成功，msg 为结果说明
     */
    public interface OnAlipayResponse {
        void onResponse(int status, String msg);
    }
}
