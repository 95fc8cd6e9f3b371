package com.galnovik.bttenlibrary.view.gesture.imageview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that runs {@link Animation}s frame by frame: each frame calls
 * {@link Animation#update(GestureImageView, long)} with the milliseconds since the previous
 * frame, until the animation returns false or is stopped.
 */
public class GestureImageView extends ImageView {

    /** About 60 frames a second. */
    private static final long FRAME_DELAY = 16;

    private Animation animation;
    private long lastTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // If update stopped the animation itself but still returned true, the chain of frames
            // ends here.
            if (animation == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // Measured on the uptime clock; animate sets lastTime, so the first frame sees roughly
            // FRAME_DELAY.
            long elapsed = now - lastTime;
            lastTime = now;
            if (animation.update(GestureImageView.this, elapsed)) {
                postDelayed(this, FRAME_DELAY);
            } else {
                // Cleared so that a later animationStop or frame finds nothing running.
                animation = null;
            }
        }
    };

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts the animation in place of any running one.
     */
    public void animate(Animation animation) {
        // Removing the pending frame first keeps two frame chains from driving animations at once.
        animationStop();
        this.animation = animation;
        lastTime = SystemClock.uptimeMillis();
        postDelayed(frame, FRAME_DELAY);
    }

    /**
     * Stops the running animation, if any.
     */
    public void animationStop() {
        removeCallbacks(frame);
        animation = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting frames once the view leaves the window.
        animationStop();
        super.onDetachedFromWindow();
    }
}
