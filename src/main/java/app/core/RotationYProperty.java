/*
 * Float animation property that reads and writes a view's Y rotation through the
 * ViewTransformAnimation wrapper returned for that view.
 */
package app.core;

import android.view.View;

class RotationYProperty extends FloatSetter<View>
{

    RotationYProperty(String propertyName) {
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
