/*
 * Dialog whose layout and click wiring are chosen by an integer style, which is passed to the
 * constructor along with an event string, an optional title and button labels. onCreate inflates
 * the layout for that style, sets or hides the title, then tags clickable areas "1" or "2" and
 * routes them to onClick. onClick parses the tag and hands it with the event to OnDialogListener
 * before dismissing. Styles 6 and 8 instead give their button to a plain click listener, which
 * must be supplied before the dialog is first shown.
 */
package com.galnovik.europcar.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.europcar.R;

public class MessageDialog extends Dialog implements View.OnClickListener {
    // 水平双按钮
    public static int STYLE_HORIZONTAL_2_DIFFERENT = 1;
    /**
     * Each style value selects one layout and one block of click wiring in onCreate; 1 and 2 share
     * wiring and differ only in layout.
     */
    public static int STYLE_HORIZONTAL_2 = 2;
    public static int STYLE_HORIZONTAL_1 = 3;
    public static int STYLE_HORIZONTAL_3 = 4;
    public static int STYLE_HORIZONTAL_5 = 5;
    public static int STYLE_HORIZONTAL_6 = 6;
    public static int STYLE_HORIZONTAL_7 = 7;
    /**
     * Styles 8 and 6 both attach btn_sure to the listener given through setOnClickListener rather
     * than to onClick.
     */
    public static int FINISH_USE_CAR_PHOTO = 8;
    public static int SEND_CAR_SEVICE_DIALOG = 10;
    public static int STYLE_HORIZONTAL_11 = 11;//余额不足
    public static int STYLE_HORIZONTAL_12 = 12;//补差价
    public static int STYLE_HORIZONTAL_13 = 13;//超额


    /**
     * These match the tags "1" and "2" set in onCreate, which onClick parses into the position
     * passed to OnDialogListener.
     */
    public static final int BUTTON_POSITION_ONE = 1;
    public static final int BUTTON_POSITION_TWO = 2;
    private Context context;

    /**
     * Passed back unchanged as the first argument of every onDialogClick, so one listener can tell
     * calls from different dialogs apart.
     */
    private String event;
    private int style;
    private String title;
    /**
     * Index 0 labels dialog_button_1 and index 1 labels dialog_button_2; styles 4 and 10 read both
     * entries, so for them the array must hold at least two.
     */
    private String[] buttons;
    private TextView button1;
    private TextView button2;
    private OnDialogListener listener;
    private EditText editText;
    private ImageView image_close;
    private String textStr ;

