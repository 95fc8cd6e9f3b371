/*
 * Tells whether an APK file on disk can be parsed as a package.
 */
package com.galnovik.europcar.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 判断下载的apk文件是否完整可用
 */
public class ApkisOkUtils {

    /**
     * 能解析出包信息的apk才是完整的安装包；还在下载中或已损坏的文件解析不出来，返回false
     *
     * @param context
     * @param filePath apk文件路径
     */
    public static boolean getUninatllApkInfo(Context context, String filePath) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            // GET_ACTIVITIES makes the parser also read the activity list. Any exception is turned
            // into false instead of reaching the caller.
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
