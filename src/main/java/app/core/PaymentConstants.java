package app.core;

/**
 * How a ticket was paid: the code stored with it (and sent with a purchase) and the name shown
 * for it.
 */
public enum PaymentConstants {
    OTHER(0, ""),
    PAYPAL(1, "PayPal"),
    DIGICASH(2, "Digicash"),
    SAFERPAY(3, "Saferpay"),
    /** Not paid but redeemed with a code. */
    CODE(4, "Code");

    public final int code;
    public final String label;

    PaymentConstants(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
