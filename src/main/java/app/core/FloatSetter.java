/*
 * Adapts a generic property writer to primitive floats: the boxed set unboxes its value and
 * forwards it to setFloatValue, which subclasses implement.
 */
package app.core;

public abstract class FloatSetter<T>
        extends PropertyAccessor<T, Float>
{
    public FloatSetter(String paramString)
    {
        super(Float.class, paramString);
    }

    public abstract void setFloatValue(T paramObject, float paramFloat);

    @Override
    public final void set(T paramObject, Float paramFloat)
    {
        // A null Float throws NullPointerException here when it is unboxed.
        setFloatValue(paramObject, paramFloat.floatValue());
    }
}
