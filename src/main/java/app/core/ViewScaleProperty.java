package app.core;

import android.view.View;

/**
 * Drives rotation about the X axis, not scale, through the ViewTransformAnimation wrapper.
 */
class ViewScaleProperty extends FloatSetter<View> {
    ViewScaleProperty(String propertyName) {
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
