package app.core;

/**
 * How an SDK screen (Controller) was closed: its work completed, or it was closed without.
 */
public enum CloseReason {
    COMPLETED,
    CLOSED
}
