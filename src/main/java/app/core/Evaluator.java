package app.core;

public abstract interface Evaluator<T> {
  public abstract T interpolate(float fraction, T start, T end);
}
