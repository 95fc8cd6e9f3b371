/*
 * Stores and reads strings in one private preferences file, reached through the application
 * instance. Calls only work after the application's onCreate has set that instance.
 */
package com.galnovik.bttenlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovik.bttenlibrary.application.BtApplication;

/**
 * Description: 库自己的偏好设置文件（名为SHAREPREFERENCE_NAME），通过Application取得Context
 */
public class SharePreferenceUtils {

    public static final String SHAREPREFERENCE_NAME = "bttenlibrary_preferences";

    private static SharedPreferences getPreferences() {
        return BtApplication.getApplication().getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存字符串
     */
    public static void savePreferences(String key, String value) {
        // commit writes to disk synchronously, so the calling thread waits until the write
        // finishes.
        getPreferences().edit().putString(key, value).commit();
    }

    /**
     * 读取字符串，没有时返回""
     */
    public static String getValueByString(String key) {
        // A missing key reads as an empty string, the same as a key saved with an empty value.
        return getPreferences().getString(key, "");
    }
}
