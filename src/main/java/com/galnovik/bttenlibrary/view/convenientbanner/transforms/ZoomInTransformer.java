/*
 * Page transformer that scales a view around its center, shrinking it toward 0 as it nears
 * position 1 or -1 and hiding it beyond that range.
 */
package com.galnovik.bttenlibrary.view.convenientbanner.transforms;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        // Both branches mirror each other: -0.25 and 0.25 both give scale 0.75, and 0 gives 1.
        float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * .5f);
        view.setPivotY(view.getHeight() * .5f);
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }
}
