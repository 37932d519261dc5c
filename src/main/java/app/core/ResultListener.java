package app.core;

/**
 * Two overloads: an argument typed ErrorInfo selects the first at compile time.
 */
abstract public interface ResultListener {
    abstract public void onResult(ErrorInfo status);
    abstract public void onResult(Object status);
}
