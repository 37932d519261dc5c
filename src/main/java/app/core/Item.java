package app.core;

/**
 * What a ChangeListener is told about when its change starts and ends.
 */
public interface Item {
}
