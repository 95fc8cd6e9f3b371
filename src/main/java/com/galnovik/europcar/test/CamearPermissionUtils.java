/*
 * Has three entry points. Each shows a short toast naming the permissions to turn on, then opens
 * this app's system details screen through goSetting.
 */
package com.galnovik.europcar.test;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 权限被拒绝后的处理：提示用户缺少哪些权限，并打开本应用的系统设置页让用户手动开启
 */
public class CamearPermissionUtils {

    /**
     * 拍照、选图片需要的相机和存储权限
     */
    public static void setPermission(Context context) {
        goSetting(context, "请在设置中打开相机和存储权限");
    }

    /**
     * 注册、找回密码需要的电话和存储权限
     */
    public static void setReadAndWritePermison(Context context) {
        goSetting(context, "请在设置中打开电话和存储权限");
    }

    /**
     * 登录需要的电话、存储和定位权限
     */
    public static void setLoginAllPermisssion(Context context) {
        goSetting(context, "请在设置中打开电话、存储和定位权限");
    }

    // 打开应用详情设置页
    private static void goSetting(Context context, String hint) {
        Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name selects this app's own details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets any Context start the screen, including the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
