package app.core;

import android.view.View;

/**
 * Reads and writes the value through the view's
 * {@link ViewTransformAnimation}.
 * 
 * @see ViewProperties#ALPHA
 */
class AlphaProperty extends FloatSetter<View> {
	/**
	 * The name is passed to FloatSetter; ViewProperties.ALPHA is built this way.
	 */
	AlphaProperty(String name) {
		super(name);
	}

	@Override
	public void setFloatValue(View object, float value) {
		// The value goes to the view's ViewTransformAnimation, not to the View's own alpha.
		ViewTransformAnimation.forView(object).setAlpha(value);
	}

	@Override
	public Float get(View object) {
		return ViewTransformAnimation.forView(object).getAlpha();
	}
}
