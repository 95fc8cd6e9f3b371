/*
 * Leaves views at negative positions in place and shifts others back; position 0.5 at width 400
 * gives -200.
 */
package com.galnovik.bttenlibrary.view.convenientbanner.transforms;

import android.view.View;

public class StackTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }

}
