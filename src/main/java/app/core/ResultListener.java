package app.core;

/**
 * Two overloads: an argument typed AuthStatus selects the first at compile time.
 */
abstract public interface ResultListener {
    abstract public void onResult(ErrorInfo status);
    abstract public void onResult(Object status);
}
