package app.core;

/**
 * Made by ThreadPools when the class is set up; the byte argument only marks that caller.
 */
final class DefaultExecutor {

    DefaultExecutor(byte marker) {
    }
}
