/*
 * Draws an opaque mask bitmap over whatever lies behind the view and clears pixels from it along
 * touch strokes or click strokes with a CLEAR paint. Each stroke is also recorded in a 20 by 20
 * grid of booleans. markErased flags every cell lying within half the stroke width of sample
 * points on the segment. onErased counts the flags, stores and reports the percentage, and calls
 * clear() at 70. The mask bitmap exists only after onSizeChanged gives a nonzero size, and the
 * touch and click paths do nothing until then; reset() replaces the grid and repaints the mask.
 */
package com.galnovik.europcar.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刮刮卡：一层灰色涂层盖住下面的内容，手指划过的地方被擦掉。
 * 每次抬起手指通过 EraseStatusListener.onProgress 报告已擦除的百分比；擦除达到 MAX_PERCENT 时
 * 涂层全部去掉并回调 onCompleted。reset() 重新盖上涂层。
 * 点击（无障碍的点击操作）等于从左到右横着刮一道，从上往下一道接一道，点三次即可刮开。
 * setEnable(false) 时不能开始刮一张新的涂层，已经开始刮的可以刮完。
 */
public class ScratchView extends View {
    /*擦除到这个百分比就算刮开*/
    private static final int MAX_PERCENT = 70;
    /*统计擦除面积用的网格，每边格数*/
    private static final int GRID_SIZE = 20;
    /**
     * Fully opaque ARGB fill for the mask, so nothing behind shows until pixels are cleared.
     */
    private static final int MASK_COLOR = 0xFFC0C0C0;

