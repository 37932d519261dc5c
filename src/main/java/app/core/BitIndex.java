package app.core;

import java.util.Locale;

/**
 * The facts the device-data collector (SdkClient) can report; each has its bit in the collector's
 * BitMask and its key in the report.
 */
public enum BitIndex {
    APP_ID,
    APP_VERSION,
    OS_VERSION,
    DEVICE_MODEL,
    LOCALE,
    IP_ADDRESS,
    NETWORK_INTERFACE,
    ADVERTISING_ID,
    ROOTED,
    STORAGE_SIZE;

    public int getIndex() {
        return ordinal();
    }

    /** The key of the fact in the report. */
    public String key() {
        return name().toLowerCase(Locale.US);
    }
}
