package app.core;

/**
 * The state of a payment on the confirm screen: IDLE until it was handed over for confirmation,
 * DEFAULT once it has been.
 */
public enum PaymentStatus {
    IDLE,
    DEFAULT
}
