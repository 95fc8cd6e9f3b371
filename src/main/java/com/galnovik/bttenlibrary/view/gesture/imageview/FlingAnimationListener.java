/*
 * Receives per-step offsets from FlingAnimation and one completion call when it stops.
 */
package com.galnovik.bttenlibrary.view.gesture.imageview;

public interface FlingAnimationListener {

    public void onMove(float dx, float dy);

    public void onComplete();
}
