/*
 * Shows an Android toast with the given text; the two-argument form always uses the short
 * duration.
 */
package com.galnovik.bttenlibrary.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Description: 显示提示
 */
public class ShowToast {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, false);
    }

    /**
     * @param isLong true 长时间显示
     */
    public static void showToast(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
