/*
 * Factory methods spread raw values evenly over the fractions 0 to 1, padding a single value with
 * an empty start keyframe. ofKeyframe picks FloatKeyframes or IntKeyframeSet2 when every keyframe
 * is of one of those kinds. getValue finds the neighbouring pair of keyframes, applies the later
 * keyframe's interpolator to the overall fraction, rescales it into that interval and passes it to
 * evaluator. evaluator must be set before any call to getValue.
 */
package app.core;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keyframes ordered by fraction; getValue finds the interval holding a fraction and has evaluator
 * interpolate it.
 */
class KeyframeSet {
	PropertyValue2 firstKeyframe;
	/**
	 * Taken from the last keyframe; it is used only in the two-keyframe case of getValue.
	 */
	Interpolator interpolator;
	ArrayList<PropertyValue2> keyframes;
	PropertyValue2 lastKeyframe;
	Evaluator evaluator;
	/**
	 * Fixed at construction; getValue uses it rather than the list size.
	 */
	int keyframeCount;

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Needs at least one keyframe, since get(0) throws on an empty list; with one keyframe, first
	 * and last are the same object.
	 */
	public KeyframeSet(PropertyValue2... values) {
		this.keyframeCount = values.length;
		this.keyframes = new ArrayList<>();
		this.keyframes.addAll(Arrays.asList(values));
		this.firstKeyframe = this.keyframes.get(0);
		this.lastKeyframe = this.keyframes.get(this.keyframeCount - 1);
		this.interpolator = this.lastKeyframe.getInterpolator();
	}

	public static KeyframeSet ofInt(int... values) {
		int length = values.length;
		// At least two frames are always allocated. A single value becomes the end keyframe at
		// fraction 1, after a start keyframe at 0 that has no value.
		PropertyValue2.IntValue[] frames = new PropertyValue2.IntValue[Math.max(length, 2)];
		if (length == 1) {
			frames[0] = (PropertyValue2.IntValue) PropertyValue2.ofInt(0.0f);
			frames[1] = (PropertyValue2.IntValue) PropertyValue2.ofInt(1.0f, values[0]);
		} else {
			frames[0] = (PropertyValue2.IntValue) PropertyValue2.ofInt(0.0f, values[0]);
			for (int i = 1; i < length; i++) {
				// Even spacing: values {10, 20, 30} land at fractions 0, 0.5 and 1.
				frames[i] = (PropertyValue2.IntValue) PropertyValue2.ofInt(((float) i) / ((float) (length - 1)), values[i]);
			}
		}
		return new IntKeyframeSet2(frames);
	}

	public static KeyframeSet ofFloat(float... values) {
		int length = values.length;
		PropertyValue2.FloatValue[] frames = new PropertyValue2.FloatValue[Math.max(length, 2)];
		if (length == 1) {
			frames[0] = (PropertyValue2.FloatValue) PropertyValue2.ofFloat(0.0f);
			frames[1] = (PropertyValue2.FloatValue) PropertyValue2.ofFloat(1.0f, values[0]);
		} else {
			frames[0] = (PropertyValue2.FloatValue) PropertyValue2.ofFloat(0.0f, values[0]);
			for (int i = 1; i < length; i++) {
				frames[i] = (PropertyValue2.FloatValue) PropertyValue2.ofFloat(((float) i) / ((float) (length - 1)), values[i]);
			}
		}
		return new FloatKeyframes(frames);
	}

	public static KeyframeSet ofKeyframe(PropertyValue2... values) {
		int length = values.length;
		boolean hasOther = false;
		boolean hasFloat = false;
		boolean hasInt = false;
		for (int i = 0; i < length; i++) {
			if (values[i] instanceof PropertyValue2.FloatValue) {
				hasFloat = true;
			} else if (values[i] instanceof PropertyValue2.IntValue) {
				hasInt = true;
			} else {
				hasOther = true;
			}
		}
		// All float values give FloatKeyframes, all int values give IntKeyframeSet2, anything
		// mixed, other or empty goes to the generic constructor.
		if (hasFloat && !hasInt && !hasOther) {
			PropertyValue2.FloatValue[] floatValues = new PropertyValue2.FloatValue[length];
			for (int i = 0; i < length; i++) {
				floatValues[i] = (PropertyValue2.FloatValue) values[i];
			}
			return new FloatKeyframes(floatValues);
		} else if (!hasInt || hasFloat || hasOther) {
			return new KeyframeSet(values);
		} else {
			PropertyValue2.IntValue[] intValues = new PropertyValue2.IntValue[length];
			for (int i = 0; i < length; i++) {
				intValues[i] = (PropertyValue2.IntValue) values[i];
			}
			return new IntKeyframeSet2(intValues);
		}
	}

