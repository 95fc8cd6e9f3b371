/*
 * Single callback that receives an x and y pair.
 */
package com.galnovik.bttenlibrary.view.gesture.imageview;

public interface MoveAnimationListener {

    public void onMove(float x, float y);

}
