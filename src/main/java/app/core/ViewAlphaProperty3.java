package app.core;

import android.view.View;

/**
 * Drives the view's rotation, not its alpha, through the ViewTransformAnimation wrapper.
 */
class ViewAlphaProperty3 extends FloatSetter<View> {
    ViewAlphaProperty3(String propertyName) {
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
