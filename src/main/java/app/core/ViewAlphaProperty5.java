package app.core;

import android.view.View;

/**
 * Reads and writes the Y scale, not alpha, through the view's ViewTransformAnimation wrapper.
 */
class ViewAlphaProperty5 extends FloatSetter<View> {
    ViewAlphaProperty5(String str) {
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
