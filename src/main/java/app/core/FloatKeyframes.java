/*
 * Computes a float animation value at a fraction from an ordered list of keyframes, each with its
 * own fraction and optional interpolator. With exactly two keyframes it caches the start, end and
 * difference on first use and interpolates directly. With more keyframes it finds the pair around
 * the fraction, and uses the first or last pair to extrapolate outside 0 to 1. A set-wide
 * evaluator, when present, replaces linear interpolation, and getValue boxes the result for the
 * generic KeyframeSet API.
 */
package app.core;

import android.view.animation.Interpolator;

import app.core.PropertyValue2.FloatValue;

import java.util.ArrayList;

class FloatKeyframes extends KeyframeSet {
    /**
     * endValue - startValue, valid only after the first two-keyframe evaluation.
     */
    private float delta;
    private float endValue;
    /**
     * Stays true until the two-keyframe cache is filled. The cached values are not recomputed
     * afterwards.
     */
    private boolean firstRun;
    private float startValue;

    public FloatKeyframes(FloatValue... valueArr) {
        super(valueArr);
        this.firstRun = true;
    }

    @Override
    public KeyframeSet copy() {
        return copy2();
    }

    /**
     * Copies each keyframe with its copy() and builds a new set from the copies. The new set
     * starts with firstRun true, so it computes its own cache.
     */
    public FloatKeyframes copy2() {
        ArrayList<PropertyValue2> values = this.keyframes;
        int numKeyframes = this.keyframes.size();
        FloatValue[] newKeyframes = new FloatValue[numKeyframes];
        for (int i = 0; i < numKeyframes; i++) {
            newKeyframes[i] = (FloatValue) values.get(i).copy();
        }
        return new FloatKeyframes(newKeyframes);
    }

    public float getFloatValue(float fraction) {
        float x;
        // Two-keyframe path: the keyframes' own fractions and interpolators are ignored, and only
        // the set-wide interpolator applies. E.g. start 10, end 30 and fraction 0.25 give 10 + 20
        // * 0.25 = 15.
        if (this.keyframeCount == 2) {
            if (this.firstRun) {
                this.firstRun = false;
                this.startValue = ((FloatValue) this.keyframes.get(0)).getFloatValue();
                this.endValue = ((FloatValue) this.keyframes.get(1)).getFloatValue();
                this.delta = this.endValue - this.startValue;
            }
            if (this.interpolator != null) {
                fraction = this.interpolator.getInterpolation(fraction);
            }
            if (this.evaluator == null) {
                return this.startValue + (this.delta * fraction);
            }
            return ((Number) this.evaluator.evaluate(fraction, this.startValue, this.endValue)).floatValue();
        } else if (fraction <= 0.0f) {
            FloatValue prevKeyframe = (FloatValue) this.keyframes.get(0);
            FloatValue nextKeyframe = (FloatValue) this.keyframes.get(1);
            float prevValue = prevKeyframe.getFloatValue();
            float nextValue = nextKeyframe.getFloatValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            // The interpolator reshapes the overall fraction, not the segment-local x computed
            // from it.
            x = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (this.evaluator == null) {
                return ((nextValue - prevValue) * x) + prevValue;
            }
            return ((Number) this.evaluator.evaluate(x, Float.valueOf(prevValue), Float.valueOf(nextValue))).floatValue();
        } else if (fraction >= 1.0f) {
            FloatValue prevKeyframe = (FloatValue) this.keyframes.get(this.keyframeCount - 2);
            FloatValue nextKeyframe = (FloatValue) this.keyframes.get(this.keyframeCount - 1);
            float prevValue = prevKeyframe.getFloatValue();
            float nextValue = nextKeyframe.getFloatValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            x = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (this.evaluator == null) {
                return ((nextValue - prevValue) * x) + prevValue;
            }
            return ((Number) this.evaluator.evaluate(x, Float.valueOf(prevValue), Float.valueOf(nextValue))).floatValue();
        } else {
            // Walks forward to the first keyframe whose fraction exceeds the input. E.g. fractions
            // 0, 0.5 and 1 with values 10, 20 and 40 at fraction 0.75 pick the pair at 0.5 and 1,
            // so x = 0.5 and the result is 20 + 20 * 0.5 = 30.
            FloatValue prevKeyframe = (FloatValue) this.keyframes.get(0);
            int i = 1;
            while (i < this.keyframeCount) {
                FloatValue nextKeyframe = (FloatValue) this.keyframes.get(i);
                if (fraction < nextKeyframe.getFraction()) {
                    Interpolator interpolator = nextKeyframe.getInterpolator();
                    if (interpolator != null) {
                        fraction = interpolator.getInterpolation(fraction);
                    }
                    x = (fraction - prevKeyframe.getFraction()) / (nextKeyframe.getFraction() - prevKeyframe.getFraction());
                    float prevValue = prevKeyframe.getFloatValue();
                    float nextValue = nextKeyframe.getFloatValue();
                    if (this.evaluator == null) {
                        return ((nextValue - prevValue) * x) + prevValue;
                    }
                    return ((Number) this.evaluator.evaluate(x, Float.valueOf(prevValue), Float.valueOf(nextValue))).floatValue();
                }
                i++;
                prevKeyframe = nextKeyframe;
            }
            // Reached only when the last keyframe's fraction is at or below the input. Its value
            // is returned unchanged.
            return ((Number) this.keyframes.get(this.keyframeCount - 1).getValue()).floatValue();
        }
    }

    @Override
    public Object getValue(float fraction) {
        return Float.valueOf(getFloatValue(fraction));
    }
}
