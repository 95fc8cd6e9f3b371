/*
 * Default callback for okhttputils string requests. It only logs errors with the exception message
 * and responses in full; subclasses override either method to act on the result.
 */
package com.galnovik.europcar.util;

import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 上传请求的字符串回调：默认只记录结果，需要处理结果的地方重写这两个方法
 */
public class MyStringCallBack extends StringCallback {

    private static final String TAG = "MyStringCallBack";

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(TAG, "请求失败：" + e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        Log.i(TAG, "请求返回：" + response);
    }
}
