/*
 * Keeps one static TaskScheduler, built with argument zero, shared as DEFAULT.
 */
package app.core;

final class SharedInstanceHolder {
    static final TaskScheduler DEFAULT = new TaskScheduler((byte) 0);
}
