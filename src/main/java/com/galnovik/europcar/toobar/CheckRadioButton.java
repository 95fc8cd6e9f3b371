/*
 * RadioButton whose toggle flips the checked state both ways, so tapping a checked button unchecks
 * it.
 */
package com.galnovik.europcar.toobar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 可以再次点击取消选中的 RadioButton（普通 RadioButton 选中后点击不会取消），用于多选原因。
 */
public class CheckRadioButton extends RadioButton {

    public CheckRadioButton(Context context) {
        super(context);
    }

    public CheckRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The inherited RadioButton toggle only ever checks. Flipping here lets a click on a checked
     * button clear it.
     */
    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
