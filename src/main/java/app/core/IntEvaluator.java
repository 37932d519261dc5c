/*
 * Linear integer blend that truncates toward zero: start 10, end 20, fraction 0.25 gives 12.
 */
package app.core;

public class IntEvaluator implements Evaluator<Integer> {
    @Override
    public Integer evaluate(float fraction, Integer start, Integer end) {
        int startInt = start;
        return (int)((float)startInt + (float)(end - startInt) * fraction);
    }
}
