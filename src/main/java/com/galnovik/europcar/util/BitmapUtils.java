/*
 * Shrinks a picture before upload in two passes, first by decode sampling and then by JPEG
 * quality, and writes the result into a compress folder on external storage. It returns the new
 * file's path, or the source path when decoding or writing fails.
 */
package com.galnovik.europcar.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class BitmapUtils {

    /** 压缩后的最大宽高 */
    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 1280;
    /** 压缩后的最大文件大小 */
    private static final int MAX_SIZE = 200 * 1024;

    /**
     * 上传前压缩图片：先按尺寸采样，再降低质量直到不超过200K，存成新文件
     *
     * @param srcPath 原图路径
     * @return 压缩后的图片路径；原图解析不出来时返回原路径
     */
    public static String compressImageUpload(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality falls by 10 from 90 and stops at 10, so there are at most eight more passes, and
        // a very detailed image can still end above 200 KB.
        while (baos.size() > MAX_SIZE && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();

        File dir = new File(Environment.getExternalStorageDirectory(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The output name is compress_ plus the source file's name, so compressing the same file
        // again overwrites the earlier result.
        File outFile = new File(dir, "compress_" + new File(srcPath).getName());
        try {
            FileOutputStream fos = new FileOutputStream(outFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        }
        return outFile.getAbsolutePath();
    }

    // 计算采样率，使图片宽高都不超过要求的大小
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // The factor doubles until both sides fit. A 3000×4000 image with limits 720×1280 tries 1
        // (4000 is too tall), then 2 (2000 is too tall), then 4 (width 750 is too wide), and 8
        // gives 375×500. An unreadable file leaves both sides at -1, so the loop never runs and 1
        // is returned.
        while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
