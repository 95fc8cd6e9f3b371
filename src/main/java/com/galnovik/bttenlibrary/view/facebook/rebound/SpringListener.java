package com.galnovik.bttenlibrary.view.facebook.rebound;

/**
 * A listener that can be registered on a Spring to receive updates about the
 * simulation state. Most usages of Rebound should use an adapter to listen to
 * Spring rest events. Here is an example of listening for spring motion in
 * the Android UI system. <blockquote> <pre> SpringListener demoSpringListener =
 * new SpringListener() {
 *
 * <code>@Override
 *		public void onSpringUpdate(Spring spring) {
 *			// On each update of the spring value, we adjust the scale of the image view to match the
 *			// springs new value. We use the SpringUtil linear interpolation function mapValueFromRangeToRange to
 *			// translate the spring's 0 to 1 scale to a scale that switches back and forth from 0.5 to 2.5 to
 *			// shrink and grow the View size.
 *			float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(),
 *				0,
 *				1,
 *				ORIGIN_IMAGE_SCALE_FACTOR,
 *				END_IMAGE_SCALE_FACTOR);
 *			View view = mDemoImage;
 *			view.setScaleX(mappedValue);
 *			view.setScaleY(mappedValue);
 *
 *			// Map the spring to the elevation to raise the "card" up in Z space. We use the interpolate
 *			// function to raise the card to a z elevation of 5x it's starting elevation and back down
 *			// depending on where we are in the animation. This is used only on platforms supporting
 *			// native animation with the Android version Lollipop.
 *			if (keyElevation) {
 *				float cardElevation = (float) spring.getCurrentValue();
 *				float dragElevation =
 *						mDragElevationFactor * interpolate(
 *							cardElevation,
 *							0,
 *							DEFAULT_Z_ELEVATION,
 *							mDragElevationFactor,
 *							1);
 *				mDemoCard.setElevation(dragElevation);
 *			}
 *		}
 *
 *		@Override
 *		public void onSpringAtRest(Spring spring) {
 *			// Toggle the elevation once the spring has finished animating so that the card will return
 *			// back down.
 *			keyElevation = false;
 *		}
 *
 *		@Override
 *		public void onSpringActivate(Spring spring) {}
 *
 *		@Override
 *		public void onSpringEndStateChange(Spring spring) {}
 *	};</code>
 *</pre></blockquote>
 */
public interface SpringListener {

    /**
     * This method is called when a {@link Spring}'s {@link
     * Spring#getCurrentValue()} has changed. In very basic terms, it is the
     * source of truth for animation data.
     */
    public void onSpringUpdate(Spring spring);

    /**
     * This method is called when a {@link Spring}'s {@link
     * Spring#getCurrentValue()} has changed into a state of motion again. This
     * method will be invoked either as a result of
     * {@link Spring#setSpringConfig(SpringConfig)} changes, or by calls to
     * setEndValue or setCurrentValue on the {@link Spring}.
     */
    public void onSpringActivate(Spring spring);

    /**
     * This method is called when a {@link Spring}'s {@link
     * Spring#getEndValue()} has changed. If you are calling
     * {@link Spring#setEndValue} after instantiating your udpate/state change logic
     * this might be a way to be notified when a new spring interaction has
     * started so that you can track spring motion in one place.
     */
    public void onSpringEndStateChange(Spring spring);

    /**
     * This method is called when a {@link Spring}'s {@link
     * Spring#internalSetCurrentValue(double, boolean)} is called with true for the final
     * parameter. This is the beginning and end of the in motion lifecycle
     * points for a spring. This would be a good place to instantiate and persis
     * your spring configs or spring loops.
     */
    public void onSpringAtRest(Spring spring);
}
