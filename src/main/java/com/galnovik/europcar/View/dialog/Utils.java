/*
 * Pixel helpers used to size dialog windows.
 */
package com.galnovik.europcar.View.dialog;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 对话框用到的尺寸工具。
 */
public class Utils {

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 1dp at density 2.625 gives 3, where a plain cast gives 2.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }
}
