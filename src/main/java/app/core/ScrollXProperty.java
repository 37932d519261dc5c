/*
 * Exposes a view's horizontal scroll as an int property, reading and writing it through
 * ViewTransformAnimation.forView.
 */
package app.core;

import android.view.View;

class ScrollXProperty extends TypedIntField<View> {
    ScrollXProperty(String name) {
        super(name);
    }

    @Override
    public void setIntValue(View object, int value) {
        ViewTransformAnimation.forView(object).setScrollX(value);
    }

    @Override
    public Integer get(View object) {
        return ViewTransformAnimation.forView(object).getScrollX();
    }
}
