package com.galnovik.bttenlibrary.view.facebook.rebound;

/**
 * Looper driven by the caller: simulated time advances only through step().
 */
public class SteppingLooper extends SpringLooper {

    private boolean mStarted;
    private long mLastTime;

    @Override
    public void start() {
        mStarted = true;
        // Restarting resets simulated time to zero.
        mLastTime = 0;
    }

    /**
     * This method can be called by a looper outside the context of the
     * {@link SpringSystem} to advance the simulation. This can be useful if
     * using the system with a game loop or any other system where you wish to
     * control the advance time of the simulation at the client level.
     *
     * @param timeDelta the time since the last frame in milliseconds or arbitrary simulation time delta.
     */
    public boolean step(long timeDelta) {
        // Returns false when stopped or with no spring system attached. Otherwise it returns the
        // system's idle state after the loop.
        boolean isIdle = false;
        if (mSpringSystem != null && mStarted) {
            // Time is cumulative: two steps of 16 make the system loop at 16, then at 32.
            long time = mLastTime + timeDelta;
            mSpringSystem.loop(time);
            mLastTime = time;
            isIdle = mSpringSystem.getIsIdle();
        }
        return isIdle;
    }

    @Override
    public void stop() {
        mStarted = false;
    }
}
