/*
 * Wraps android.util.Log.i behind the isLogOn switch; the one-argument form logs under the tag
 * "QLOG".
 */
package com.galnovik.europcar.util;

import android.util.Log;

/**
 * 
 * 日志打印工具类
 */
public class QLog {
	private static boolean isLogOn = true;//为true时输出日志

	public static void i(String message) {
		if (isLogOn) {
			Log.i("QLOG", message);
		}
	}

	public static void i(String tag, String message) {
		if (isLogOn) {
			Log.i(tag, message);
		}
	}
}
