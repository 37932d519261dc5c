package app.core;

import android.view.View;

/**
 * Reads and writes a view's horizontal scale through its ViewTransformAnimation wrapper.
 */
class ViewScaleProperty2 extends FloatSetter<View>
{

    ViewScaleProperty2(String propertyName) {
        super(propertyName);
    }

    @Override
    public void setFloatValue(View object, float value) {
        ViewTransformAnimation.forView(object).setScaleX(value);
    }

    @Override
    public Float get(View object) {
        return ViewTransformAnimation.forView(object).getScaleX();
    }
}
