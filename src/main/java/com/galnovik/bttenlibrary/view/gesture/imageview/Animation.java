/*
 * One animation step; FlingAnimation returns true while motion should continue.
 */
package com.galnovik.bttenlibrary.view.gesture.imageview;

public interface Animation {

    public boolean update(GestureImageView view, long timeStamp);
}
