/*
 * Interpolates linearly in float. For example, fraction 0.25 between 10 and 20 gives 12.5.
 */
package app.core;

public class NumberEvaluator implements Evaluator<Number> {
    @Override public Float evaluate( float fraction, Number startValue, Number endValue ) {
        float _s = startValue.floatValue();
        return _s + fraction*(endValue.floatValue() - _s);
    }
}
