/*
 * Animatable float property that reads and writes a view's pivot Y through the
 * ViewTransformAnimation returned by forView for that view.
 */
package app.core;

import android.view.View;

class PivotYProperty extends FloatSetter<View> {

    PivotYProperty(String name) {
        super(name);
    }

    @Override
    public void setFloatValue(View view, float value) {
        ViewTransformAnimation.forView(view).setPivotY(value);
    }

    @Override
    public Float get(View view) {
        return ViewTransformAnimation.forView(view).getPivotY();
    }
}
