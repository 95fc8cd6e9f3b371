/*
 * A vertical layout with an EditText and, below it on the right, a counter showing the typed
 * length over the maximum. The constructor reads hint and maxLength from the layout attributes
 * before init builds the children, because init uses maxLength for both the input filter and the
 * counter. A text watcher refreshes the counter after every edit.
 */
package com.galnovik.europcar.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.europcar.R;

/**
 * 带字数统计的多行输入框：上面是输入框，右下角显示“已输入字数/最大字数”。
 * 提示文字和最大字数取布局里的 android:hint、android:maxLength（默认 200）。
 */
public class CountEditText extends LinearLayout {
    private static final int DEFAULT_MAX_LENGTH = 200;
    /**
     * The order matters: index 0 is read as the hint and index 1 as the maximum length.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.maxLength};

    private EditText mEditText;
    private TextView mCountView;
    private int maxLength = DEFAULT_MAX_LENGTH;

    public CountEditText(Context context) {
        this(context, null);
    }

    public CountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        CharSequence hint = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            hint = a.getText(0);
            // A layout without maxLength keeps 200.
            maxLength = a.getInt(1, DEFAULT_MAX_LENGTH);
            a.recycle();
        }
        init(context, hint);
    }

    private void init(Context context, CharSequence hint) {
        mEditText = new EditText(context);
        mEditText.setId(R.id.cet_input);
        mEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        mEditText.setMinLines(4);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Without a hint attribute a fixed default prompt is shown.
        mEditText.setHint(hint == null ? "请输入内容" : hint);
        // Input is cut at maxLength characters, so the count cannot go past the maximum it is
        // shown against.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mCountView = new TextView(context);
        mCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mCountView.setTextColor(Color.parseColor("#999999"));
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.gravity = Gravity.RIGHT;
        addView(mCountView, countParams);
        // Shows 0 over the maximum, such as 0/200, before anything is typed.
        updateCount(0);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount(s.length());
            }
        });
    }

    private void updateCount(int length) {
        mCountView.setText(length + "/" + maxLength);
    }

    /**
     * 输入的文字
     */
    public String getText() {
        return mEditText.getText().toString();
    }
}
