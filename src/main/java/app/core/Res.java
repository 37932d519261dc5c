package app.core;

/**
 * The code's other name for the drawables of R.
 */
public final class Res {
    public static class DrawableIds extends R.drawable {}
}
