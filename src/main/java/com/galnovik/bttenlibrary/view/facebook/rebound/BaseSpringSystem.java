package com.galnovik.bttenlibrary.view.facebook.rebound;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps a set of springs and advances the moving ones each time its
 * {@link SpringLooper} calls {@link #loop(long)}. The system is idle while
 * every spring is at rest; the looper runs only while it is not.
 */
public class BaseSpringSystem {

    private final List<Spring> mActiveSprings = new ArrayList<>();
    private final CopyOnWriteArraySet<SpringSystemListener> mListeners = new CopyOnWriteArraySet<>();
    private final SpringLooper mSpringLooper;
    private boolean mIdle = true;
    private long mLastTime;

    public BaseSpringSystem(SpringLooper springLooper) {
        mSpringLooper = springLooper;
        // The looper gets a reference back so it can call loop on this system.
        mSpringLooper.setSpringSystem(this);
    }

    /**
     * A new spring of this system, at rest at 0.
     */
    public Spring createSpring() {
        return new Spring(this);
    }

    public boolean getIsIdle() {
        return mIdle;
    }

    public void registerListener(SpringSystemListener listener) {
        mListeners.add(listener);
    }

    /**
     * Called by a spring that starts moving: the system leaves idle and starts
     * its looper, whose clock begins again at 0.
     */
    void activateSpring(Spring spring) {
        // The check keeps a spring that is activated again while moving from being advanced twice
        // in one loop.
        if (!mActiveSprings.contains(spring)) {
            mActiveSprings.add(spring);
        }
        if (mIdle) {
            mIdle = false;
            // The looper's clock restarts at 0, so the old time is cleared; otherwise the first
            // delta would be negative.
            mLastTime = 0;
            mSpringLooper.start();
        }
    }

    /**
     * One step of the simulation.
     *
     * @param time the looper's clock in milliseconds since it started; the
     *             springs advance by the time since the previous loop
     */
    public void loop(long time) {
        long delta = time - mLastTime;
        mLastTime = time;
        for (SpringSystemListener listener : mListeners) {
            listener.onBeforeIntegrate(this);
        }
        double seconds = delta / 1000.0;
        // This iterates over a copy, so springs can be removed here and listeners may activate
        // springs during advance without breaking the loop.
        for (Spring spring : new ArrayList<>(mActiveSprings)) {
            spring.advance(seconds);
            if (spring.isAtRest()) {
                mActiveSprings.remove(spring);
            }
        }
        if (mActiveSprings.isEmpty()) {
            mIdle = true;
        }
        for (SpringSystemListener listener : mListeners) {
            listener.onAfterIntegrate(this);
        }
        // The looper stops only after onAfterIntegrate. If a listener activated a spring there,
        // mIdle is false again and the looper keeps running.
        if (mIdle) {
            mSpringLooper.stop();
        }
    }
}
