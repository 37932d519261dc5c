package app.core;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The values one property of a target runs through, held as keyframes, and the way they reach the
 * target: through a PropertyAccessor when one is given, else through the target's public setter
 * and getter found by the property name.
 */
public class PropertyValues implements Cloneable {
    private static final String TAG = "PropertyValues";
    private static final Evaluator INT_EVALUATOR = new IntEvaluator();
    private static final Evaluator FLOAT_EVALUATOR = new NumberEvaluator();

    private String propertyName;
    private PropertyAccessor property;
    private Method setter;
    private Method getter;
    private Class valueType;
    private KeyframeSet keyframes;
    private Evaluator evaluator;
    private Object animatedValue;

    private PropertyValues(String propertyName) {
        this.propertyName = propertyName;
    }

    private PropertyValues(PropertyAccessor property) {
        this.property = property;
        if (property != null) {
            this.propertyName = property.getName();
        }
    }

    public static PropertyValues of(String propertyName, int... values) {
        PropertyValues holder = new PropertyValues(propertyName);
        holder.setIntValues(values);
        return holder;
    }

    public static PropertyValues of(PropertyAccessor property, int... values) {
        PropertyValues holder = new PropertyValues(property);
        holder.setIntValues(values);
        return holder;
    }

    public static PropertyValues of(String propertyName, float... values) {
        PropertyValues holder = new PropertyValues(propertyName);
        holder.setFloatValues(values);
        return holder;
    }

    public static PropertyValues of(PropertyAccessor property, float... values) {
        PropertyValues holder = new PropertyValues(property);
        holder.setFloatValues(values);
        return holder;
    }

    /**
     * A null evaluator is replaced in init for Integer and Float values; other types need one.
     */
    public static PropertyValues of(String propertyName, Evaluator evaluator, Object... values) {
        PropertyValues holder = new PropertyValues(propertyName);
        holder.setObjectValues(values);
        holder.setEvaluator(evaluator);
        return holder;
    }

    public static PropertyValues of(PropertyAccessor property, Evaluator evaluator, Object... values) {
        PropertyValues holder = new PropertyValues(property);
        holder.setObjectValues(values);
        holder.setEvaluator(evaluator);
        return holder;
    }

    void setIntValues(int... values) {
        valueType = int.class;
        keyframes = KeyframeSet.ofInt(values);
    }

    void setFloatValues(float... values) {
        valueType = float.class;
        keyframes = KeyframeSet.ofFloat(values);
    }

    void setObjectValues(Object... values) {
        valueType = values[0].getClass();
        keyframes = KeyframeSet.ofObject(values);
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setProperty(PropertyAccessor property) {
        this.property = property;
    }

    void setEvaluator(Evaluator evaluator) {
        this.evaluator = evaluator;
        if (evaluator != null) {
            keyframes.setEvaluator(evaluator);
        }
    }

    /**
     * int and float values interpolate on their own without an evaluator; boxed Integer and Float
     * values get the matching one.
     */
    void init() {
        if (evaluator == null) {
            evaluator = valueType == Integer.class ? INT_EVALUATOR : valueType == Float.class ? FLOAT_EVALUATOR : null;
        }
        if (evaluator != null) {
            keyframes.setEvaluator(evaluator);
        }
    }

    /**
     * Finds how to write (and, for keyframes without a value, read) the property on this target.
     * An accessor that does not fit the target is dropped for the setter found by name. Without a
     * setter the values are computed but not written.
     */
    void setupAccessors(Object target) {
        if (property != null) {
            try {
                property.get(target);
                for (PropertyValue2 keyframe : keyframes.keyframes) {
                    if (!keyframe.hasValue()) {
                        keyframe.setValue(property.get(target));
                    }
                }
                return;
            } catch (ClassCastException e) {
                Log.w(TAG, "property " + property.getName() + " does not fit " + target + ", trying its setter");
                property = null;
            }
        }
        Class targetClass = target.getClass();
        if (setter == null) {
            setter = findMethod(targetClass, "set", valueType);
            if (setter == null) {
                Log.e(TAG, "no setter for " + propertyName + " on " + targetClass.getName());
            }
        }
        for (PropertyValue2 keyframe : keyframes.keyframes) {
            if (!keyframe.hasValue()) {
                setupValue(target, keyframe);
            }
        }
    }

    void setupStartValue(Object target) {
        setupValue(target, keyframes.keyframes.get(0));
    }

    void setupEndValue(Object target) {
        setupValue(target, keyframes.keyframes.get(keyframes.keyframes.size() - 1));
    }

    private void setupValue(Object target, PropertyValue2 keyframe) {
        if (property != null) {
            keyframe.setValue(property.get(target));
            return;
        }
        if (getter == null) {
            getter = findMethod(target.getClass(), "get", null);
        }
        if (getter != null) {
            keyframe.setValue(invoke(getter, target));
        }
    }

    void calculateValue(float fraction) {
        animatedValue = keyframes.getValue(fraction);
    }

    void applyAnimatedValue(Object target) {
        if (property != null) {
            property.set(target, animatedValue);
        }
        if (setter != null) {
            invoke(setter, target, animatedValue);
        }
    }

    @Override
    public PropertyValues clone() {
        try {
            PropertyValues copy = (PropertyValues) super.clone();
            copy.keyframes = keyframes.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * prefix + the property name with its first letter upper-cased; a setter may take the boxed or
     * unboxed form of the value type.
     */
    private Method findMethod(Class targetClass, String prefix, Class argType) {
        String name = propertyName == null || propertyName.length() == 0 ? prefix
                : prefix + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
        Class[][] candidates = argType == null ? new Class[][] { {} }
                : new Class[][] { { argType }, { counterpart(argType) } };
        for (Class[] args : candidates) {
            if (args.length == 1 && args[0] == null) {
                continue;
            }
            try {
                return targetClass.getMethod(name, args);
            } catch (NoSuchMethodException e) {
                // try the next form
            }
        }
        return null;
    }

    private static Class counterpart(Class type) {
        if (type == int.class) return Integer.class;
        if (type == Integer.class) return int.class;
        if (type == float.class) return Float.class;
        if (type == Float.class) return float.class;
        if (type == double.class) return Double.class;
        if (type == Double.class) return double.class;
        return null;
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
