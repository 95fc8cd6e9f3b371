/*
 * A vertical wheel picker that draws up to five adapter items around the current one, with the
 * current item in the middle row in black and its neighbours in grey. Dragging builds up a pixel
 * offset. Each full row dragged moves the current item by one, and on release more than half a row
 * moves it once more. setCurrentItem is what the drag uses to change the item and notify change
 * listeners, while drag start and end go to scroll listeners.
 */
package com.galnovik.bttenlibrary.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列 {@link WheelAdapter} 的条目，中间一行是当前项。
 * 上下拖动切换当前项，拖动的开始和结束通知 {@link OnWheelScrollListener}，
 * 当前项改变通知 {@link OnWheelChangedListener}。
 */
public class WheelView extends View {

    /** 可见行数 */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    /**
     * Index into the adapter, kept between 0 and count minus 1 by setCurrentItem; setAdapter
     * resets it to 0 without notifying listeners.
     */
    private int currentItem = 0;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height in pixels, twice the text size; 16sp scaled by 3 gives 48, so rows are 96 pixels.
     */
    private int itemHeight;

    private boolean isScrolling;
    private float lastTouchY;
    /**
     * Pixels dragged since the last item change; a positive value means a drag downwards, towards
     * earlier items. It is reset to 0 when the drag ends.
     */
    private float scrollingOffset;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (textSize * 2);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The item is set directly, so change listeners are not told; requestLayout is needed
        // because the measured width depends on the adapter's longest item.
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项，超出范围的值被忽略；改变时通知 OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        if (index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && adapter != null) {
            // Without an exact width the view fits the longest item plus two characters, using the
            // width of the digit 0 as the character width, capped by any AT_MOST limit.
            width = (int) (itemPaint.measureText("0") * (adapter.getMaximumLength() + 2));
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
            }
        }
        // Five rows tall unless the parent fixes the height; 96-pixel rows give 480.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Ascent is negative, so this is minus half the text's height about its centre;
        // subtracting it from a row centre puts the baseline where the text is centred vertically.
        float baseline = (itemPaint.descent() + itemPaint.ascent()) / 2;
        int half = VISIBLE_ITEMS / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Rows follow the finger by the drag offset; indexes outside the adapter are left
            // blank rather than wrapping round.
            float y = centerY + i * itemHeight + scrollingOffset - baseline;
            canvas.drawText(text, centerX, y, i == 0 ? currentPaint : itemPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrolling) {
                    isScrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // After a 100-pixel drag down with 96-pixel rows, the first loop moves one item
                // earlier and leaves an offset of 4.
                scrollingOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // 拖过一行就换一项，到两端时停住
                while (scrollingOffset >= itemHeight && currentItem > 0) {
                    scrollingOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollingOffset <= -itemHeight && currentItem < adapter.getItemsCount() - 1) {
                    scrollingOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrolling) {
                    // 拖过半行算下一项
                    if (scrollingOffset > itemHeight / 2f && currentItem > 0) {
                        setCurrentItem(currentItem - 1);
                    } else if (scrollingOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
                        setCurrentItem(currentItem + 1);
                    }
                    scrollingOffset = 0;
                    isScrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for ACTION_DOWN keeps the later move and up events of the same gesture
        // coming to this view.
        return true;
    }
}
