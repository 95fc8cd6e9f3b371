/*
 * Contract for a factory that returns a new Holder each call.
 */
package com.galnovik.bttenlibrary.view.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    public Holder createHolder();
}
