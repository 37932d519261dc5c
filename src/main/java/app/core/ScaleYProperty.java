package app.core;

import android.view.View;

/**
 * Reads and writes the Y scale through the view's ViewTransformAnimation wrapper.
 */
class ScaleYProperty extends FloatSetter<View> {
    ScaleYProperty(String str) {
        super(str);
    }

    @Override
    public void setFloatValue(View from, float v) {
        ViewTransformAnimation.forView(from).setScaleY(v);
    }

    @Override
    public Float get(View view) {
        return ViewTransformAnimation.forView(view).getScaleY();
    }
}
