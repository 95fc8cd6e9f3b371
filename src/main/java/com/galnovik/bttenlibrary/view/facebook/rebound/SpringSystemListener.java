package com.galnovik.bttenlibrary.view.facebook.rebound;

/**
 * Internal library listener class used to receive callbacks from a
 * {@link SpringSystem} as the system is stepped.
 *
 * @see {@link BaseSpringSystem#registerListener(SpringSystemListener)}.
 */
public interface SpringSystemListener {

    /**
     * Called on each {@link BaseSpringSystem} step before the {@link Spring}s are
     * integrated.
     */
    public void onBeforeIntegrate(BaseSpringSystem springSystem);

    /**
     * Called on each {@link BaseSpringSystem} step after the {@link Spring}s are
     * integrated.
     */
    public void onAfterIntegrate(BaseSpringSystem springSystem);
}
