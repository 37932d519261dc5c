/*
 * Extends QueueItem so that animated values are pushed into a target object. Factory methods pair
 * a target with a property name and float, int or object keyframes, or with ready-made
 * PropertyValues holders. Before start or end values are captured, initialize binds each holder's
 * accessors to the target. On each frame, animateValue lets the superclass run and then has each
 * holder apply its value to the target.
 */
package app.core;

/**
 * Animator that writes each frame's values into a target object through its PropertyValues
 * entries. The target is handed to the holders lazily in initialize, and only while initialized
 * is false.
 */
public final class PropertyAnimator2 extends QueueItem
{
    private static final boolean DEBUG = false;
    private static final byte[] STRING_BYTES = { 113, -118, 67, 115, 19, 8, -5, -2, 17, -51, 45, -5, 4, -12, 19, -5, 3, -50, -12, 84, -19, 17, -11, -2, 15, -84, 22, 0, 0, 0 };
    /**
     * Used as an argument when toString decodes its text.
     */
    private static int stringKey;
    private String propertyName;
    private Object target;

    static 
    {
        stringKey = 14;
    }

    public PropertyAnimator2()
    {
    }

    private PropertyAnimator2(Object paramObject, String paramString)
    {
        this.target = paramObject;
        setPropertyName(paramString);
    }

    // Decodes an obfuscated string constant from STRING_BYTES.
    private static String decodeString(int paramInt1, int paramInt2, int paramInt3)
    {
        int i = 4 + paramInt3;
        int j = paramInt1 + 10;
        // The output length is 15 - 2 * paramInt2 and the first byte is paramInt1 + 10; each later
        // byte at position n adds STRING_BYTES[paramInt3 + 4 + n] to the previous one.
        int k = 15 - paramInt2 * 2;
        byte[] arrayOfByte1 = STRING_BYTES;
        // The length must be at least 1, because a byte is stored before the loop checks for the
        // end.
        byte[] arrayOfByte2 = new byte[k];
        int m = 0;
        int n;
        if (arrayOfByte1 == null)
            n = k + i;
        else
            n = j;
        while (true)
        {
            int i1 = 1 + i;
            arrayOfByte2[m] = ((byte)n);
            int i2 = 1 + m;
            if (i2 == k)
                break;
            n += arrayOfByte1[i1];
            m = i2;
            i = i1;
        }
        return new String(arrayOfByte2, 0);
    }

    public static PropertyAnimator2 ofFloat(Object paramObject, String paramString, float... paramArrayOfFloat)
    {
        PropertyAnimator2 localPropertyAnimator = new PropertyAnimator2(paramObject, paramString);
        // With no holders yet, setFloatValues creates one holder under the name set by the
        // constructor.
        localPropertyAnimator.setFloatValues(paramArrayOfFloat);
        return localPropertyAnimator;
    }

    public static PropertyAnimator2 ofInt(Object paramObject, String paramString, int... paramArrayOfInt)
    {
        PropertyAnimator2 localPropertyAnimator = new PropertyAnimator2(paramObject, paramString);
        localPropertyAnimator.setIntValues(paramArrayOfInt);
        return localPropertyAnimator;
    }

    public static PropertyAnimator2 ofObject(Object paramObject, String paramString, Evaluator paramTypeEvaluator, Object... paramArrayOfObject)
    {
        PropertyAnimator2 localPropertyAnimator = new PropertyAnimator2(paramObject, paramString);
        localPropertyAnimator.setObjectValues(paramArrayOfObject);
        localPropertyAnimator.setEvaluator(paramTypeEvaluator);
        return localPropertyAnimator;
    }

    public static PropertyAnimator2 ofPropertyValuesHolder(Object paramObject, PropertyValues... paramArrayOfPropertyValuesHolder)
    {
        // The no-argument constructor leaves propertyName null, so the given holders supply their
        // own names.
        PropertyAnimator2 localPropertyAnimator = new PropertyAnimator2();
        localPropertyAnimator.target = paramObject;
        localPropertyAnimator.setValues(paramArrayOfPropertyValuesHolder);
        return localPropertyAnimator;
    }

    @Override
    public QueueItem clone()
    {
        // Returns the typed copy, so clone and copy give the same result.
        return copy();
    }

    public PropertyAnimator2 copy()
    {
        return (PropertyAnimator2)super.clone();
    }

    @Override
    public QueueItem setDuration(long paramLong)
    {
        // Keeps the QueueItem return type for this override, while setDurationChained gives
        // callers a PropertyAnimator2 for chaining.
        return setDurationChained(paramLong);
    }

    @Override
    void animateValue(float paramFloat)
    {
        // The superclass step runs before the holders write their values to the target.
        super.animateValue(paramFloat);
        int i = this.allValues.length;
        for (int j = 0; j < i; j++)
            this.allValues[j].applyAnimatedValue(this.target);
    }

