/*
 * Deletes the named file from the public Downloads directory if it exists; if there is no such
 * file, nothing happens.
 */
package com.galnovik.europcar.test;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class IOUtils {

    /**
     * 删除系统下载目录（Download）里的同名文件，重新下载前调用
     *
     * @param fileName 文件名
     */
    public static void rmoveFile(String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (file.exists()) {
            file.delete();
        }
    }
}
