package com.galnovik.bttenlibrary.view.facebook.rebound;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped spring moving its current value towards its end value. It is
 * advanced by its {@link BaseSpringSystem} and reports to its
 * {@link SpringListener}s.
 */
public class Spring {

    /** Spring stiffness and damping of the default configuration. */
    private static final double TENSION = 230.2;
    private static final double FRICTION = 22;
    /** Below these the spring counts as at rest. */
    private static final double REST_DISPLACEMENT_THRESHOLD = 0.001;
    private static final double REST_SPEED_THRESHOLD = 0.001;
    /** Integration sub-step in seconds. */
    private static final double STEP = 0.001;

    private final BaseSpringSystem mSpringSystem;
    private final CopyOnWriteArraySet<SpringListener> mListeners = new CopyOnWriteArraySet<>();
    private double mCurrentValue;
    private double mEndValue;
    private double mVelocity;
    private boolean mWasAtRest = true;

    Spring(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
    }

    public Spring addListener(SpringListener listener) {
        mListeners.add(listener);
        return this;
    }

    public double getCurrentValue() {
        return mCurrentValue;
    }

    /**
     * Jumps to the value and stops there (the end value follows).
     */
    public Spring setCurrentValue(double currentValue) {
        // No activation is needed. With velocity 0 and end equal to current, the spring is at
        // rest, and a spring that was moving is reported at rest on its next advance.
        mCurrentValue = currentValue;
        mEndValue = currentValue;
        mVelocity = 0;
        for (SpringListener listener : mListeners) {
            listener.onSpringUpdate(this);
        }
        return this;
    }

    public double getEndValue() {
        return mEndValue;
    }

    /**
     * Sets the value the spring moves to and starts it moving.
     */
    public Spring setEndValue(double endValue) {
        // Nothing changes, so there is no end-state notification and no activation.
        if (mEndValue == endValue && isAtRest()) {
            return this;
        }
        mEndValue = endValue;
        for (SpringListener listener : mListeners) {
            listener.onSpringEndStateChange(this);
        }
        mSpringSystem.activateSpring(this);
        return this;
    }

    public double getVelocity() {
        return mVelocity;
    }

    public boolean isAtRest() {
        return Math.abs(mVelocity) <= REST_SPEED_THRESHOLD
                && Math.abs(mEndValue - mCurrentValue) <= REST_DISPLACEMENT_THRESHOLD;
    }

    /**
     * Integrates the spring over the given time and notifies the listeners.
     */
    void advance(double seconds) {
        // A spring that was at rest and still is does nothing and calls no listener.
        if (isAtRest() && mWasAtRest) {
            return;
        }
        // onSpringActivate fires once per movement, on the first advance after a rest.
        if (mWasAtRest) {
            mWasAtRest = false;
            for (SpringListener listener : mListeners) {
                listener.onSpringActivate(this);
            }
        }
        double remaining = seconds;
        // The loop stops early once the spring settles, so any leftover time is dropped.
        while (remaining > 0 && !isAtRest()) {
            // Fixed sub-steps of at most 1 ms: a 16 ms frame runs 16 steps, each updating velocity
            // first and then position with the new velocity.
            double dt = Math.min(STEP, remaining);
            double acceleration = TENSION * (mEndValue - mCurrentValue) - FRICTION * mVelocity;
            mVelocity += acceleration * dt;
            mCurrentValue += mVelocity * dt;
            remaining -= dt;
        }
        boolean atRest = isAtRest();
        if (atRest) {
            // Snaps to the exact end value instead of leaving it within 0.001 of it.
            mCurrentValue = mEndValue;
            mVelocity = 0;
        }
        for (SpringListener listener : mListeners) {
            listener.onSpringUpdate(this);
        }
        // onSpringAtRest comes after the last onSpringUpdate, so listeners see the final value
        // first.
        if (atRest) {
            mWasAtRest = true;
            for (SpringListener listener : mListeners) {
                listener.onSpringAtRest(this);
            }
        }
    }
}
