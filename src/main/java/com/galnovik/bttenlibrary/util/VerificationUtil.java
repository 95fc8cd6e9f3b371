/*
 * Null and emptiness checks for objects and strings, plus a fallback to a default string so a
 * TextView is given an empty string instead of null.
 */
package com.galnovik.bttenlibrary.util;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Description: 判空和取默认值
 */
public class VerificationUtil {

    /**
     * 不为null，字符串时还要不为空串
     */
    public static boolean noEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CharSequence) {
            return !TextUtils.isEmpty((CharSequence) obj);
        }
        return true;
    }

    /**
     * 字符串有效：不为null、去掉空格后不为空串且不是"null"
     */
    public static boolean validator(String str) {
        // Trimming first means whitespace-only input fails, and " NULL " in any casing also counts
        // as invalid.
        return str != null && str.trim().length() > 0 && !"null".equalsIgnoreCase(str.trim());
    }

    /**
     * 为空时返回默认值
     */
    public static String verifyDefault(String str, String defaultStr) {
        // Only null and zero-length strings fall back; a blank string such as " " is kept, unlike
        // in validator.
        return noEmpty(str) ? str : defaultStr;
    }

    /**
     * 给TextView设置文字，为空时设置为""
     */
    public static void setViewValue(TextView textView, String value) {
        textView.setText(verifyDefault(value, ""));
    }
}
