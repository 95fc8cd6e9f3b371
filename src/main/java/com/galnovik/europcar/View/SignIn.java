/*
 * Draws a horizontal row of circles showing sign-in progress. The first count circles use the
 * sign-in color and optional icon, and the rest use the other color. Colors, line length and two
 * drawables come from styled attributes at construction, while initData fixes the height at 30dp
 * and the number of circles at three. onMeasure either derives width from lineLength or, for an
 * exact width, derives lineLength from that width, and drawing then uses it for spacing. setCount
 * only stores the value and does not request a redraw itself.
 */
package com.galnovik.europcar.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.galnovik.europcar.R;
import com.galnovik.europcar.util.Utils;

/**
 * 签到进度
 */
public class SignIn extends View {
    /**
     * 签到未签到的颜色
     */
    private int signInColor;
    private int unSignInColor;
    /**
     * 默认的高度
     */
    private int defaultHeight;
    /**
     * 图片的高度
     */
    private int iconOtherHeight,iconLastHeight;
    /**
     * 图片的宽度
     */
    private int iconOtherWidth,iconLastWidth;
    /**
     * 连线长度
     */
    private int lineLength;
    /**
     * 点数
     */
    private int totalCount;
    /**
     * 签到次数
     */
    private int count;
    private Paint signInPaint;
    private Paint unSignInPaint;
    /**
     * 中间的图片
     */
    private Bitmap otherIcon;
    /**
     * 最后的图片
     */
    private Bitmap lastIcon;
    private int widthMeasure;

    public SignIn(Context context) {
        this(context, null);
    }

    public SignIn(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignIn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SignIn);
        // Attributes are read by index into R.styleable.SignIn: 0 signed color, 1 unsigned color,
        // 2 last icon, 3 signed icon, 4 line length, so the declared attribute order must match.
        // Line length is read as a plain integer and used as pixels.
        signInColor = typedArray.getColor(0, ContextCompat.getColor(context,R.color.green));
        unSignInColor = typedArray.getColor(1, ContextCompat.getColor(context,R.color.gray));
        lineLength = typedArray.getInteger(4, Utils.dp2px(getContext(),80));
        // When set, both drawable attributes must be bitmap images for these casts to succeed.
        BitmapDrawable maskDrawable = (BitmapDrawable) typedArray.getDrawable(2);
        BitmapDrawable signInDrawable = (BitmapDrawable) typedArray.getDrawable(3);
        // When an attribute is absent its bitmap stays null and its size fields stay 0.
        if (maskDrawable != null) {
            lastIcon = maskDrawable.getBitmap();
            iconLastHeight = lastIcon.getHeight();
            iconLastWidth = lastIcon.getWidth();
        }
        if (signInDrawable != null) {
            otherIcon = signInDrawable.getBitmap();
            iconOtherWidth = otherIcon.getWidth();
            iconOtherHeight = otherIcon.getHeight();
        }

        // All attribute reads are finished before recycle, after which the TypedArray must not be
        // used.
        typedArray.recycle();
        signInPaint = new Paint();
        signInPaint.setAntiAlias(true);
        signInPaint.setDither(true);
        signInPaint.setColor(signInColor);
        unSignInPaint = new Paint();
        unSignInPaint.setAntiAlias(true);
        unSignInPaint.setDither(true);
        unSignInPaint.setColor(unSignInColor);
        initData();

    }

    /**
     * need init data 需要初始化数据
     */
    private void initData() {
        // defaultHeight is both the view's height and each circle's diameter, since drawPoint uses
        // half of it as the radius.
        defaultHeight = Utils.dp2px(getContext(), 30);
        // 三次签到一次抽奖：三个点
        totalCount = 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored; the view is always measured defaultHeight tall.
        int widthMeasure = getWidthMeasure(widthMeasureSpec);
        setMeasuredDimension(widthMeasure, defaultHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawSignIn(canvas);
    }

    /**
     * 绘制签到进度
     *
     * @param canvas
     */
    public void drawSignIn(Canvas canvas) {
        Rect iconRect = new Rect();
        Rect textRect = new Rect();
        for (int i = 0; i < totalCount; i++) {
            // Centers sit half a diameter in and then one diameter plus lineLength apart: with
            // defaultHeight 90 and lineLength 240, x is 45, 375 and 705.
            int left = (defaultHeight >> 1) + (defaultHeight + lineLength) * i;
            Point point = new Point(left, defaultHeight >> 1);
            // count 2 marks points 0 and 1 as signed. Signed points also draw otherIcon when the
            // sign-in drawable is set.
            if (i < count) {
                //圆点
                drawPoint(point, canvas, signInPaint);
                //绘制图片
                iconRect.left = point.x - iconOtherWidth / 2;
                // The icon rectangle is centered on the circle and sized from the bitmap's own
                // width and height.
                iconRect.top = (defaultHeight - iconOtherHeight) / 2;
                iconRect.right = point.x + iconOtherWidth / 2;
                iconRect.bottom = (defaultHeight + iconOtherHeight) / 2;
                if (otherIcon != null)
                    canvas.drawBitmap(otherIcon, null, iconRect, signInPaint);
            } else
                drawPoint(point, canvas, unSignInPaint);
        }
    }

    /**
     * 画出圆点
     *
     * @param point
     * @param canvas
     */
    private void drawPoint(Point point, Canvas canvas, Paint paint) {
        canvas.drawCircle(point.x, point.y, defaultHeight >> 1, paint);
    }

    /**
     * A count above totalCount marks all three circles; zero or a negative count marks none.
     */
    public void setCount(int count) {
        this.count = count;
    }


    private int getWidthMeasure(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int widthMeasure;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                widthMeasure = size;
                // Three diameters are taken off the given width and the rest is split over the two
                // gaps: width 1080 with defaultHeight 90 gives (1080 - 270) / 2 = 405, replacing
                // the attribute line length.
                int tempWidth = widthMeasure - defaultHeight * totalCount;
                lineLength = tempWidth / (totalCount - 1);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Width is built from the current lineLength instead: 240 * 2 + 90 * 3 = 750.
                widthMeasure = lineLength * (totalCount - 1) + defaultHeight * totalCount;
                break;
            default:
                widthMeasure = 0;
                break;
        }
        return widthMeasure;
    }
}
