/*
 * Shows short toasts from either literal text or a string resource id, with one overload for each.
 */
package com.galnovik.europcar.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示工具类
 */
public class ToastUtil {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
