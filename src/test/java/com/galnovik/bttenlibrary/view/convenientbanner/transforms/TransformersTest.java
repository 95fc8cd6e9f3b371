/*
 * Checks by example how the banner's page transformers set rotation, pivot, translation, scale and
 * alpha for a given scroll position. One 200 by 100 view is reused, with each transformer applied
 * to it in turn. The assertions therefore also show that each call sets the properties a
 * transformer owns, whatever an earlier transformer left behind.
 */
package com.galnovik.bttenlibrary.view.convenientbanner.transforms;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.host.HostRunner;

/**
 * The seven banner page transformers move, scale and rotate a page by its position.
 */
@RunWith(HostRunner.class)
public class TransformersTest {

    private static final float DELTA = 0.001f;
    private View page;

    @Before
    public void setUp() {
        // Robolectric's application context creates the view, and layout gives it a size, so
        // pivots and translations computed from the page size are non-zero.
        page = new View(RuntimeEnvironment.getApplication());
        // a 200 x 100 page
        page.layout(0, 0, 200, 100);
    }

    @Test
    public void rotatingTransformersTurnThePageByItsPosition() {
        new CubeInTransformer().transformPage(page, 0.5f);
        // At position 0.5 the page turns 45 degrees about its left edge (pivotX 0).
        assertEquals(-45f, page.getRotationY(), DELTA);
        assertEquals(0f, page.getPivotX(), DELTA);
        assertEquals(0f, page.getTranslationX(), DELTA);

        new CubeOutTransformer().transformPage(page, -0.5f);
        assertEquals(-45f, page.getRotationY(), DELTA);
        // Pivot (200, 50) is the middle of the right edge of the 200 by 100 page.
        assertEquals(200f, page.getPivotX(), DELTA);
        assertEquals(50f, page.getPivotY(), DELTA);

        new FlipVerticalTransformer().transformPage(page, 0.25f);
        assertEquals(-45f, page.getRotationX(), DELTA);
        // At a quarter of the way, rotationX is -45 and the page is still fully opaque; at 0.75 it
        // is hidden.
        assertEquals(1f, page.getAlpha(), DELTA);
        // paging off: the page is held in place over the current one
        assertEquals(-50f, page.getTranslationX(), DELTA);
        new FlipVerticalTransformer().transformPage(page, 0.75f);
        assertEquals(0f, page.getAlpha(), DELTA);

        new RotateDownTransformer().transformPage(page, 1f);
        // At position 1 the page leans 18.75 degrees about its bottom centre, pivot (100, 100).
        assertEquals(18.75f, page.getRotation(), DELTA);
        assertEquals(100f, page.getPivotX(), DELTA);
        assertEquals(100f, page.getPivotY(), DELTA);
        // one transformer's rotation does not carry over to the next
        assertEquals(0f, page.getRotationX(), DELTA);

        new RotateUpTransformer().transformPage(page, 1f);
        // RotateUp leans the other way, -15 degrees, about the top edge (pivotY 0).
        assertEquals(-15f, page.getRotation(), DELTA);
        assertEquals(0f, page.getPivotY(), DELTA);
    }

    @Test
    public void stackAndZoomTransformersMoveAndScaleThePage() {
        new StackTransformer().transformPage(page, 0.5f);
        // A page at 0.5 is moved by -200 × 0.5 = -100; a page at -0.5 is left at translation 0.
        assertEquals(-100f, page.getTranslationX(), DELTA);
        new StackTransformer().transformPage(page, -0.5f);
        assertEquals(0f, page.getTranslationX(), DELTA);

        new ZoomInTransformer().transformPage(page, 0.5f);
        // Half way, the page is shrunk to half size and shifted by -200 × 0.5.
        assertEquals(0.5f, page.getScaleX(), DELTA);
        assertEquals(0.5f, page.getScaleY(), DELTA);
        assertEquals(-100f, page.getTranslationX(), DELTA);
        new ZoomInTransformer().transformPage(page, 0f);
        assertEquals(1f, page.getScaleX(), DELTA);
        // At 0 the page is full size and opaque; at 2 it is fully transparent.
        assertEquals(1f, page.getAlpha(), DELTA);
        new ZoomInTransformer().transformPage(page, 2f);
        assertEquals(0f, page.getAlpha(), DELTA);
    }
}
