/*
 * Animates one or more values and writes each frame's value onto a target object, with the
 * property given either by name or as a PropertyAccessor. The of factories store the target and
 * property first and then load int, float or object values, which become a single PropertyValues
 * when none exist yet. On first use, initialize binds every PropertyValues to the target, and
 * animateValue then writes each frame onto it. The initialized flag is shared state: changing the
 * name, the accessor, or the target's class clears it, so the next setup, start-value or end-value
 * call binds the accessors again.
 */
package app.core;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Animator that writes each animated value onto a target object. The property is given by name or
 * as an PropertyAccessor.
 */
public final class ObjectPropertyAnimator extends QueueItem {
    /**
     * Name-to-property presets. initialize uses them only when no property is set,
     * ViewTransformAnimation.IS_PRE_HONEYCOMB holds and the target is a View.
     */
    private static final Map<String, PropertyAccessor> PROPERTY_PRESETS = new HashMap<>();
    private static final boolean DISABLED = false;
    private Object target;
    private String propertyName;
    private PropertyAccessor property;
    /**
     * Signed byte deltas that decodeString walks through. Some arguments in the static initializer
     * and in toString are also read from entries of this table, so changing an entry can change
     * both the text and the length of several strings.
     */
    private static final byte[] encodedTable = {74, -1, 63, 42, 3, -5, 19, -19, 11, -6, 1, 22, 3, -5, 19, -19, 11, -6, 1, 21, 2,
            17, -13, -5, 7, 11, -19, 11, -6, 1, 22, 2, 17, -13, -5, 7, 11, -19, 11, -6, 1, 21, 7, -13, 7, -5, 27, 7,
            -13, 7, -5, 28, -19, -8, 5, 2, -17, 51, -45, 5, -4, 12, -19, 5, -3, 50, 12, -84, 19, -17, 11, 2, -15, 84,
            16, 2, -11, 7, 13, 16, 2, -11, 7, 12, -22, 0, 0, 0, -11, -4, 8, 7, 3, -5, 19, -19, 11, -6, 1, 16, -15, 3, 3,
            0, 19, 16, -15, 3, 3, 0, 20};
    private static int decodeKey = 216;
    
    /**
     * Fills PROPERTY_PRESETS with fourteen View properties, each keyed by a name that decodeString
     * builds. Several of the arguments come from encodedTable entries or from bit operations on
     * them rather than from literals.
     */
    static
    {
        PROPERTY_PRESETS.put(decodeString(87, encodedTable[8] - 1, encodedTable[73] - 1), ViewProperties.ALPHA);
        
        PROPERTY_PRESETS.put(decodeString(102, encodedTable[90] + 1, encodedTable[3]), ViewProperties.PIVOT_X);
        
        PROPERTY_PRESETS.put(decodeString(102, encodedTable[90] + 1, 37), ViewProperties.PIVOT_Y);
        
        PROPERTY_PRESETS.put(decodeString(106, encodedTable[4], -encodedTable[72]), ViewProperties.TRANSLATION_X);
        
        PROPERTY_PRESETS.put(decodeString(106, encodedTable[4], encodedTable[46] - 1), ViewProperties.TRANSLATION_Y);
        
        byte lengthOffset = encodedTable[24];
        PROPERTY_PRESETS.put(decodeString(104, lengthOffset, lengthOffset | 0x50), ViewProperties.ROTATION);
        
        PROPERTY_PRESETS.put(decodeString(104, -encodedTable[9], encodedTable[1]), ViewProperties.ROTATION_X);
        
        PROPERTY_PRESETS.put(decodeString(104, -encodedTable[9], encodedTable[24]), ViewProperties.ROTATION_Y);
        
        PROPERTY_PRESETS.put(decodeString(105, 9, 69), ViewProperties.SCALE_X);
        
        PROPERTY_PRESETS.put(decodeString(105, 9, encodedTable[0]), ViewProperties.SCALE_Y);
        
        PROPERTY_PRESETS.put(decodeString(105, encodedTable[90], 100), ViewProperties.SCROLL_X);
        
        byte nextLengthOffset = encodedTable[90];
        PROPERTY_PRESETS.put(decodeString(105, nextLengthOffset, nextLengthOffset | 0x56), ViewProperties.SCROLL_Y);
        
        PROPERTY_PRESETS.put(decodeString(110, 14, 61), ViewProperties.X);
        
        int tableLength = encodedTable.length;
        PROPERTY_PRESETS.put(decodeString(tableLength, tableLength & 0x1e, 61), ViewProperties.Y);
    }
    
