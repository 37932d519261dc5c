package app.core;

import android.view.View;

/**
 * Float property of a View, read and written through the ViewTransformAnimation for that view.
 */
class AlphaProperty extends FloatSetter<View>
{
    AlphaProperty(String name)
    {
        super(name);
    }

    @Override
    public void setFloatValue(View target, float value)
    {
        ViewTransformAnimation animation = ViewTransformAnimation.forView(target);
        animation.setTranslationX(value);
    }

    @Override
    public Float get(View target)
    {
        ViewTransformAnimation prepared = ViewTransformAnimation.forView(target);
        return prepared.getTranslationX();
    }
}
