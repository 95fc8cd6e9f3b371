/*
 * Receives a scale with x and y values, plus one completion call.
 */
package com.galnovik.bttenlibrary.view.gesture.imageview;

public interface ZoomAnimationListener {

    public void onZoom(float scale, float x, float y);

    public void onComplete();

}
