/*
 * Package-private callback receiving a degree value together with px and py.
 */
package com.galnovik.bttenlibrary.view.photoview;

interface OnRotateListener {

    void onRotate(float degree, float px, float py);
}
