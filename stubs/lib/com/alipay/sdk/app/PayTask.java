// Stand-in for the Alipay SDK's PayTask. There is no Alipay cashier here: payV2 answers at once
// with the result map the caller reads, cancelled ("6001") unless a test's own call to
// setNextPayPaid() asked that the next payment be paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean nextPayPaid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the next payment is answered as paid instead of cancelled. */
    public static synchronized void setNextPayPaid() {
        nextPayPaid = true;
    }

    private static synchronized boolean takeNextPayPaid() {
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        return paid;
    }

    /**
     * isShowPayLoading is ignored and no loading view is shown, and the call returns at once
     * instead of blocking the way the Alipay SDK's payV2 does.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (takeNextPayPaid()) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
            result.put("result", "");
        }
        return result;
    }
}
