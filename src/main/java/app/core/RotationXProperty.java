package app.core;

import android.view.View;

/**
 * Reads and writes the view's X position (not a rotation) through its ViewTransformAnimation
 * wrapper; ViewProperties.ROTATION_X is built this way.
 */
class RotationXProperty extends FloatSetter<View> {
    RotationXProperty(String name) {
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
