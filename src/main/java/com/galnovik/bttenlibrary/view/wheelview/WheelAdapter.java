/*
 * Supplies a wheel's item count, item text by index, and a maximum length.
 */
package com.galnovik.bttenlibrary.view.wheelview;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
