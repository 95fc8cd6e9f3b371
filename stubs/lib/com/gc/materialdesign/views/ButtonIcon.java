// Stand-in for the material design library's ButtonIcon: a clickable view that shows an icon.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ButtonIcon extends ImageView {
    public ButtonIcon(Context context) {
        this(context, null);
    }

    public ButtonIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void setDrawableIcon(Drawable icon) {
        setImageDrawable(icon);
    }
}
