/*
 * Checks the write-storage permission. When it is missing, the method asks for it only if the
 * context is an Activity.
 */
package com.galnovik.europcar.test;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionUtils {

    /**
     * 是否有写存储卡的权限；没有时（context 是界面的话）向用户申请，结果回到该界面的
     * onRequestPermissionsResult(requestCode, ...)
     *
     * @param context
     * @param requestCode 申请权限的请求码
     * @return 已有权限返回true
     */
    public static boolean isWrite(Context context, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // For a context that is not an Activity, no request is made and the method just returns
        // false, so the caller must handle that case itself.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
        // Also returns false right after a request, because the user's answer arrives later
        // through the callback.
        return false;
    }
}
