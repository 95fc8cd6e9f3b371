/*
 * Wraps the platform log with a global on/off switch; String.valueOf makes a null message print as
 * "null".
 */
package com.galnovik.bttenlibrary.util;

import android.util.Log;

/**
 * Description: 日志打印，isDebug为false时不输出
 */
public class LogUtil {

    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
