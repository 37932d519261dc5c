/*
 * Turns an animation fraction into an int using int keyframes. It finds the pair of keyframes
 * around the fraction, applies an interpolator, and interpolates either linearly or through the
 * inherited evaluator. A set with exactly two keyframes takes a fast path that caches its start
 * value, end value and difference on first use. getValue boxes the int result. copy and duplicate
 * build a new set from copies of each keyframe, and the new set starts with an empty cache.
 */
package app.core;

import android.view.animation.Interpolator;

import java.util.ArrayList;

class IntKeyframeSet extends KeyframeSet {
    /**
     * delta, startValue and endValue hold the two-keyframe cache. needsInit is true until
     * getIntValue first fills them, and they are never refreshed after that.
     */
    private int delta;
    private boolean needsInit;
    private int startValue;
    private int endValue;

    /**
     * Returns the same result as copy, declared as the base type.
     */
    public KeyframeSet duplicate() {
        return this.copy();
    }

    public IntKeyframeSet(PropertyValue2.IntValue... keyframes) {
        super(keyframes);
        this.needsInit = true;
    }

    @Override
    public Object getValue (float fraction) {
        return getIntValue(fraction);
    }

    /**
     * Every keyframe must be an IntValue or the cast fails. The new set has needsInit true, so it
     * computes its own cache.
     */
    public IntKeyframeSet copy() {
        ArrayList<PropertyValue2> keyframes = this.keyframes;
        int numKeyframes = keyframes.size();
        PropertyValue2.IntValue[] newKeyframes = new PropertyValue2.IntValue[numKeyframes];
        for (int i = 0; i < numKeyframes; ++i) {
            newKeyframes[i] = (PropertyValue2.IntValue) keyframes.get(i).copy();
        }
        return new IntKeyframeSet(newKeyframes);
    }

    /**
     * Returns the int value for the given fraction. Fractions outside [0, 1] are
     * extrapolated from the first or last two keyframes.
     */
    public int getIntValue (float fraction) {
        // Fast path for two keyframes. It uses the set-level interpolator, while the other paths
        // use the later keyframe's interpolator. Example: start 10, end 30, fraction 0.25 gives 10
        // + (int)(0.25 * 20) = 15. The int cast truncates toward zero.
        if (keyframeCount == 2) {
            if (needsInit) {
                needsInit = false;
                startValue = ((PropertyValue2.IntValue) keyframes.get(0)).getIntValue();
                endValue = ((PropertyValue2.IntValue) keyframes.get(1)).getIntValue();
                delta = endValue - startValue;
            }
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            if (evaluator == null) {
                return startValue + (int)(fraction * delta);
            } else {
                return ((Number)evaluator.evaluate(fraction, startValue, endValue)).intValue();
            }
        }
        // For fractions at or below 0, extrapolates from the first two keyframes. The interpolator
        // is applied before the fraction is mapped into their interval. Example: keyframes (0, 0)
        // and (0.5, 100) with fraction -0.1 give intervalFraction -0.2, and the result is -20.
        if (fraction <= 0f) {
            final PropertyValue2.IntValue prevKeyframe = (PropertyValue2.IntValue) keyframes.get(0);
            final PropertyValue2.IntValue nextKeyframe = (PropertyValue2.IntValue) keyframes.get(1);
            int prevValue = prevKeyframe.getIntValue();
            int nextValue = nextKeyframe.getIntValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            final Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (evaluator == null) {
                return (int)(intervalFraction * (nextValue - prevValue)) + prevValue;
            } else {
                return ((Number)evaluator.evaluate(intervalFraction, prevValue, nextValue)).intValue();
            }
        } else if (fraction >= 1f) {
            final PropertyValue2.IntValue prevKeyframe = (PropertyValue2.IntValue) keyframes.get(keyframeCount - 2);
            final PropertyValue2.IntValue nextKeyframe = (PropertyValue2.IntValue) keyframes.get(keyframeCount - 1);
            int prevValue = prevKeyframe.getIntValue();
            int nextValue = nextKeyframe.getIntValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            final Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            float intervalFraction = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (evaluator == null) {
                return (int)(intervalFraction * (nextValue - prevValue)) + prevValue;
            } else {
                return ((Number)evaluator.evaluate(intervalFraction, prevValue, nextValue)).intValue();
            }
        }
        // For fractions between 0 and 1, scans for the first keyframe whose fraction is greater,
        // so keyframe fractions are expected in ascending order. Example: keyframes (0, 0), (0.4,
        // 40), (1, 100) with fraction 0.7 stop at the third keyframe. The interval fraction is 0.3
        // / 0.6 = 0.5, so the result is 40 + 30 = 70.
        PropertyValue2.IntValue prevKeyframe = (PropertyValue2.IntValue) keyframes.get(0);
        for (int i = 1; i < keyframeCount; ++i) {
            PropertyValue2.IntValue nextKeyframe = (PropertyValue2.IntValue) keyframes.get(i);
            if (fraction < nextKeyframe.getFraction()) {
                final Interpolator interpolator = nextKeyframe.getInterpolator();
                if (interpolator != null) {
                    fraction = interpolator.getInterpolation(fraction);
                }
                float intervalFraction = (fraction - prevKeyframe.getFraction()) /
                        (nextKeyframe.getFraction() - prevKeyframe.getFraction());
                int prevValue = prevKeyframe.getIntValue();
                int nextValue = nextKeyframe.getIntValue();
                if (evaluator == null) {
                    return (int)(intervalFraction * (nextValue - prevValue)) + prevValue;
                } else {
                    return ((Number)evaluator.evaluate(intervalFraction, prevValue, nextValue)).intValue();
                }
            }
            prevKeyframe = nextKeyframe;
        }
        // Reached only when no keyframe's fraction exceeds the given one, for example when the
        // last keyframe sits below 1. It then returns the last keyframe's value unchanged.
        return ((Number)keyframes.get(keyframeCount - 1).getValue()).intValue();
    }

}
