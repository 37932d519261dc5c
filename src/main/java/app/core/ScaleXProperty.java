/*
 * Float animation property whose set and get go to the horizontal scale held by the view's
 * ViewTransformAnimation wrapper.
 */
package app.core;

import android.view.View;

class ScaleXProperty extends FloatSetter<View>
{

    ScaleXProperty(String propertyName) {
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
