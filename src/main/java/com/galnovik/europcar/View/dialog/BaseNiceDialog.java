/*
 * Base dialog fragment whose subclasses supply a layout id and bind its views in convertView each
 * time the view is inflated. The chained setters only store fields; initParams copies them onto
 * the dialog window in onStart, so a later change applies the next time the fragment starts. The
 * setters return BaseNiceDialog, so a chain can reach subclass setters only before them.
 */
package com.galnovik.europcar.View.dialog;

import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galnovik.europcar.R;

/**
 * 基于 DialogFragment 的对话框：加载 layoutId 布局，通过 convertView 绑定控件，
 * 宽高（dp）、左右边距、是否底部显示、点击外部是否取消、进出动画、背景灰度都可链式设置。
 */
public abstract class BaseNiceDialog extends DialogFragment {
    private int margin;//左右边距 dp
    private int width;//宽度 dp，0 表示屏幕宽度减去左右边距
    private int height;//高度 dp，0 表示包裹内容
    private float dimAmount = 0.5f;//背景灰度
    private boolean showBottom;//是否底部显示
    private boolean outCancel = true;//是否点击外部取消
    /**
     * 0 keeps the theme's window animations.
     */
    @StyleRes
    private int animStyle;
    /**
     * Protected so a subclass can store it from a setter; onCreateView overwrites it with
     * intLayoutId().
     */
    @LayoutRes
    protected int layoutId;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before DialogFragment builds its dialog, which happens after
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NiceDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutId = intLayoutId();
        View view = inflater.inflate(layoutId, container, false);
        // Each inflated root gets a fresh ViewHolder, so cached views never outlive their layout.
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists once the fragment has created its dialog, so its attributes
        // are applied here rather than in onCreate.
        initParams();
    }

    private void initParams() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        if (showBottom) {
            lp.gravity = Gravity.BOTTOM;
        }
        if (width == 0) {
            // Width 0 fills the screen less both margins; e.g. 16dp at density 3 on a 1080px
            // screen gives 1080 - 2 * 48 = 984px. A set width ignores the margin.
            lp.width = Utils.getScreenWidth(getContext()) - 2 * Utils.dp2px(getContext(), margin);
        } else {
            lp.width = Utils.dp2px(getContext(), width);
        }
        if (height == 0) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = Utils.dp2px(getContext(), height);
        }
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        window.setAttributes(lp);
        // Not cancelable also stops the back key from cancelling, not only outside touches.
        setCancelable(outCancel);
    }

    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseNiceDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseNiceDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseNiceDialog setDimAmount(@FloatRange(from = 0, to = 1) float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /**
     * 显示对话框；网络回调里也可能调用，所以允许在状态保存后提交
     */
    public BaseNiceDialog show(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        // The tag is the current time in milliseconds, so each show adds its own entry rather than
        // one under a fixed tag.
        ft.add(this, String.valueOf(System.currentTimeMillis()));
        ft.commitAllowingStateLoss();
        return this;
    }
}
