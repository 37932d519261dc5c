/*
 * Float animation property for a view's vertical translation. Both reads and writes go through the
 * wrapper that ViewTransformAnimation.forView returns, not the view itself.
 */
package app.core;

import android.view.View;

class TranslationYProperty extends FloatSetter<View> {
    TranslationYProperty(String str) {
        super(str);
    }

    @Override
    public void setFloatValue(View view, float f) {
        ViewTransformAnimation.forView(view).setTranslationY(f);
    }

    @Override
    public Float get(View view) {
        return Float.valueOf(ViewTransformAnimation.forView(view).getTranslationY());
    }
}
