/*
 * Declares one method that maps a fraction and start and end values to a result of the same type.
 */
package app.core;

public abstract interface Evaluator<T> {
  public abstract T evaluate(float fraction, T start, T end);
}