	public static KeyframeSet ofObject(Object... values) {
		int length = values.length;
		// Same even spacing as ofInt, but the generic KeyframeSet evaluates the result.
		PropertyValue2.ObjectValue[] frames = new PropertyValue2.ObjectValue[Math.max(length, 2)];
		if (length == 1) {
			frames[0] = (PropertyValue2.ObjectValue) PropertyValue2.ofObject(0.0f);
			frames[1] = (PropertyValue2.ObjectValue) PropertyValue2.ofObject(1.0f, values[0]);
		} else {
			frames[0] = (PropertyValue2.ObjectValue) PropertyValue2.ofObject(0.0f, values[0]);
			for (int i = 1; i < length; i++) {
				frames[i] = (PropertyValue2.ObjectValue) PropertyValue2.ofObject(((float) i) / ((float) (length - 1)), values[i]);
			}
		}
		return new KeyframeSet(frames);
	}

	public void setEvaluator(Evaluator evaluator) {
		this.evaluator = evaluator;
	}

	/**
	 * Each keyframe is copied, so edits to the copy leave this set unchanged; evaluator is not
	 * carried over and must be set again before getValue.
	 */
	public KeyframeSet copy() {
		ArrayList<PropertyValue2> list = this.keyframes;
		int size = this.keyframes.size();
		PropertyValue2[] copies = new PropertyValue2[size];
		for (int i = 0; i < size; i++) {
			copies[i] = list.get(i).copy();
		}
		return new KeyframeSet(copies);
	}

	public Object getValue(float f) {
		// With two keyframes, the fraction is only interpolated, not rescaled by the keyframes'
		// own fractions.
		if (this.keyframeCount == 2) {
			if (this.interpolator != null) {
				f = this.interpolator.getInterpolation(f);
			}
			return this.evaluator.evaluate(f, this.firstKeyframe.getValue(), this.lastKeyframe.getValue());
		} else if (f <= 0.0f) {
			PropertyValue2 next = this.keyframes.get(1);
			Interpolator interpolator = next.getInterpolator();
			if (interpolator != null) {
				f = interpolator.getInterpolation(f);
			}
			float fraction = (f - this.firstKeyframe.getFraction()) / (next.getFraction() - this.firstKeyframe.getFraction());
			return this.evaluator.evaluate(fraction, this.firstKeyframe.getValue(), next.getValue());
		} else if (f >= 1.0f) {
			PropertyValue2 prev = this.keyframes.get(this.keyframeCount - 2);
			Interpolator interpolator2 = this.lastKeyframe.getInterpolator();
			if (interpolator2 != null) {
				f = interpolator2.getInterpolation(f);
			}
			float fraction2 = (f - prev.getFraction()) / (this.lastKeyframe.getFraction() - prev.getFraction());
			return this.evaluator.evaluate(fraction2, prev.getValue(), this.lastKeyframe.getValue());
		} else {
			PropertyValue2 prev = this.firstKeyframe;
			// Example with keyframes at 0, 0.5 and 1 and f = 0.75: 0.75 is not below 0.5, so prev
			// moves on; 0.75 is below 1, giving local fraction (0.75 − 0.5) / 0.5 = 0.5 when there
			// is no interpolator.
			for (int i = 1; i < this.keyframeCount; i++) {
				PropertyValue2 next = this.keyframes.get(i);
				if (f < next.getFraction()) {
					Interpolator interpolator3 = next.getInterpolator();
					if (interpolator3 != null) {
						f = interpolator3.getInterpolation(f);
					}
					float fraction3 = (f - prev.getFraction()) / (next.getFraction() - prev.getFraction());
					return this.evaluator.evaluate(fraction3, prev.getValue(), next.getValue());
				}
				prev = next;
			}
			// Reached when f lies at or after every later keyframe's fraction, as when the last
			// keyframe sits below 1.
			return this.lastKeyframe.getValue();
		}
	}

	@Override
	public String toString() {
		// Starts from a decoded prefix, then appends each keyframe's value followed by a decoded
		// separator.
		byte b = encodedData[4];
		String result = decodeString(b, b, b + 1).intern();
		for (int i = 0; i < this.keyframeCount; i++) {
			StringBuilder builder = new StringBuilder(String.valueOf(result)).append(this.keyframes.get(i).getValue());
			int seed = lookupSeed & 1;
			byte b2 = encodedData[4];
			result = builder.append(decodeString(seed, b2, b2).intern()).toString();
		}
		return result;
	}

	private static final byte[] encodedData = new byte[]{20, -101, 30, 13, 0};
	private static int lookupSeed = 47;

	// Decodes a string stored in encodedData.
	private static String decodeString(int lengthSeed, int valueSeed, int offsetSeed) {
		// Yields size bytes: the first comes from valueSeed, and each later byte subtracts the
		// next encodedData entry from the previous value.
		int size = lengthSeed + 1;
		int pos = 0;
		byte[] data = encodedData;
		int index = offsetSeed + 4;
		int value = 32 - (valueSeed * 3);
		byte[] out = new byte[size];
		int last = size - 1;
		if (data == null) {
			value += -index;
			index++;
		}
		while (true) {
			out[pos] = (byte) value;
			if (pos++ == last) {
				return new String(out, 0);
			}
			value += -data[index];
			index++;
		}
	}
}
