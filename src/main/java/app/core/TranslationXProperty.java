package app.core;

import android.view.View;

/**
 * The view's horizontal translation, read and written through the ViewTransformAnimation for that view.
 */
class TranslationXProperty extends FloatSetter<View>
{
    TranslationXProperty(String name)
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
