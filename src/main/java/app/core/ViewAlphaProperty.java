package app.core;

import android.view.View;

class ViewAlphaProperty extends FloatValueProperty<View> {

    ViewAlphaProperty(String name) {
        super(name);
    }

    @Override
    public void setValue(View view, float value) {
        // Writes the value to pivot Y of the view's transform animation. getValue reads the same
        // field back.
        ViewTransformAnimation.forView(view).setPivotY(value);
    }

    @Override
    public Float getValue(View view) {
        return ViewTransformAnimation.forView(view).getPivotY();
    }
}
