/*
 * Maps an animation fraction to an int through a list of IntValue keyframes. With exactly two
 * keyframes it caches the start, end and difference on first use and applies the set's own
 * interpolator. Otherwise it picks the keyframe pair around the fraction, applies the later
 * keyframe's interpolator, and rescales the fraction into that interval. It then blends the pair
 * with the evaluator if one is set, or by plain linear math.
 */
package app.core;

import android.view.animation.Interpolator;

import app.core.PropertyValue2.IntValue;

import java.util.ArrayList;

class IntKeyframeSet2 extends KeyframeSet {
    /**
     * Two-keyframe cache, filled from keyframes 0 and 1 on the first call. Nothing shown sets
     * needsInit back to true, so the values stay as first read.
     */
    private int startValue;
    private int endValue;
    private int valueDelta;
    private boolean needsInit = true;

    @Override
    public KeyframeSet copy() {
        return this.copy3();
    }

    public IntKeyframeSet2(IntValue ... keyframes) {
        super(keyframes);
    }

    @Override
    public Object getValue(float fraction) {
        return Integer.valueOf(this.getIntValue(fraction));
    }

    /**
     * Copies each keyframe through copy(), so the new set starts with needsInit true and shares no
     * keyframe objects with this one.
     */
    public IntKeyframeSet2 copy3() {
        ArrayList<PropertyValue2> keyframes = this.keyframes;
        int numKeyframes = this.keyframes.size();
        IntValue[] newKeyframes = new IntValue[numKeyframes];
        for (int i = 0; i < numKeyframes; ++i) {
            newKeyframes[i] = (IntValue)keyframes.get(i).copy();
        }
        return new IntKeyframeSet2(newKeyframes);
    }

    public int getIntValue(float fraction) {
        if (this.keyframeCount == 2) {
            if (this.needsInit) {
                this.needsInit = false;
                this.startValue = ((IntValue)this.keyframes.get(0)).getIntValue();
                this.endValue = ((IntValue)this.keyframes.get(1)).getIntValue();
                this.valueDelta = this.endValue - this.startValue;
            }
            if (this.interpolator != null) {
                fraction = this.interpolator.getInterpolation(fraction);
            }
            if (this.evaluator == null) {
                // Truncation toward zero: start 0, delta -5, fraction 0.5 gives 0 + (int)(-2.5) =
                // -2.
                return this.startValue + (int)((float)this.valueDelta * fraction);
            }
            return ((Number)this.evaluator.evaluate(fraction, this.startValue, this.endValue)).intValue();
        }
        // At or below zero the first two keyframes are used, and a negative interval fraction
        // extrapolates before the first one. For example, fractions 0 and 0.5 with values 0 and
        // 100 at fraction -0.1 give interval -0.2, which yields -20.
        if (fraction <= 0.0f) {
            IntValue nextKeyframe = (IntValue)this.keyframes.get(1);
            IntValue prevKeyframe = (IntValue)this.keyframes.get(0);
            int prevValue = prevKeyframe.getIntValue();
            int nextValue = nextKeyframe.getIntValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            // If both keyframes share a fraction, this float division yields infinity or NaN
            // rather than throwing.
            float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (this.evaluator == null) {
                return prevValue + (int)((float)(nextValue - prevValue) * intervalFraction);
            }
            return ((Number)this.evaluator.evaluate(intervalFraction, prevValue, nextValue)).intValue();
        }
        if (fraction >= 1.0f) {
            // The result is extrapolated past the last keyframe.
            IntValue prevKeyframe = (IntValue)this.keyframes.get(this.keyframeCount - 2);
            IntValue nextKeyframe = (IntValue)this.keyframes.get(this.keyframeCount - 1);
            int prevValue = prevKeyframe.getIntValue();
            int nextValue = nextKeyframe.getIntValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (this.evaluator == null) {
                return prevValue + (int)((float)(nextValue - prevValue) * intervalFraction);
            }
            return ((Number)this.evaluator.evaluate(intervalFraction, prevValue, nextValue)).intValue();
        }
        // Scans for the first keyframe whose fraction exceeds the input and blends with the one
        // before it. For example, keyframes at 0, 0.5 and 1 with values 0, 100 and 40 at fraction
        // 0.75 give interval 0.5 and the result 100 + (int)(-30) = 70.
        IntValue prevKeyframe = (IntValue)this.keyframes.get(0);
        int i = 1;
        while (i < this.keyframeCount) {
            IntValue nextKeyframe = (IntValue)this.keyframes.get(i);
            if (fraction < nextKeyframe.getFraction()) {
                Interpolator interpolator = nextKeyframe.getInterpolator();
                if (interpolator != null) {
                    fraction = interpolator.getInterpolation(fraction);
                }
                // The interpolator has already reshaped the fraction before this rescaling, so it
                // sees the whole-set fraction, not the interval-local one.
                float intervalFraction = (fraction - prevKeyframe.getFraction()) / (nextKeyframe.getFraction() - prevKeyframe.getFraction());
                int prevValue = prevKeyframe.getIntValue();
                int nextValue = nextKeyframe.getIntValue();
                if (this.evaluator == null) {
                    return prevValue + (int)((float)(nextValue - prevValue) * intervalFraction);
                }
                return ((Number)this.evaluator.evaluate(intervalFraction, prevValue, nextValue)).intValue();
            }
            prevKeyframe = nextKeyframe;
            ++i;
        }
        // Reached only when no later keyframe's fraction exceeds the input; the last keyframe's
        // value is returned unchanged.
        return ((Number)this.keyframes.get(this.keyframeCount - 1).getValue()).intValue();
    }
}
