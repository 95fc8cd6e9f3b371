package com.galnovik.bttenlibrary.view.facebook.rebound;

/**
 * The looper that drives a {@link BaseSpringSystem}: once started it calls
 * {@link BaseSpringSystem#loop(long)} until stopped. The system starts it when a
 * spring begins to move and stops it when every spring is at rest.
 */
public abstract class SpringLooper {

    protected BaseSpringSystem mSpringSystem;

    /**
     * Set by the {@link BaseSpringSystem} this looper drives.
     */
    public void setSpringSystem(BaseSpringSystem springSystem) {
        // Stays null until a BaseSpringSystem is constructed with this looper, which calls this
        // from its constructor.
        mSpringSystem = springSystem;
    }

    /**
     * Begins looping.
     */
    public abstract void start();

    /**
     * Stops looping.
     */
    public abstract void stop();
}
