/*
 * Blends two packed ARGB colour ints channel by channel, for use as an animation evaluator.
 */
package app.core;

public class ColorEvaluator implements Evaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 255;
        int startR = (startInt >> 16) & 255;
        int startG = (startInt >> 8) & 255;
        int startB = startInt & 255;
        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 255;
        int endR = (endInt >> 16) & 255;
        int endG = (endInt >> 8) & 255;
        int endB = endInt & 255;
        // Each channel moves linearly and is truncated. For example, alpha from 0 to 255 at
        // fraction 0.5 gives 0 + (int) 127.5 = 127.
        int resultA = startA + (int)(fraction * (endA - startA));
        int resultR = startR + (int)(fraction * (endR - startR));
        int resultG = startG + (int)(fraction * (endG - startG));
        int resultB = startB + (int)(fraction * (endB - startB));
        return (resultA << 24) | (resultR << 16) | (resultG << 8) | resultB;
    }
    
}
