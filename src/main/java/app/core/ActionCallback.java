package app.core;

/**
 * Callback with a start hook and one event hook taking an AuthStatus.
 */
public abstract interface ActionCallback {
   public abstract void onEvent(AuthStatus event);
   public abstract void start();
}
