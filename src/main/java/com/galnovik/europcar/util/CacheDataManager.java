/*
 * Sums and empties two cache folders: the app's internal cache directory and, only while external
 * storage reports MEDIA_MOUNTED, its external cache directory. getTotalCacheSize walks both trees
 * recursively with getFolderSize and passes the byte total to getFormatSize for display.
 * clearAllCache walks the same two roots with deleteDir. Every method is static and no state is
 * kept, so the calls can come in any order.
 */
package com.galnovik.europcar.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存管理：统计和清除应用的内部缓存目录和外部缓存目录
 */
public class CacheDataManager {

    /**
     * 缓存总大小，格式化为文字（如 "0K"、"12.50KB"、"1.20MB"）
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除全部缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    // 删除目录下的全部内容，目录本身保留
    private static void deleteDir(File dir) {
        // A null root (getExternalCacheDir can return null) or a plain file is ignored, and
        // nothing is deleted.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Subfolders are emptied first because File.delete removes a directory only when
                // it is empty; the root passed in is itself never deleted.
                deleteDir(child);
            }
            child.delete();
        }
    }

    // 目录大小（字节）
    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] fileList = file.listFiles();
        // listFiles returns null for a non-directory or an unreadable folder, which then counts as
        // 0 bytes.
        if (fileList == null) {
            return 0;
        }
        for (File child : fileList) {
            if (child.isDirectory()) {
                size = size + getFolderSize(child);
            } else {
                size = size + child.length();
            }
        }
        return size;
    }

    // 格式化单位
    private static String getFormatSize(double size) {
        // Each step divides by 1024, and the first unit whose value is below 1024 is used. For
        // 1536 bytes, kiloByte is 1.5 and megaByte is under 1, giving "1.50KB"; anything under
        // 1024 bytes is "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps the decimal as printed, so half-up rounding to
            // two places works on that value.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
