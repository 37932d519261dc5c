/*
 * Pairs a float fraction with an int, float or arbitrary object value, an optional Interpolator,
 * and a flag that records whether a value is present. The static factories choose the subclass.
 * The typed subclasses fix valueType to the primitive class and accept only an exact boxed match
 * in setValue, ignoring anything else. Each copy method builds a new instance that keeps the
 * fraction, the value, the flag and the same Interpolator reference.
 */
package app.core;

import android.view.animation.Interpolator;

public abstract class PropertyValue2 implements Cloneable {
    float fraction;
    Class valueType;
    private Interpolator interpolator = null;
    /**
     * False after the fraction-only constructors. It becomes true after a constructor that takes a
     * value or after setValue accepts a value. For ObjectValue it tracks whether the value is
     * non-null.
     */
    boolean hasValue = false;

    @Override
    public Object clone() {
        // Does not call super.clone. Each subclass's copy builds a fresh instance instead.
        return this.copy();
    }

    public static PropertyValue2 ofInt(float fraction, int value) {
        return new IntValue(fraction, value);
    }

    public static PropertyValue2 ofInt(float fraction) {
        return new IntValue(fraction);
    }

    public static PropertyValue2 ofFloat(float fraction, float value) {
        return new FloatValue(fraction, value);
    }

    public static PropertyValue2 ofFloat(float fraction) {
        return new FloatValue(fraction);
    }

    public static PropertyValue2 ofObject(float fraction, Object value) {
        return new ObjectValue(fraction, value);
    }

    public static PropertyValue2 ofObject(float fraction) {
        return new ObjectValue(fraction, null);
    }

    public boolean hasValue() {
        return this.hasValue;
    }

    public float getFraction() {
        return this.fraction;
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    public Interpolator getInterpolator() {
        return this.interpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public Class getValueType() {
        return this.valueType;
    }

    public abstract PropertyValue2 copy();

    public abstract void setValue(Object value);

    public abstract Object getValue();

    static class FloatValue
            extends PropertyValue2 {
        float floatValue;

        FloatValue(float fraction, float value) {
            this.fraction = fraction;
            this.floatValue = value;
            // valueType is the primitive float class, not Float, while getValue returns a boxed
            // Float.
            this.valueType = Float.TYPE;
            this.hasValue = true;
        }

        FloatValue(float fraction) {
            this.fraction = fraction;
            this.valueType = Float.TYPE;
        }

        public float getFloatValue() {
            return this.floatValue;
        }

        @Override
        public Object getValue() {
            // Returns 0.0 when no value was ever set. Check hasValue to tell that apart from a
            // real zero.
            return Float.valueOf(this.floatValue);
        }

        @Override
        public void setValue(Object value) {
            // The exact class check ignores a Double, an Integer or null, and leaves both the
            // value and hasValue unchanged.
            if (value != null && value.getClass() == Float.class) {
                this.floatValue = ((Float) value).floatValue();
                this.hasValue = true;
            }
        }

        @Override
        public PropertyValue2 copy() {
            return this.copyFloatValue();
        }

        public FloatValue copyFloatValue() {
            FloatValue newCopy = new FloatValue(this.getFraction(), this.floatValue);
            // The value constructor always sets hasValue to true, so this line restores false when
            // copying a fraction-only instance.
            newCopy.hasValue = this.hasValue;
            newCopy.setInterpolator(this.getInterpolator());
            return newCopy;
        }
    }

    static class IntValue
            extends PropertyValue2 {
        int intValue;

        IntValue(float fraction, int value) {
            this.fraction = fraction;
            this.intValue = value;
            this.valueType = Integer.TYPE;
            this.hasValue = true;
        }

        IntValue(float fraction) {
            this.fraction = fraction;
            this.valueType = Integer.TYPE;
        }

        public int getIntValue() {
            return this.intValue;
        }

        @Override
        public Object getValue() {
            return this.intValue;
        }

        @Override
        public void setValue(Object value) {
            // As with FloatValue, only an exact Integer is accepted. A Long or Short is ignored
            // without error.
            if (value != null && value.getClass() == Integer.class) {
                this.intValue = (Integer) value;
                this.hasValue = true;
            }
        }

        @Override
        public PropertyValue2 copy() {
            return this.copyIntValue();
        }

        public IntValue copyIntValue() {
            IntValue newCopy = new IntValue(this.getFraction(), this.intValue);
            newCopy.hasValue = this.hasValue;
            newCopy.setInterpolator(this.getInterpolator());
            return newCopy;
        }
    }

    static class ObjectValue
            extends PropertyValue2 {
        Object objectValue;

        ObjectValue(float fraction, Object value) {
            this.fraction = fraction;
            this.objectValue = value;
            // valueType is taken from the runtime class of the first value, or Object when that
            // value is null. setValue never updates it afterwards.
            this.hasValue = value != null;
            this.valueType = this.hasValue ? this.objectValue.getClass() : Object.class;
        }

        @Override
        public Object getValue() {
            return this.objectValue;
        }

        @Override
        public void setValue(Object value) {
            this.objectValue = value;
            // Any value, including null, is accepted. Null clears hasValue.
            this.hasValue = this.objectValue != null;
        }

        @Override
        public PropertyValue2 copy() {
            return this.copyObjectValue();
        }

        public ObjectValue copyObjectValue() {
            // Passing the current value through the constructor recomputes hasValue and valueType
            // instead of copying them. The value object itself is the same reference, not a clone.
            ObjectValue newCopy = new ObjectValue(this.getFraction(), this.objectValue);
            newCopy.setInterpolator(this.getInterpolator());
            return newCopy;
        }
    }

}
