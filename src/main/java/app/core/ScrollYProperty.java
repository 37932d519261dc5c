package app.core;

import android.view.View;

/**
 * The int value is the scroll Y held by ViewTransformAnimation.forView(view); ViewProperties.SCROLL_Y
 * is built this way.
 */
class ScrollYProperty extends TypedIntField<View> {
    ScrollYProperty(String name) {
        super(name);
    }

    @Override
    public void setIntValue(View view, int value) {
        ViewTransformAnimation.forView(view).setScrollY(value);
    }

    @Override
    public Integer get(View view) {
        return ViewTransformAnimation.forView(view).getScrollY();
    }
}
