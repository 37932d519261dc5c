/*
 * Callback pair that tells a listener when a change on an Item starts and when it ends.
 */
package app.core;

public abstract interface ChangeListener
{
    public abstract void onChangeEnded(Item paramItem);

    public abstract void onChangeStarted(Item paramItem);
}
