/*
 * Fragment counterpart of the activity base: the subclass calls initView once its views exist, and
 * the base then runs initListener followed by initData. The jump helpers start activities using
 * the host activity as context, optionally finishing the host, or start one for a result.
 */
package com.galnovik.bttenlibrary.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Description: Fragment基类。子类在视图创建后自己调用initView()，
 * 基类的initView()依次调用initListener()和initData()。
 */
public abstract class FragmentSupport extends Fragment implements View.OnClickListener {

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

    @Override
    public void onClick(View v) {
    }

    /**
     * 跳转页面
     *
     * @param isFinish 是否关闭所在的Activity
     */
    public void jump(Class<?> clazz, boolean isFinish) {
        // Requires the fragment to be attached, because getActivity() returns null otherwise.
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
        if (isFinish) {
            getActivity().finish();
        }
    }

    /**
     * 带参数跳转页面并等待返回结果（结果回到本Fragment的onActivityResult）
     */
    public void jump(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Uses the fragment's own startActivityForResult so the result is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }
}
