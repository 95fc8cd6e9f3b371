/*
 * TextView that shows the current choice and, on click, toggles a PopupWindow holding a ListView
 * anchored below it. attachDataSource builds the adapter shared by the list and the item-click
 * handler. A chosen item's toString becomes the text, the popup closes, and only onItemSelected of
 * the listener is ever called. Clicks before any data is attached do nothing.
 */
package com.galnovik.europcar.View.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉选择框：显示当前选中项，点击在下方弹出列表，选中一项后显示该项并回调 OnItemSelectedListener。
 * attachDataSource 设置数据，默认选中第一项。
 */
public class NiceSpinner extends TextView {
    private ListView listView;
    private PopupWindow popupWindow;
    private ArrayAdapter<?> adapter;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        super(context);
        init(context);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setSingleLine(true);
        setClickable(true);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is set whenever the list has rows, since attachDataSource sets both.
                setText(adapter.getItem(position).toString());
                popupWindow.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);
        popupWindow.setOutsideTouchable(true);
        // Focusable lets the popup take the back key, and outside touches dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Set through super on this view, so a later outside setOnClickListener call replaces it
        // and the popup no longer opens.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else if (adapter != null) {
                    // At least a third of the screen width, e.g. a 200px view on a 1080px screen
                    // gets a 360px popup.
                    popupWindow.setWidth(Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels / 3));
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.showAsDropDown(NiceSpinner.this);
                }
            }
        });
    }

    /**
     * 设置下拉数据，显示第一项
     */
    public <T> void attachDataSource(List<T> dataset) {
        adapter = new ArrayAdapter<T>(getContext(), android.R.layout.simple_list_item_1, dataset);
        listView.setAdapter(adapter);
        // An empty list leaves the previous text in place while the adapter is still replaced.
        if (!dataset.isEmpty()) {
            setText(dataset.get(0).toString());
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