    /**
     * Delegates to withDuration, so QueueItem.setDuration stores the value and this same instance
     * is returned.
     */
    @Override
    public QueueItem setDuration(long duration) {
        return this.withDuration(duration);
    }
    
    @Override
    public QueueItem clone() {
        return this.cloneSelf();
    }
    
    /**
     * When values already exist, only the first PropertyValues is renamed, and it is moved in
     * valuesByName from its old key to the new one so that lookups by name still find it. Clearing
     * initialized makes the next initialize bind the accessors for the new name.
     */
    public void setPropertyName(String propertyName) {
        if (this.allValues != null) {
            PropertyValues propertyValues = this.allValues[0];
            String oldName = propertyValues.getPropertyName();
            propertyValues.setPropertyName(propertyName);
            this.valuesByName.remove(oldName);
            this.valuesByName.put(propertyName, propertyValues);
        }

        this.propertyName = propertyName;
        this.initialized = false;
    }

    /**
     * When values exist, the first PropertyValues gets the new accessor and is filed in
     * valuesByName under the current propertyName. Clearing initialized forces the accessors to be
     * bound again before the next frame.
     */
    public void setProperty(PropertyAccessor property) {
        if (this.allValues != null) {
            PropertyValues propertyValues = this.allValues[0];
            String oldName = propertyValues.getPropertyName();
            propertyValues.setProperty(property);
            this.valuesByName.remove(oldName);
            this.valuesByName.put(this.propertyName, propertyValues);
        }

        if (this.property != null) {
            this.propertyName = property.getName();
        }

        this.property = property;
        this.initialized = false;
    }

    public String getPropertyName() {
        return this.propertyName;
    }

    public ObjectPropertyAnimator() {
    }
    
    /**
     * Sets target before setPropertyName, so the name is in place when the factory loads its
     * values right after construction.
     */
    private ObjectPropertyAnimator(Object target, String propertyName) {
        this.target = target;
        this.setPropertyName(propertyName);
    }
    
    private <T> ObjectPropertyAnimator(T target, PropertyAccessor<T, ?> property) {
        this.target = target;
        this.setProperty(property);
    }
    
    /**
     * The name is stored before setIntValues runs, so if no values exist yet, the new
     * PropertyValues is built from that name.
     */
    public static ObjectPropertyAnimator of(Object target, String propertyName, int
        ... values) {
        ObjectPropertyAnimator anim = new ObjectPropertyAnimator(target, propertyName);
        anim.setIntValues(values);
        return anim;
    }
    
    public static <T> ObjectPropertyAnimator of(T target, PropertyAccessor<T, Integer>
        property, int ... values) {
        ObjectPropertyAnimator anim =
            new ObjectPropertyAnimator(target, property);
        anim.setIntValues(values);
        return anim;
    }
    
    public static ObjectPropertyAnimator of(Object target, String propertyName, float
        ... values) {
        ObjectPropertyAnimator anim = new ObjectPropertyAnimator(target, propertyName);
        anim.setFloatValues(values);
        return anim;
    }
    
    public static <T> ObjectPropertyAnimator of(T target, PropertyAccessor<T, Float>
        property, float ... values) {
        ObjectPropertyAnimator anim =
            new ObjectPropertyAnimator(target, property);
        anim.setFloatValues(values);
        return anim;
    }
    