    /**
     * MessageDialog构造函数
     * @param style：水平双按钮 纵向三按钮 水平单按钮
     * @param title：弹框标题 可为null
     * @param buttons：按钮文字 ,小于1个以上的为左 以下的为右
     */
    public MessageDialog(Context context, String event, int style, String title, String[] buttons) {
        // Back key and outside touch both cancel by default; onCreate turns outside-touch cancel
        // off again for styles 1, 2 and 3.
        super(context, R.style.BaseDialogStyle);
        setCancelable(true);
        //点击dialog以外的区域dialog消失
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.event = event;
        this.style = style;
        this.title = title;
        this.buttons = buttons;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A style with no branch here sets no content view, and no wiring branch below matches it
        // either, so only the null-checked title lookup runs.
        if (style == STYLE_HORIZONTAL_2_DIFFERENT) {
            setContentView(R.layout.mydialog);
        } else if (style == STYLE_HORIZONTAL_2) {
            setContentView(R.layout.mydialog2);
        } else if (style == STYLE_HORIZONTAL_1) {
            setContentView(R.layout.mydialog3);
        } else if (style == STYLE_HORIZONTAL_3) {
            setContentView(R.layout.mydialog4);
        } else if (style == STYLE_HORIZONTAL_5) {
            setContentView(R.layout.mydialog_yajin);
        } else if (style == STYLE_HORIZONTAL_6) {
            setContentView(R.layout.dialog_upload_car_pic);
        }else if (style == STYLE_HORIZONTAL_7) {
            setContentView(R.layout.mydialog5);
        }
        else if (style == SEND_CAR_SEVICE_DIALOG) {
            setContentView(R.layout.dialog_send_car_service);
        }else if (style == FINISH_USE_CAR_PHOTO) {
            setContentView(R.layout.dialog_finish_use_car_photo);
        }else if (style == STYLE_HORIZONTAL_11) {
            setContentView(R.layout.dialog_no_money);
        }else if (style == STYLE_HORIZONTAL_12) {
            setContentView(R.layout.dialog_low_money);
        }else if (style == STYLE_HORIZONTAL_13) {
            setContentView(R.layout.dialog_high_money);
        }


        //标题 可为null
        if (title != null && !title.equals("")) {
            // Layouts without tv_title return null, so the text is skipped rather than failing.
            TextView titleValue = (TextView) findViewById(R.id.tv_title);
            if (titleValue != null) {
                titleValue.setText(title);
            }
        } else {
            // With a null or empty title the view is set to GONE so it takes no space.
            TextView titleValue = (TextView) findViewById(R.id.tv_title);
            if (titleValue != null) {
                titleValue.setVisibility(View.GONE);
            }
        }


        // The RelativeLayout, not the TextView, receives the click because onClick reacts only to
        // RelativeLayout, LinearLayout and image_close.
        if (style == STYLE_HORIZONTAL_1) {
            // 水平单按钮
            if (buttons != null && buttons.length > 0) {
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.re_button_1);
                relativeLayout.setTag("1");
                button1 = (TextView) findViewById(R.id.dialog_button_1);
                button1.setText(buttons[0]);
                relativeLayout.setOnClickListener(this);
            }
            // Outside touches no longer cancel, so the dialog closes through its button or the
            // back key.
            setCanceledOnTouchOutside(false);
        } else if (style == STYLE_HORIZONTAL_2 || style == STYLE_HORIZONTAL_2_DIFFERENT) {
            //水平双按钮
            if (buttons != null && buttons.length > 0) {
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.re_button_1);
                relativeLayout.setTag("1");
                button1 = (TextView) findViewById(R.id.dialog_button_1);
                button1.setText(buttons[0]);
                relativeLayout.setOnClickListener(this);
            }
            // The second button is wired only when at least two labels are given; its
            // RelativeLayout, not button2, is what receives clicks.
            if (buttons != null && buttons.length > 1) {
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.re_button_2);
                relativeLayout.setTag("2");
                button2 = (TextView) findViewById(R.id.dialog_button_2);
                button2.setTag("2");
                button2.setText(buttons[1]);
                relativeLayout.setOnClickListener(this);
            }
            // image_close must exist in both mydialog and mydialog2; its click dismisses without
            // calling OnDialogListener.
            image_close = (ImageView) findViewById(R.id.image_close);
            image_close.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
        } else if (style == STYLE_HORIZONTAL_3) {
            //水平双按钮
            RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.re_button_1);
            relativeLayout1.setTag("1");
            button1 = (TextView) findViewById(R.id.dialog_button_1);
            // Unlike styles 1 and 2, both labels are read with no length check, so buttons must be
            // non-null with two or more entries.
            button1.setText(buttons[0]);
            relativeLayout1.setOnClickListener(this);
            RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.re_button_2);
            relativeLayout2.setTag("2");
            button2 = (TextView) findViewById(R.id.dialog_button_2);
            button2.setTag("2");
            button2.setText(buttons[1]);
            relativeLayout2.setOnClickListener(this);
        }else if (style == STYLE_HORIZONTAL_5) {
            //垂直双按钮
            LinearLayout ll_low = (LinearLayout) findViewById(R.id.ll_low);
            LinearLayout ll_hight = (LinearLayout) findViewById(R.id.ll_high);
            // ll_low reports position 1 and ll_high position 2 through onClick's LinearLayout
            // branch.
            ll_low.setTag("1");
            ll_hight.setTag("2");
            ll_hight.setOnClickListener(this);
            ll_low.setOnClickListener(this);
        } else if (style == STYLE_HORIZONTAL_6) {
            //我知道了按钮
            Button btn_sure = (Button) findViewById(R.id.btn_sure);
            // The listener field is read once, here, so setOnClickListener must run before the
            // dialog is first shown. btn_sure is a Button, not a RelativeLayout or LinearLayout,
            // so OnDialogListener never hears about it and the dialog is not dismissed for it.
            btn_sure.setOnClickListener(onClickListener);
            setCanceledOnTouchOutside(true);
        } else if (style == SEND_CAR_SEVICE_DIALOG) {
            //水平双按钮
            RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.re_button_1);
            // Same two-button wiring and two-label requirement as style 4, but outside touches
            // still cancel.
            relativeLayout1.setTag("1");
            button1 = (TextView) findViewById(R.id.dialog_button_1);
            button1.setText(buttons[0]);
            relativeLayout1.setOnClickListener(this);
            RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.re_button_2);
            relativeLayout2.setTag("2");
            button2 = (TextView) findViewById(R.id.dialog_button_2);
            button2.setTag("2");
            button2.setText(buttons[1]);
            relativeLayout2.setOnClickListener(this);
            setCanceledOnTouchOutside(true);
        } else if (style == FINISH_USE_CAR_PHOTO) {
            //已完成
            Button btn_sure = (Button) findViewById(R.id.btn_sure);
            // Same external-listener wiring as style 6, captured at onCreate time.
            btn_sure.setOnClickListener(onClickListener);
            setCanceledOnTouchOutside(true);
        } else if (style == STYLE_HORIZONTAL_7) {
            //续期水平双按钮
            findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
            findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            });
            setCanceledOnTouchOutside(true);
        }  else if (style == STYLE_HORIZONTAL_11) {
            //余额不足提醒 ：
            LinearLayout ll_low = (LinearLayout) findViewById(R.id.ll_low);
            LinearLayout ll_high = (LinearLayout) findViewById(R.id.ll_high);
            // Same tags as style 5: ll_low is position 1 and ll_high is position 2.
            ll_low.setOnClickListener(this);
            ll_high.setOnClickListener(this);
            ll_low.setTag("1");
            ll_high.setTag("2");
        }else if(style == STYLE_HORIZONTAL_12){
            //车辆归还 发现有差价
            LinearLayout ll_difference_money = (LinearLayout) findViewById(R.id.ll_difference_money);
            // The only clickable area here; it reports position 1 and then dismisses.
            ll_difference_money.setOnClickListener(this);
            ll_difference_money.setTag("1");
        }else if(style == STYLE_HORIZONTAL_13){
            //车辆归还 车辆超额

        }



    }



    /**
     * Read at click time, so it may be set before or after show; with none set, clicks still
     * dismiss.
     */
    public void setOnDialogListener(OnDialogListener action) {
        listener = action;
    }

    @Override
    public void onClick(View view) {
        // Integer.parseInt turns tag "2" into 2, so the listener gets (event, 2) before dismiss.
        // Any RelativeLayout or LinearLayout routed here must carry a numeric string tag, or
        // parsing throws.
        if (view instanceof RelativeLayout) {
            RelativeLayout button = (RelativeLayout) view;
            if (listener != null) {
                listener.onDialogClick(event, Integer.parseInt((String) button.getTag()));
            }
            dismiss();
        } else if (view == image_close) {
            // Checked by identity; it only dismisses, with no listener call.
            dismiss();
        } else if (view instanceof LinearLayout) {
            LinearLayout button = (LinearLayout) view;
            if (listener != null) {
                listener.onDialogClick(event, Integer.parseInt((String) button.getTag()));
            }
            dismiss();
        }

    }


    /**
     * Receives the event string given to the constructor and the position parsed from the clicked
     * view's tag, 1 or 2.
     */
    public interface OnDialogListener {
        public void onDialogClick(String event, int position);
    }

    /**
     * Only styles 6 and 8 use this, attaching it to btn_sure in onCreate.
     */
    private View.OnClickListener onClickListener;

    // 后面放出button对外接口
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
