/*
 * Collects unrelated static helpers: MD5 hashing and a 16-character slice of it, dp to pixel
 * conversion, drawable and font loading, text masking and defaults, package and version lookups,
 * reading asset text, date formatting, and pattern checks for mobile and ID numbers. None of them
 * keeps state, so each can be called on its own.
 */
package com.galnovik.europcar.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具类：密码摘要、尺寸换算、文本处理、格式校验等
 */
public class Utils {

    /**
     * 32位小写MD5
     */
    public static String MD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Text is encoded as UTF-8, so the same string gives the same hash whatever the
            // default charset; UnsupportedEncodingException is the IOException caught below.
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0-255, and a single hex digit gets a leading
                // 0, so 0x0a becomes "0a" and the result is always 32 characters long.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 截取32位MD5的中间16位（第9到24位），即服务器保存和比对的密码
     */
    public static String getSubMd5(String md5) {
        // Takes characters 8 to 23 of the hex string; the input must be at least 24 characters
        // long, as MD5 output is, or substring throws.
        return md5.substring(8, 24);
    }

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5 = 23.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * assets 里的字体
     */
    public static Typeface getTypeface(Context context, String fontName) {
        return Typeface.createFromAsset(context.getAssets(), fontName);
    }

    /**
     * 取图片并按原始大小设置好边界，可直接用于 setCompoundDrawables
     */
    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            // setCompoundDrawables requires bounds to be set already; a missing resource comes
            // back as null, untouched.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * 隐藏车牌中间部分：保留前两位和后两位，中间用*代替
     */
    public static String handlerTextEncryption(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Texts of up to 4 characters are returned as they are, since keeping two characters at
        // each end would leave nothing to hide.
        if (text.length() <= 4) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.substring(0, 2));
        // One '*' is added per hidden character: "ABC1234" (7 characters) becomes "AB***34".
        for (int i = 2; i < text.length() - 2; i++) {
            builder.append('*');
        }
        builder.append(text.substring(text.length() - 2));
        return builder.toString();
    }

    /**
     * null 显示为空字符串
     */
    public static String handlerText(String text) {
        return text == null ? "" : text;
    }

    /**
     * 空文本显示为给定的默认文字
     */
    public static String handlerEmptyText(String text, String defaultText) {
        return TextUtils.isEmpty(text) ? defaultText : text;
    }

    /**
     * 短提示
     */
    public static void showHint(Context context, String hint) {
        Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
    }

    /**
     * 手机上是否安装了该包名的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Scans the installed-package list for an exact name match; a null list counts as not
        // installed.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo info : packageInfos) {
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当前版本名
     */
    public static String getVersionName(Context context) {
        try {
            // Reads this app's own package; if NameNotFoundException occurs anyway, an empty
            // string is returned.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 读取 assets 里的json文件内容；读取失败返回空字符串
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are appended without their line breaks.
                builder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 日期格式化为 yyyy-MM-dd HH:mm
     */
    public static String formatDate(Date date) {
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads; a null date throws.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return format.format(date);
    }

    /**
     * 11位手机号码
     */
    public static boolean isMobile(String phone) {
        // Exactly 11 digits: a 1, a second digit from 3 to 9, then nine more. "13800000001" passes
        // and "12800000001" does not.
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 15位或18位身份证号码（18位的最后一位可以是X）
     */
    public static boolean isIDCard(String idCard) {
        // Either 15 digits, or 17 digits followed by a digit or X/x; only length and characters
        // are checked, not the check digit.
        return !TextUtils.isEmpty(idCard) && idCard.matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)");
    }
}
