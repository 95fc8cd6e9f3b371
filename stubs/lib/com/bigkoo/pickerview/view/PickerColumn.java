// Part of the Android-PickerView stand-in: one column of choices, a scrollable list of texts in
// which a tap selects one (shown highlighted).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

class PickerColumn extends ScrollView {
    interface OnSelectListener {
        void onSelect(int index);
    }

    private final LinearLayout items;
    private final int textSizeSp;
    private int selected = -1;
    private OnSelectListener listener;

    PickerColumn(Context context, int textSizeSp) {
        super(context);
        this.textSizeSp = textSizeSp;
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items);
    }

    void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    void setItems(List<String> texts, int select) {
        items.removeAllViews();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < texts.size(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(texts.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) {
                        listener.onSelect(index);
                    }
                }
            });
            items.addView(item);
        }
        selected = -1;
        select(Math.max(0, Math.min(select, texts.size() - 1)));
    }

    void select(int index) {
        selected = index;
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = (TextView) items.getChildAt(i);
            item.setTextColor(i == index ? Color.BLACK : Color.GRAY);
            item.setBackgroundColor(i == index ? Color.rgb(0xEE, 0xEE, 0xEE) : Color.TRANSPARENT);
        }
    }

    int getSelected() {
        return selected;
    }
}
