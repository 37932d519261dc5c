/*
 * get boxes the wrapper's current rotation into a Float, and setFloatValue forwards the value
 * unchanged. Both look up the wrapper with ViewTransformAnimation.forView on every call.
 */
package app.core;

import android.view.View;

/**
 * Drives the view's rotation through the ViewTransformAnimation wrapper.
 */
class RotationProperty extends FloatSetter<View> {
    RotationProperty(String propertyName) {
        super(propertyName);
    }

    @Override
    public void setFloatValue(View object, float value) {
        ViewTransformAnimation.forView(object).setRotation(value);
    }

    @Override
    public Float get(View object) {
        return Float.valueOf(ViewTransformAnimation.forView(object).getRotation());
    }
}
