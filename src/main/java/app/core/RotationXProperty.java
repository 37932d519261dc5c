package app.core;

import android.view.View;

/**
 * Drives rotation about the X axis through the ViewTransformAnimation wrapper.
 */
class RotationXProperty extends FloatSetter<View> {
    RotationXProperty(String propertyName) {
        super(propertyName);
    }

    @Override
    public void setFloatValue(View object, float value) {
        ViewTransformAnimation.forView(object).setRotationX(value);
    }

    @Override
    public Float get(View object) {
        return Float.valueOf(ViewTransformAnimation.forView(object).getRotationX());
    }
}