    /**
     * setEvaluator is called after setObjectValues, so it runs once the PropertyValues holding
     * these objects exists.
     */
    public static ObjectPropertyAnimator of(Object target, String propertyName, 
    Evaluator rs, Object ... values) {
        ObjectPropertyAnimator anim = new ObjectPropertyAnimator(target, propertyName);
        anim.setObjectValues(values);
        anim.setEvaluator(rs);
        return anim;
    }

    public static <T, V> ObjectPropertyAnimator of(T target, PropertyAccessor<T, V>
        property, Evaluator<V> rs, V ... values) {
        ObjectPropertyAnimator anim =
            new ObjectPropertyAnimator(target, property);
        anim.setObjectValues(values);
        anim.setEvaluator(rs);
        return anim;
    }
    
    /**
     * Assigns target directly and passes ready-made PropertyValues to setValues. No propertyName
     * or accessor is stored, so later set*Values calls reach the name or accessor branches only if
     * allValues is empty.
     */
    public static ObjectPropertyAnimator of(Object target, 
    PropertyValues ... values) {
        ObjectPropertyAnimator anim =
            new ObjectPropertyAnimator();
        anim.target = target;
        anim.setValues(values);
        return anim;
    }
    
    /**
     * Makes a three-way choice. Existing values go to the inherited implementation. Otherwise a
     * single PropertyValues is created from the accessor if one is set, and from propertyName if
     * not. When both are set, the accessor wins.
     */
    @Override
    public void setIntValues(int ... values) {
        if (this.allValues != null && this.allValues.length != 0) {
            super.setIntValues(values);
        } else if (this.property != null) {
            this.setValues(new PropertyValues[] {
                PropertyValues.of(this.property, values) });
        } else {
            this.setValues(new PropertyValues[] {
                PropertyValues.of(this.propertyName, values) });
        }
    }
    
    /**
     * Uses the same three-way choice as setIntValues, for float values.
     */
    @Override
    public void setFloatValues(float ... values) {
        if (this.allValues != null && this.allValues.length != 0) {
            super.setFloatValues(values);
        } else if (this.property != null) {
            this.setValues(new PropertyValues[] {
                PropertyValues.of(this.property, values)
            });
        } else {
            this.setValues(new PropertyValues[] {
                PropertyValues.of(this.propertyName, values)
            });
        }
    }
    
    /**
     * Uses the same three-way choice as setIntValues. Null is passed as the second argument of
     * PropertyValues.of.
     */
    @Override
    public void setObjectValues(Object ... values) {
        if (this.allValues != null && this.allValues.length != 0) {
            super.setObjectValues(values);
        } else if (this.property != null) {
            this.setValues(new PropertyValues[] {
                PropertyValues.of(this.property, null, values)
            });
        } else {
            this.setValues(new PropertyValues[] {
                PropertyValues.of(this.propertyName, null, values)
            });
        }
    }
    
    @Override
    public void start() {
        super.start();
    }
    
    /**
     * Does its work only while initialized is false. A name-only property on a View, under
     * ViewTransformAnimation.IS_PRE_HONEYCOMB, is first replaced by its preset through
     * setProperty, which also updates the first PropertyValues. Names without a preset keep
     * name-based binding. Every PropertyValues then binds to target before super.initialize runs.
     */
    @Override
    void initialize() {
        if (!this.initialized) {
            if (this.property == null && ViewTransformAnimation.IS_PRE_HONEYCOMB && this.target instanceof View) {
                if (PROPERTY_PRESETS.containsKey(this.propertyName)) {
                    this.setProperty(PROPERTY_PRESETS.get(this.propertyName));
                }

            }
            // allValues is read without a null check, so values must be set before the first
            // initialize.
            int numValues = this.allValues.length;
            
            for (int i = 0; i < numValues; i++) {
                (this.allValues[i]).setupAccessors(this.target);
            }

            super.initialize();
        }
    }
    