    /**
     * Null until the first nonzero size, and replaced on every later size change.
     */
    private Bitmap mMaskBitmap;
    /**
     * Strokes are drawn here rather than on the view canvas, so cleared pixels persist from frame
     * to frame.
     */
    private Canvas mMaskCanvas;
    private Paint mErasePaint;
    private Paint mTextPaint;
    /**
     * Reused for each stroke; reset on down and up so an earlier stroke's points are not drawn
     * again.
     */
    private Path mErasePath;
    private float mStartX;
    private float mStartY;
    /**
     * Stroke width in pixels; markErased uses half of it as the radius of the erased circle.
     */
    private float mEraseSize;
    /*每个网格是否被擦到*/
    private boolean[][] mErased = new boolean[GRID_SIZE][GRID_SIZE];
    /**
     * Last percentage from onErased, and 100 after clear(); it stays 0 until some stroke marks a
     * cell, which is what the enable check tests.
     */
    private int mPercent = 0;
    private boolean mCompleted = false;
    /**
     * Starts false, so an untouched mask rejects touches and clicks until setEnable(true).
     */
    private boolean enable = false;
    private EraseStatusListener mEraseStatusListener;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 30dp converted to pixels for this screen's density, e.g. 90px at density 3.
        mEraseSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR turns every pixel under the stroke transparent whatever the paint color.
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setStyle(Paint.Style.STROKE);
        // Round caps keep stroke ends circular, matching the circles markErased tests against.
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasePaint.setStrokeWidth(mEraseSize);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        mErasePath = new Path();
        // Clickable so performClick, and with it the click path below, can be reached.
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects a zero width or height, so the mask waits for a real size. A
        // new bitmap has none of the old cleared pixels, so it is repainted full unless the card
        // is completed, while the grid is kept and the percentage does not restart.
        if (w > 0 && h > 0) {
            mMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mMaskCanvas = new Canvas(mMaskBitmap);
            if (mCompleted) {
                mMaskBitmap.eraseColor(Color.TRANSPARENT);
            } else {
                drawMask();
            }
        }
    }

    private void drawMask() {
        mMaskBitmap.eraseColor(MASK_COLOR);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centers the text vertically: ascent is negative and descent positive, so subtracting
        // their mean from the middle centers the glyph box; e.g. height 200, ascent -40, descent
        // 10 gives baseline 100 + 15 = 115.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        mMaskCanvas.drawText("刮一刮", getWidth() / 2f, baseline, mTextPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMaskBitmap != null) {
            // Pixels cleared by strokes are transparent, so the content behind the view shows
            // through them.
            canvas.drawBitmap(mMaskBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for ACTION_DOWN leaves the gesture to other views. mPercent changes only
        // on ACTION_UP, so the !enable test applies through the whole of a card's first stroke.
        if (mCompleted || mMaskBitmap == null || (!enable && mPercent == 0)) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mErasePath.reset();
                mErasePath.moveTo(x, y);
                // 点一下也擦掉一个圆点
                mErasePath.lineTo(x + 0.1f, y);
                // The 0.1px segment gives the stroke something to draw, so a tap with no movement
                // still clears a round dot at the touch point.
                mMaskCanvas.drawPath(mErasePath, mErasePaint);
                markErased(x, y, x, y);
                mStartX = x;
                mStartY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                mErasePath.lineTo(x, y);
                // The whole path since ACTION_DOWN is drawn again, which CLEAR makes harmless, but
                // only the newest segment is marked in the grid.
                mMaskCanvas.drawPath(mErasePath, mErasePaint);
                markErased(mStartX, mStartY, x, y);
                mStartX = x;
                mStartY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Progress is counted and reported only when the finger lifts, never during the
                // stroke.
                mErasePath.reset();
                onErased();
                return true;
            default:
                // Other actions, such as a cancel, are consumed without updating progress.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        // The superclass call runs any click listener and sends the accessibility click event
        // before the guard below.
        super.performClick();
        if (mCompleted || mMaskBitmap == null || (!enable && mPercent == 0)) {
            return false;
        }
        // 刮在最上面一行还没擦完的网格上
        float cellH = (float) getHeight() / GRID_SIZE;
        // Stops at the first row with an unmarked cell, or at the last row; e.g. height 400 gives
        // cellH 20, and with mEraseSize 90 the stroke at y = 45 spans 0 to 90, so rows 0 to 4 are
        // marked (row 5 starts 55 away), a quarter of the grid per click.
        int row = 0;
        while (row < GRID_SIZE - 1 && rowErased(row)) {
            row++;
        }
        // Puts the stroke's top edge on the row's top; the min keeps it inside the view near the
        // bottom.
        float y = Math.min(row * cellH + mEraseSize / 2f, getHeight());
        mErasePath.reset();
        mErasePath.moveTo(0, y);
        mErasePath.lineTo(getWidth(), y);
        mMaskCanvas.drawPath(mErasePath, mErasePaint);
        // Marks the same full-width horizontal segment that was just drawn.
        markErased(0, y, getWidth(), y);
        mErasePath.reset();
        invalidate();
        // A click stroke reports progress and can complete the card just as a lifted finger does.
        onErased();
        return true;
    }

    /**
     * The first index of mErased is the column and the second the row, so this walks the 20
     * columns of one row.
     */
    private boolean rowErased(int row) {
        for (int i = 0; i < GRID_SIZE; i++) {
            if (!mErased[i][row]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 把从 (x0,y0) 到 (x1,y1) 的线段按擦除宽度覆盖到的网格记为已擦除
     */
    private void markErased(float x0, float y0, float x1, float y1) {
        float cellW = (float) getWidth() / GRID_SIZE;
        float cellH = (float) getHeight() / GRID_SIZE;
        float radius = mEraseSize / 2f;
        float length = (float) Math.hypot(x1 - x0, y1 - y0);
        // Samples floor(length / radius) + 1 points including both ends; e.g. length 100 with
        // radius 45 gives steps 2 and points 0, 50 and 100 along the segment.
        int steps = Math.max(1, (int) (length / radius));
        for (int s = 0; s <= steps; s++) {
            float px = x0 + (x1 - x0) * s / steps;
            float py = y0 + (y1 - y0) * s / steps;
            for (int i = 0; i < GRID_SIZE; i++) {
                // 圆心到网格的最近距离
                float dx = Math.max(Math.max(i * cellW - px, px - (i + 1) * cellW), 0);
                for (int j = 0; j < GRID_SIZE; j++) {
                    // dy is the gap from the point to the row's band, as dx is for the column; the
                    // cell is marked when its rectangle comes within the radius of the point.
                    float dy = Math.max(Math.max(j * cellH - py, py - (j + 1) * cellH), 0);
                    if (Math.hypot(dx, dy) <= radius) {
                        mErased[i][j] = true;
                    }
                }
            }
        }
    }

    private void onErased() {
        int erased = 0;
        for (int i = 0; i < GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                if (mErased[i][j]) {
                    erased++;
                }
            }
        }
        // Integer division floors the share, e.g. 139 of 400 cells gives 34.
        int percent = erased * 100 / (GRID_SIZE * GRID_SIZE);
        if (percent == 0 && erased > 0) {
            // 擦到一点也算开始刮了
            percent = 1;
        }
        // Stored before the listener and clear() run; any nonzero value lets a started card keep
        // being scratched after setEnable(false).
        mPercent = percent;
        if (mEraseStatusListener != null) {
            // Fires after every finger-up or click stroke, even when the value has not changed.
            mEraseStatusListener.onProgress(percent);
        }
        // 70 percent is 280 of the 400 cells; onProgress has already received the value below 100.
        if (percent >= MAX_PERCENT) {
            clear();
        }
    }

    /**
     * 去掉全部涂层并回调 onCompleted
     */
    private void clear() {
        // With mCompleted set, touches and clicks are ignored until reset(); onProgress is never
        // sent the 100 stored here.
        mCompleted = true;
        mPercent = 100;
        if (mMaskBitmap != null) {
            mMaskBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
        if (mEraseStatusListener != null) {
            mEraseStatusListener.onCompleted(this);
        }
    }

    /**
     * 重新盖上涂层
     */
    public void reset() {
        mCompleted = false;
        mPercent = 0;
        // A new array drops every mark, so the next count starts from zero.
        mErased = new boolean[GRID_SIZE][GRID_SIZE];
        // Without a bitmap yet, onSizeChanged paints the mask later because mCompleted is now
        // false.
        if (mMaskBitmap != null) {
            drawMask();
        }
        invalidate();
    }

    /**
     * 是否允许开始刮（还有抽奖次数时为 true）
     */
    public void setEnable(boolean enable) {
        // Checked together with mPercent, so it only gates a card with no marked cells.
        this.enable = enable;
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        this.mEraseStatusListener = listener;
    }

    /**
     * 擦除状态监听
     */
    public interface EraseStatusListener {
        /**
         * 抬起手指时报告已擦除的百分比
         */
        void onProgress(int percent);

        /**
         * 涂层已全部去掉
         */
        void onCompleted(View view);
    }
}