    public Object getTarget()
    {
        return this.target;
    }

    public String getPropertyName()
    {
        return this.propertyName;
    }

    @Override
    public void setFloatValues(float... paramArrayOfFloat)
    {
        // When holders are already present the superclass takes the new values; otherwise a single
        // holder is created under propertyName.
        if ((this.allValues != null) && (this.allValues.length != 0))
            super.setFloatValues(paramArrayOfFloat);
        else
            setValues(new PropertyValues[] { PropertyValues.of(this.propertyName, paramArrayOfFloat) });
    }

    @Override
    public void setIntValues(int... paramArrayOfInt)
    {
        if ((this.allValues != null) && (this.allValues.length != 0))
            super.setIntValues(paramArrayOfInt);
        else
            setValues(new PropertyValues[] { PropertyValues.of(this.propertyName, paramArrayOfInt) });
    }

    @Override
    public void setObjectValues(Object... paramArrayOfObject)
    {
        // Branches as setFloatValues does, passing no evaluator to a newly created holder.
        if ((this.allValues != null) && (this.allValues.length != 0))
            super.setObjectValues(paramArrayOfObject);
        else
            setValues(new PropertyValues[] { PropertyValues.of(this.propertyName, null, paramArrayOfObject) });
    }

    /**
     * Only the first holder is renamed and re-keyed in valuesByName. A non-null but empty values
     * array throws here. Clearing initialized makes the next initialize rebind the target.
     */
    public void setPropertyName(String paramString)
    {
        if (this.allValues != null)
        {
            PropertyValues localPropertyValuesHolder = this.allValues[0];
            String str = localPropertyValuesHolder.getPropertyName();
            localPropertyValuesHolder.setPropertyName(paramString);
            // The old key is removed before the new one is put, so valuesByName does not hold the
            // holder under both names; if the names are equal, the entry is simply replaced.
            this.valuesByName.remove(str);
            this.valuesByName.put(paramString, localPropertyValuesHolder);
        }
        this.propertyName = paramString;
        this.initialized = false;
    }

    @Override
    public void setTarget(Object paramObject)
    {
        // Setting the same object again changes nothing.
        if (this.target != paramObject)
        {
            Object localObject = this.target;
            this.target = paramObject;
            // A target of the same class keeps the existing setup.
            if ((localObject != null) && (paramObject != null) && (localObject.getClass() == paramObject.getClass()))
                return;
            // Reached when the old target or the new one is null, or when their classes differ.
            this.initialized = false;
        }
    }

    @Override
    public void setupEndValues()
    {
        // initialize runs first so the holders' accessors are bound to the current target before
        // the end values are read.
        initialize();
        int i = this.allValues.length;
        for (int j = 0; j < i; j++)
            this.allValues[j].setupEndValue(this.target);
    }

    @Override
    public void setupStartValues()
    {
        // Binding happens before the start values are read from the target, for the same reason as
        // in setupEndValues.
        initialize();
        int i = this.allValues.length;
        for (int j = 0; j < i; j++)
            this.allValues[j].setupStartValue(this.target);
    }

    @Override
    void initialize()
    {
        // Accessors are bound only while initialized is false; in this class, setPropertyName and
        // setTarget clear it.
        if (!this.initialized)
        {
            int i = this.allValues.length;
            for (int j = 0; j < i; j++)
                this.allValues[j].setupAccessors(this.target);
            // The superclass initialization runs only after every holder has its accessors.
            super.initialize();
        }
    }

    public PropertyAnimator2 setDurationChained(long paramLong)
    {
        super.setDuration(paramLong);
        return this;
    }

    @Override
    public void start()
    {
        super.start();
    }

    @Override
    public String toString()
    {
        // The text is a decoded prefix, the hash code in hex, a decoded separator and then the
        // target.
        String str1 = new StringBuilder(decodeString(69, STRING_BYTES[27], (byte) (-1 + STRING_BYTES[27])).intern()).append(Integer.toHexString(hashCode())).append(decodeString(34, STRING_BYTES[16], -1 + stringKey).intern()).append(this.target).toString();
        // With no holders, only the prefix, hash and target part is returned.
        if (this.allValues != null)
            for (int i = 0; i < this.allValues.length; i++)
            {
                // Each holder adds a decoded separator and its own toString, and the string is
                // rebuilt on every pass.
                StringBuilder localStringBuilder = new StringBuilder(String.valueOf(str1));
                byte b = STRING_BYTES[27];
                int j = -STRING_BYTES[6];
                str1 = localStringBuilder.append(decodeString(b, j, j | 0x10).intern()).append(this.allValues[i].toString()).toString();
            }
        return str1;
    }
}
