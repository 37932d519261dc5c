package app.core;

import android.view.View;

/**
 * Reads and writes the Y value through the view's ViewTransformAnimation.
 */
class YProperty extends FloatSetter<View> {
    YProperty(String name) {
        super(name);
    }

    @Override
    public void setFloatValue(View view, float value) {
        ViewTransformAnimation.forView(view).setY(value);
    }

    @Override
    public Float get(View view) {
        return ViewTransformAnimation.forView(view).getY();
    }
}
