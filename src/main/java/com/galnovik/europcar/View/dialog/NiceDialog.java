/*
 * Concrete dialog that takes its layout id and binding callback from setters instead of overrides,
 * starting from init(). setLayoutId must be called before show, since onCreateView inflates
 * whatever layoutId holds.
 */
package com.galnovik.europcar.View.dialog;

import android.support.annotation.LayoutRes;

/**
 * 通用对话框：NiceDialog.init().setLayoutId(..).setConvertListener(..)...show(fragmentManager)
 */
public class NiceDialog extends BaseNiceDialog {
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    @Override
    public int intLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // With no listener the layout shows unbound.
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    public NiceDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }
}
