/*
 * Base activity that gives subclasses a fixed setup order and shortcut methods for starting
 * screens and filling request-parameter maps. A subclass calls initView after setContentView,
 * binds its views, and then calls super.initView, which runs initListener and then initData, so
 * both can rely on bound views. The jump overloads build an explicit Intent and attach any extras.
 * They then either start the target, optionally finishing this screen, or start it for a result.
 */
package com.galnovik.bttenlibrary.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

/**
 * Description: Activity基类。子类在setContentView之后自己调用initView()，
 * 基类的initView()依次调用initListener()和initData()，所以子类先绑定控件再调用super.initView()。
 */
public abstract class ActivitySupport extends AppCompatActivity implements View.OnClickListener {

    /**
     * 初始化控件，最后调用initListener()和initData()
     */
    protected void initView() {
        initListener();
        initData();
    }

    /**
     * 设置监听
     */
    protected abstract void initListener();

    /**
     * 加载数据
     */
    protected abstract void initData();

    /**
     * Empty default, so any subclass can pass this as a click listener and override only when it
     * needs to dispatch clicks.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 跳转页面
     */
    public void jump(Class<?> clazz) {
        jump(clazz, null, false);
    }

    /**
     * 跳转页面
     *
     * @param isFinish 是否关闭当前页面
     */
    public void jump(Class<?> clazz, boolean isFinish) {
        jump(clazz, null, isFinish);
    }

    /**
     * 带参数跳转页面
     *
     * @param isFinish 是否关闭当前页面
     */
    public void jump(Class<?> clazz, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Finishing after starting the target removes this screen from the back stack, so pressing
        // back from the new screen does not return here.
        if (isFinish) {
            finish();
        }
    }

    /**
     * 跳转页面并等待返回结果
     */
    public void jump(Class<?> clazz, int requestCode) {
        jump(clazz, null, requestCode);
    }

    /**
     * 带参数跳转页面并等待返回结果
     */
    public void jump(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 将键和值一一对应放入请求参数Map，个数不同时以少的为准
     */
    protected void setMapParams(Map<String, String> map, String[] keys, String[] values) {
        if (map == null || keys == null || values == null) {
            return;
        }
        // Uses the shorter length so neither array is indexed past its end; keys {"a","b","c"}
        // with values {"1","2"} put only a=1 and b=2.
        int len = keys.length > values.length ? values.length : keys.length;
        for (int i = 0; i < len; i++) {
            setMapParams(map, keys[i], values[i]);
        }
    }

    /**
     * 放入一个请求参数，空值不放入
     */
    protected void setMapParams(Map<String, String> map, String key, String value) {
        // A null key or a null or empty value is skipped, leaving any earlier entry for that key
        // unchanged; a non-empty value overwrites an existing key.
        if (map == null || key == null || TextUtils.isEmpty(value)) {
            return;
        }
        map.put(key, value);
    }
}
