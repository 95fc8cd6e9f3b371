package com.galnovik.europcar.util;

import android.util.Log;

/**
 * 
 * 日志打印工具类
 */
public class QLog {
	/**
	 * Despite its name, logging is on when this flag is true.
	 */
	private static boolean isOff = true;//为true时输出日志

	public static void i(String message) {
		if (isOff) {
			Log.i("QLOG", message);
		}
	}

	public static void i(String tag, String message) {
		if (isOff) {
			Log.i(tag, message);
		}
	}
}
