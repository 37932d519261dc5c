package app.core;

/**
 * Levels of the local event log (Notifier.logEvent); an entry is stored when its value is at or
 * above Notifier's minimum level.
 */
public enum MessageLevel {
    DEBUG(0), DEFAULT(1), INFO(2), WARNING(3), ERROR(4), RETENTION_LIMIT(5);

    public static final MessageLevel warning = WARNING;
    public static final MessageLevel minLogLevel = DEBUG;

    public final int value;

    MessageLevel(int value) {
        this.value = value;
    }
}
