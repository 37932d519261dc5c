/*
 * Gives Runnable subclasses an empty run(), so overriding it is optional.
 */
package app.core;

public abstract class DefaultRunnable implements Runnable {
    @Override
    public void run() {
    }
}
