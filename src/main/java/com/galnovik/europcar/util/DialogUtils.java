/*
 * Builds a loading dialog entirely in code, with no layout file: a rounded dark panel holding a
 * spinner above a white line of text, sized in dp through Utils.dp2px.
 */
package com.galnovik.europcar.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 对话框工具类
 */
public class DialogUtils {

    /**
     * 创建加载中对话框：转圈加一行文字，调用者自己 show() / dismiss()
     *
     * @param context
     * @param msg        提示文字
     * @param cancelable 是否可以按返回键取消
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        int padding = Utils.dp2px(context, 20);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An ARGB colour with a partly transparent alpha, so the screen behind shows through the
        // panel.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(Utils.dp2px(context, 8));
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);

        TextView tipText = new TextView(context);
        tipText.setText(msg);
        tipText.setTextColor(Color.WHITE);
        tipText.setPadding(0, Utils.dp2px(context, 10), 0, 0);
        layout.addView(tipText);

        Dialog loadingDialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(layout);
        loadingDialog.setCancelable(cancelable);
        // Touching outside never dismisses the dialog, whatever cancelable says; only the back key
        // follows that flag.
        loadingDialog.setCanceledOnTouchOutside(false);
        Window window = loadingDialog.getWindow();
        if (window != null) {
            // The window's default background is cleared so that only the rounded panel shows,
            // with no rectangle around its corners.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return loadingDialog;
    }
}
