/*
 * Paints a filled red triangle and a red label on a canvas rotated 45 degrees about (width,
 * width), then lets TextView draw its own content over them. setText changes the label and asks
 * for a redraw.
 */
package com.galnovik.bttenlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Description:旋转箭头自定义TextView
 */
public class RotateTextView extends TextView {
    private String text = "新标签";

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onDraw(Canvas canvas) {
        int length = getMeasuredWidth();
        canvas.rotate(45, length, length);// 旋转参数为角度
        Paint trianglePaint = new Paint();
        trianglePaint.setColor(Color.RED);
        trianglePaint.setStyle(Style.FILL);
        // 绘制三角形
        Path triangle = new Path();
        // Every point scales with the measured width only. With width 300 the triangle runs
        // (100,100), (501,100), (300,300) before rotation.
        triangle.moveTo(length / 3, length / 3);
        triangle.lineTo((int) (length * 1.67), length / 3);
        triangle.lineTo(length, length);
        triangle.close();
        canvas.drawPath(triangle, trianglePaint);

        // 写文字属性
        Paint mTextPaint = new Paint();
        mTextPaint.setColor(Color.RED);
        // 设定画笔文字大小
        mTextPaint.setTextSize((int) (length * .23));
        // For width 300 the text is 69 pixels tall with its baseline starting at (198,180) in
        // rotated space.
        canvas.drawText(text, (int) (length * 0.66),
                (int) (length * 0.6), mTextPaint);// 绘制文字，position为文字放在旋转后的位置
        super.onDraw(canvas);// 调用基类的OnDraw方法
    }

    /**
     * Only the painted label field changes; the text that TextView itself holds stays the same.
     */
    public void setText(String text) {
        this.text = text;
        invalidate(); // 要强制更新
    }

}
