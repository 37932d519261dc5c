package app.core;

import android.view.View;

/**
 * Reads and writes pivot X through the view's ViewTransformAnimation.
 */
class PivotXProperty extends FloatSetter<View> {
    PivotXProperty(String name) {
        super(name);
    }

    @Override
    public void setFloatValue(View view, float value) {
        ViewTransformAnimation.forView(view).setPivotX(value);
    }

    @Override
    public Float get(View view) {
        return ViewTransformAnimation.forView(view).getPivotX();
    }
}
