/*
 * Plays a GIF resource through android.graphics.Movie. setMovieResource decodes it, onMeasure
 * shrinks it to fit the parent's limits while keeping its aspect ratio, onLayout centres it, and
 * onDraw picks the frame from the elapsed time. While the view is visible, each draw requests the
 * next frame, so the GIF loops.
 */
package com.galnovik.europcar.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放 GIF 资源的 View（setMovieResource 传入资源 id），按 GIF 自身的时长循环播放，按比例缩放居中显示。
 * 资源不能解码为 GIF 时不画任何内容。
 */
public class GifView extends View {
    /**
     * The loop length used when the GIF reports a duration of 0, so the modulo never divides by
     * zero.
     */
    private static final int DEFAULT_MOVIE_DURATION = 1000;

    private int mMovieResourceId;
    private Movie mMovie;
    private long mMovieStart;
    private float mLeft;
    private float mTop;
    private float mScale;
    private int mMeasuredMovieWidth;
    private int mMeasuredMovieHeight;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Movie 只能在软件绘制的画布上绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int movieResId) {
        this.mMovieResourceId = movieResId;
        mMovie = Movie.decodeStream(getResources().openRawResource(mMovieResourceId));
        // Zero makes the next draw take that moment as the start, so the new GIF begins at its
        // first frame.
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null && mMovie.width() > 0 && mMovie.height() > 0) {
            int movieWidth = mMovie.width();
            int movieHeight = mMovie.height();
            float scaleW = 1f;
            float scaleH = 1f;
            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && movieWidth > maximumWidth) {
                // A factor above 1 means the GIF is too big; a 400-pixel-wide GIF with a 200-pixel
                // limit gives 2.
                scaleW = (float) movieWidth / (float) maximumWidth;
            }
            int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && movieHeight > maximumHeight) {
                scaleH = (float) movieHeight / (float) maximumHeight;
            }
            // The larger shrink factor wins so both sides fit: factors 2 and 1.5 give a scale of
            // 0.5, and a 400x300 GIF measures 200x150. A GIF is never enlarged.
            mScale = 1f / Math.max(scaleH, scaleW);
            mMeasuredMovieWidth = (int) (movieWidth * mScale);
            mMeasuredMovieHeight = (int) (movieHeight * mScale);
            setMeasuredDimension(resolveSize(mMeasuredMovieWidth, widthMeasureSpec), resolveSize(mMeasuredMovieHeight, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mLeft = (getWidth() - mMeasuredMovieWidth) / 2f;
        mTop = (getHeight() - mMeasuredMovieHeight) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie != null) {
            long now = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            int duration = mMovie.duration();
            if (duration == 0) {
                duration = DEFAULT_MOVIE_DURATION;
            }
            mMovie.setTime((int) ((now - mMovieStart) % duration));
            canvas.save();
            canvas.scale(mScale, mScale);
            // The offsets are divided by the scale because the canvas is already scaled, so the
            // GIF lands at mLeft and mTop in view pixels.
            mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
            canvas.restore();
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        }
    }
}
