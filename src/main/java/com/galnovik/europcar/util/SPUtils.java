/*
 * Stores and reads int, boolean and String values in one private SharedPreferences file named
 * "dataFile", opening it on every call. Writes use apply(), so they are queued to disk in the
 * background, while later reads through the same preferences see the new value at once.
 */
package com.galnovik.europcar.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SP工具类
 * 
 */
public class SPUtils {
	private final static String dataFile = "dataFile";

	/**
	 * 存
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void put(Context ctx, String key, int value) {
		SharedPreferences sp = ctx.getSharedPreferences(dataFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static void put(Context ctx, String key, boolean value) {
		SharedPreferences sp = ctx.getSharedPreferences(dataFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.apply();
	}

	public static void put(Context ctx, String key, String value) {
		SharedPreferences sp = ctx.getSharedPreferences(dataFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.apply();
	}

	/**
	 * 取
	 * 
	 * @param ctx
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(Context ctx, String key) {
		// A missing key returns false here, "" from getString and 0 from getInt, so a stored
		// default cannot be told apart from an absent key.
		SharedPreferences sp = ctx.getSharedPreferences(dataFile, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}


	public static String getString(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(dataFile, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	public static int getInt(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(dataFile, Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}
}
