/*
 * Declares a single no-argument callback, run, that returns nothing.
 */
package app.core;

@SuppressWarnings("unused")
public interface Callback2 {
  public abstract void run();
}
