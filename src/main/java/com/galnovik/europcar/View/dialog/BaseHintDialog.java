/*
 * Builds hint dialogs: the nested Builder collects a title, a message, button labels and
 * listeners, a text size, gravity, a theme and an optional custom layout, and create() turns them
 * into a BaseHintDialog. Without a custom layout, create() fills the stock base_dialog layout and
 * hides each part that was not set. With a custom layout, create() hands the inflated view to the
 * OnConvert callback to fill in. In both cases the view is added to the dialog, and initParams
 * sizes the window to 80% of the screen width and the height of its content.
 */
package com.galnovik.europcar.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnovik.europcar.R;

/**
 * A plain Dialog whose look comes from the given theme; Builder.create() applies all content and
 * sizing.
 */
public class BaseHintDialog extends Dialog {
    public BaseHintDialog(Context context) {

        // The one-argument form uses the same default theme that the Builder starts with.
        this(context, R.style.permissionStyle);
    }

    public BaseHintDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private String title, message;
        private boolean cancel = false;
        /**
         * Zero keeps the message size from the layout; any other value is applied in sp.
         */
        private int textSize = 0;
        private Context context;
        private String positiveName, negativeName;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        /**
         * Reassigned by each create() call; the button click handlers read this field, so a click
         * reports the dialog built most recently.
         */
        private BaseHintDialog dialog;
        private WindowManager.LayoutParams params;
        /**
         * Null until setContainerView is called; a create() that finds it null stores the stock
         * layout here, so a later create() on the same Builder takes the custom-layout branch with
         * that same view.
         */
        private View containerView;
        private int gravity = Gravity.CENTER;
        private int themeRes = R.style.permissionStyle;
        /**
         * Set through setOnConvert; create() calls it only when a container view already exists.
         */
        public OnConvert listener;
        private LayoutInflater inflater;

        public Builder(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public Builder setTitle(int id) {
            // The cast to String expects a plain string resource, because getText returns a
            // CharSequence.
            title = (String) context.getText(id);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int id) {
            message = (String) context.getText(id);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public int getTextSize() {
            return textSize;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setPositiveButton(String name, DialogInterface.OnClickListener listener) {
            positiveName = name;
            positiveListener = listener;
            return this;
        }

        /**
         * Sets the label and the listener for the cancel-side button, tv_cancel.
         */
        public Builder setNegativeBuilder(String name, DialogInterface.OnClickListener listener) {
            negativeName = name;
            negativeListener = listener;
            return this;
        }

        public Builder setContentView(View v) {
            return this;
        }

        public Builder setContainerView(int id) {
            // The layout is inflated with no parent, so its root layout params are dropped and the
            // MATCH_PARENT params from create() apply instead.
            containerView = inflater.inflate(id, null);
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTheme(int id) {
            themeRes = id;
            return this;
        }


        public BaseHintDialog create() {
            dialog = new BaseHintDialog(context, themeRes);
            // Stock layout path: each part left null is hidden instead of being shown empty.
            if (containerView == null) {
                containerView = inflater.inflate(R.layout.base_dialog, null);
                if (title != null) ((TextView) containerView.findViewById(R.id.tv_title)).setText(title);
                else {
                    // With no title, both the title view and its divider are hidden.
                    containerView.findViewById(R.id.tv_title).setVisibility(View.GONE);
                    containerView.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                if (message != null) {
                    TextView tv_message_content = (TextView) containerView.findViewById(R.id.tv_message_content);
                    tv_message_content.setText(message);
                }
                // Text size applies only when a message was set; for example, setTextSize(16) with
                // no message leaves the size from the layout.
                if ((message != null) && (textSize != 0)) {
                    TextView tv_message_content = (TextView) containerView.findViewById(R.id.tv_message_content);
                    tv_message_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
                if (positiveName != null) {
                    TextView tv_confirm = ((TextView) containerView.findViewById(R.id.tv_confirm));
                    tv_confirm.setText(positiveName);
                    // A label without a listener shows the button, but clicks on it do nothing and
                    // do not dismiss the dialog.
                    if (positiveListener != null)
                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the dialog and BUTTON_POSITIVE in the form of
                                // DialogInterface.OnClickListener, so the caller decides whether
                                // to dismiss.
                                positiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                            }
                        });
                } else containerView.findViewById(R.id.tv_confirm).setVisibility(View.GONE);

                if (negativeName != null) {
                    TextView tv_cancel = ((TextView) containerView.findViewById(R.id.tv_cancel));
                    tv_cancel.setText(negativeName);
                    if (negativeListener != null)
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                negativeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                            }
                        });
                } else {
                    containerView.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
                    // Hiding the cancel button also hides view_divider.
                    containerView.findViewById(R.id.view_divider).setVisibility(View.GONE);
                }

            } else {
                // Custom layout path: nothing is filled in automatically, and the OnConvert
                // callback binds data and clicks to the view.
                if (listener != null) listener.onConvert(dialog, containerView);
            }

            // A second create() takes the view out of the earlier dialog, since a view has only
            // one parent.
            if (containerView.getParent() != null) ((ViewGroup) containerView.getParent()).removeView(containerView);
            // MATCH_PARENT fills the window, and initParams then sets the window's own width and
            // height.
            dialog.addContentView(containerView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            dialog.setCanceledOnTouchOutside(cancel);
            // The attributes object is changed in place by initParams and then written back to the
            // window.
            dialog.getWindow().setAttributes(initParams(dialog));
            return dialog;
        }


        /**
         * For example, on a screen 1080 pixels wide the width becomes (int)(1080 * 0.8) = 864
         * pixels and the height wraps the content; ADJUST_RESIZE lets the window resize when the
         * soft keyboard opens.
         */
        private WindowManager.LayoutParams initParams(Dialog dialog) {
            params = dialog.getWindow().getAttributes();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            //dialog的位置
            params.gravity = gravity;
            DisplayMetrics dm = dialog.getContext().getResources().getDisplayMetrics();
            params.width = (int) (dm.widthPixels * 0.8);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            return params;
        }

        public Dialog getDialog() {
            return dialog;
        }

        public View getView(int id) {
            // Call only after setContainerView or create(), because containerView is null before
            // then.
            return containerView.findViewById(id);
        }

        public Context getContext() {
            return context;
        }

        public interface OnConvert {
            /**
             * Receives the new dialog and the inflated custom view so the caller can bind data and
             * button clicks.
             */
            void onConvert(BaseHintDialog dialog, View containerView);
        }

        public Builder setOnConvert(OnConvert listener) {
            this.listener = listener;
            return this;
        }

    }
}
