package app.core;

/**
 * Callback with a start hook and one event hook taking an ErrorInfo.
 */
public abstract interface ActionCallback {
   public abstract void onEvent(ErrorInfo event);
   public abstract void start();
}
