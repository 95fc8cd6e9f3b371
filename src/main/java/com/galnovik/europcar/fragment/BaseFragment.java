/*
 * Base fragment that splits view creation into three steps, run in order by onCreateView.
 * viewCreate builds the root view, onInitView wires it up, and onInitData loads data. The inflater
 * and container are kept so that subclasses can inflate a layout through loadView.
 */
package com.galnovik.europcar.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    private LayoutInflater inflater;
    private ViewGroup container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These are stored before viewCreate runs because loadView reads them. Calling loadView
        // before onCreateView would meet a null inflater.
        this.inflater = inflater;
        this.container = container;
        rootView = viewCreate(container, savedInstanceState);
        onInitView(rootView);
        onInitData();
        return rootView;
    }

    /**
     *  加载数据
     */
    protected void onInitData() {
    }

    /**
     *  初始化view
     */
    protected abstract void onInitView(View rootView);

    /**
     *  获取布局view
     */
    protected abstract View viewCreate(@Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     *  加载布局文件
     */
    protected View loadView(@LayoutRes int layoutRes) {
        // attachToRoot is false, so the container only supplies layout params. The returned view
        // is attached by the fragment system.
        return inflater.inflate(layoutRes, container, false);
    }
}