    /**
     * Returns this typed as ObjectPropertyAnimator, so calls can be chained without a cast.
     */
    public ObjectPropertyAnimator withDuration(long duration) {
        super.setDuration(duration);
        return this;
    }
    
    public Object getTarget() {
        return this.target;
    }
    
    /**
     * Assigning the same reference does nothing. A different target of exactly the same class
     * keeps initialized, so the bound accessors are reused; for example, one TextView replaced by
     * another keeps its setup. A class change, or null on either side, clears the flag.
     */
    @Override
    public void setTarget(Object target) {
        if (this.target != target) {
            Object oldTarget = this.target;
            this.target = target;
            if (oldTarget != null && target != null && oldTarget.getClass() ==
                target.getClass())
            {
                return;
            }
            this.initialized = false;
        }
    }
    
    /**
     * Calls initialize first so every PropertyValues is bound, then gives each one the target to
     * set up its start value.
     */
    @Override
    public void setupStartValues() 
    {
    	initialize();
        for (int i = 0; i < allValues.length; ++i)
            allValues[i].setupStartValue(target);
    }
    
    /**
     * Follows the same order as setupStartValues, but sets up the end values.
     */
    @Override
    public void setupEndValues() {
    	initialize();
        for (int i = 0; i < allValues.length; ++i)
            allValues[i].setupEndValue(target);
    }
    
    /**
     * The inherited step runs first for this fraction. After it, every PropertyValues writes its
     * current animated value onto target.
     */
    @Override
    void animateValue(float fraction) {
        super.animateValue(fraction);
        int numValues = this.allValues.length;
        for (int i = 0; i < numValues; ++i) {
            (this.allValues[i]).applyAnimatedValue(target);
        }
    }
    
    /**
     * Narrows the inherited clone to this type; clone() goes through here.
     */
    public ObjectPropertyAnimator cloneSelf() {
        return (ObjectPropertyAnimator)super.clone();
    }
    
    /**
     * Joins a decodeString prefix, the hex hash code, a decodeString separator and the target. It
     * then appends a decodeString separator and the toString of each PropertyValues. If allValues
     * is null, only the first part is returned.
     */
    @Override
    public String toString() {
        byte headLengthOffset = encodedTable[85];
        String returnVal = decodeString(69, headLengthOffset, headLengthOffset | 0x2f) + Integer.toHexString(this.hashCode()) + decodeString(34, -encodedTable[9], 61) + 
	        this.target;
	
	        if (this.allValues != null) {
	            int s = 0;
	
	            for (int numValues = this.allValues.length; s < numValues; ++s) {
	                byte seed = encodedTable[85];
	                int lengthOffset = seed | 0xa;
	                returnVal = returnVal + decodeString(seed, lengthOffset, lengthOffset | 0x45) + this.allValues[s].toString();
	            }
	        }
	
	        return returnVal;
    }
    
	// Rebuilds an obfuscated string from the encoded table.
	private static String decodeString(int seed, int lengthOffset, int start) {
		// Produces 15 - lengthOffset bytes. The first byte is seed + 10, and each later byte
		// subtracts table[position] from the running value. Position is bumped before each read,
		// so the first delta read is at start + 5. For example, lengthOffset 9 gives 6 bytes,
		// using the deltas at start+5 through start+9.
		int current = seed + 10;
		int index = 0;
		byte[] table = encodedTable;
		int length = 15 - lengthOffset;
		int position = start + 4;
		byte[] out = new byte[length];
		if (table == null) {
			current = length + -current;
		}
		while (true) {
			int slot = index;
			index++;
			out[slot] = (byte) current;
			position++;
			if (index == length) {
				// The String(byte[], int) constructor with a high byte of 0 turns each byte into
				// the char with the same unsigned value (0-255), with no charset. intern returns
				// the shared canonical instance.
				return new String(out, 0).intern();
			}
			current += -table[position];
		}
	}
}
