package app.core;

/**
 * Fixed settings of the device-data collector as the payment SDK uses it.
 */
public final class PaymentConfig {
    /** The environment the collector reports for. */
    public static final String ENVIORNMENT_TYPE = "LIVE";

    private PaymentConfig() {
    }
}
