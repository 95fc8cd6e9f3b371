/*
 * Callbacks carrying position, scale and touch coordinates from a GestureImageView.
 */
package com.galnovik.bttenlibrary.view.gesture.imageview;

public interface GestureImageViewListener {

    public void onPosition(float x, float y);

    public void onScale(float scale);

    public void onTouch(float x, float y);

}
