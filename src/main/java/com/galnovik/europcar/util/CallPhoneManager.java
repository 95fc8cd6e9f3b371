/*
 * Builds a tel: URI from the number and starts ACTION_DIAL, which only prefills the dialer and
 * needs no call permission.
 */
package com.galnovik.europcar.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话：打开系统拨号界面并填好号码，由用户自己拨出
 */
public class CallPhoneManager {

    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
