package app.core;

/**
 * Ends a session the SDK stored under a key (Config, encrypted): start() takes the stored value,
 * finish() erases it from storage.
 */
final class SessionTask {
    private final Config config;
    private final String key;
    private String storedValue;

    SessionTask(Config config, String key) {
        this.config = config;
        this.key = key;
    }

    void start() {
        storedValue = config.readStored(key);
    }

    void finish() {
        if (storedValue != null) {
            config.storeValue(key, null);
            storedValue = null;
        }
    }
}
