package app.core;

import android.view.View;

/**
 * Reads and writes the view's X position through its ViewTransformAnimation
 * wrapper; ViewProperties.X is built this way.
 */
class XProperty extends FloatSetter<View> {
    XProperty(String name) {
        super(name);
    }

    @Override
    public void setFloatValue(View view, float value) {
        ViewTransformAnimation.forView(view).setX(value);
    }

    @Override
    public Float get(View view) {
        return ViewTransformAnimation.forView(view).getX();
    }
}
