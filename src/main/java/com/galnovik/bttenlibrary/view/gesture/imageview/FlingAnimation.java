/*
 * Applies a decaying fling: each update turns the current velocity into an offset for the elapsed
 * milliseconds, reports it to the listener, then multiplies velocity by factor. Velocities are
 * used up in place, so the setters must be called again before reuse.
 */
package com.galnovik.bttenlibrary.view.gesture.imageview;

public class FlingAnimation implements Animation {

    private float velocityX, velocityY;

    private float factor = 0.95f;

    private float threshold = 10f;

    private FlingAnimationListener listener;

    public boolean update(GestureImageView view, long timeStamp) {
        float time = (float) timeStamp / 1000f;
        float dx = velocityX * time;
        float dy = velocityY * time;
        velocityX *= factor;
        velocityY *= factor;
        // Both axes must stay above threshold, so velocities 1000 and 5 end the fling after one
        // call.
        boolean moving = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;
        if (listener != null) {
            listener.onMove(dx, dy);
            if (!moving) {
                listener.onComplete();
            }
        }
        return moving;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
