/*
 * File helpers: a folder name for saved files, extraction of a zip archive into a folder, and
 * naming of a temporary camera photo. unZipFile walks the entries in order, creates folders as
 * needed and copies each file in 1 KB chunks. createTmpFile only picks a location and a name; it
 * does not create the file.
 */
package com.galnovik.bttenlibrary.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Description: 文件工具：下载保存目录、解压、拍照临时文件
 */
public class FileUtils {

    /**
     * 保存目录，拼在外部存储根目录后面
     */
    public static final String SAVE_FOLDER = "/bttenlibrary/";

    /**
     * 把zip文件解压到目录下，保留zip里的目录结构
     */
    public static void unZipFile(String zipPath, String folderPath) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            // mkdirs also creates any missing parent folders.
            folder.mkdirs();
        }
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[1024];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names are resolved relative to the target folder, so "a/b.txt" becomes
                // folder/a/b.txt.
                File outFile = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                    continue;
                }
                // Parents are created here as well, because an archive may list a file without a
                // separate entry for its directory.
                File parent = outFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zipFile.getInputStream(entry);
                // An existing file with the same name is overwritten.
                FileOutputStream out = new FileOutputStream(outFile);
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                out.close();
                in.close();
            }
        } finally {
            // Closing in finally releases the archive even when an entry fails to extract.
            zipFile.close();
        }
    }

    /**
     * 创建拍照用的临时图片文件：有外部存储时放在公共图片目录，否则放在应用缓存目录
     */
    public static File createTmpFile(Context context) {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Falls back to the cache folder when the pictures folder is missing and cannot be
            // created.
            if (!dir.exists() && !dir.mkdirs()) {
                dir = context.getCacheDir();
            }
        } else {
            dir = context.getCacheDir();
        }
        // The name has the form IMG_yyyyMMdd_HHmmss.jpg, so two calls within the same second
        // return the same file; the fixed locale keeps the digits independent of the device
        // language.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return new File(dir, "IMG_" + timeStamp + ".jpg");
    }
}
