/*
 * Builds a dialog anchored at the bottom of the screen around a layout the caller supplies.
 * setContainerView inflates the layout, and create() passes it to the OnConvert callback, adds it
 * to a new BottomDialog and sizes the window. There is no stock layout, so setContainerView must
 * be called before create(). The window sits at the bottom, 80% of the screen width wide and as
 * tall as its content.
 */
package com.galnovik.europcar.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.galnovik.europcar.R;

public class BottomDialog extends Dialog {
    public BottomDialog(@NonNull Context context) {
        // Default theme BottomStyle; the Builder always uses this constructor.
        this(context, R.style.BottomStyle);
    }

    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private boolean cancel = false;
        private Context context;
        private View containerView;
        public OnConvert listener;
        private LayoutInflater inflater;


        public Builder(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public Builder setContainerView(int id) {
            // Inflated with no parent, so the root's layout params are replaced by those given in
            // create().
            containerView = inflater.inflate(id, null);
            return this;
        }

        public interface OnConvert {
            void onConvert(BottomDialog dialog, View containerView);
        }

        public Builder setOnConvert(OnConvert listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        /**
         * For example, a screen 720 pixels wide gives a window width of (int)(720 * 0.8) = 576
         * pixels.
         */
        private WindowManager.LayoutParams initParams(Dialog dialog) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            //dialog的位置
            params.gravity = Gravity.BOTTOM;
            DisplayMetrics dm = dialog.getContext().getResources().getDisplayMetrics();
            params.width = (int) (dm.widthPixels * 0.8);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            return params;
        }

        public BottomDialog create() {
            // Each call builds a new dialog around the same inflated view, and a view can belong
            // to only one parent at a time.
            BottomDialog dialog = new BottomDialog(context);
            if (containerView != null) {
                // The callback runs before the view is attached, so it can bind data and clicks
                // first.
                if (listener != null) listener.onConvert(dialog, containerView);
            }
            dialog.addContentView(containerView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            dialog.setCanceledOnTouchOutside(cancel);
            dialog.getWindow().setAttributes(initParams(dialog));
            return dialog;
        }

    }
}
