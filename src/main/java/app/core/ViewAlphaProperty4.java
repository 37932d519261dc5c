package app.core;

import android.view.View;

/**
 * Reads and writes a view's Y-axis rotation through its ViewTransformAnimation wrapper.
 */
class ViewAlphaProperty4 extends FloatSetter<View>
{

    ViewAlphaProperty4(String propertyName) {
        super(propertyName);
    }

    @Override
    public void setFloatValue(View object, float value) {
        ViewTransformAnimation.forView(object).setRotationY(value);
    }

    @Override
    public Float get(View object) {
        return ViewTransformAnimation.forView(object).getRotationY();
    }
}
