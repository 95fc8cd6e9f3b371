/*
 * Reads the device ID through one shared TelephonyUtils and a static TelephonyManager that
 * getInstance refreshes from the given context on every call.
 */
package com.galnovik.europcar.util.httpUtils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机服务工具类 提供IMEI
 */
public class TelephonyUtils {

    private static TelephonyUtils utils;
    private static TelephonyManager manager;

    private TelephonyUtils() {
    }

    public static TelephonyUtils getInstance(Context context) {
        manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (utils == null)
            utils = new TelephonyUtils();
        return utils;
    }

    public String getIMEI() {
        String imei = null;
        try {
            // Any exception from getDeviceId is swallowed, so callers get null.
            imei = manager.getDeviceId();
        } catch (Exception e) {
        }
        return imei;
    }

}
