/*
 * Writes a boolean into the private "preferences" file with a synchronous commit and returns
 * whether the write succeeded.
 */
package com.galnovik.europcar.util.httpUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "preferences";

    /**
     * 保存布尔值
     *
     * @return 是否保存成功
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
}
