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
        ViewTransformAnimation.forView(target).setTranslationX(value);
    }

    @Override
    public Float get(View target)
    {
        return ViewTransformAnimation.forView(target).getTranslationX();
    }
}
