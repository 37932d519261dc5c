package app.core;

import java.util.Locale;

/**
 * How an SDK screen (Controller) was closed: its work completed, or it was closed without. The
 * service also reports its steps under a reason (the account, a payment, a payment request, a token
 * issued for the primary or the secondary login id); BaseRequest sends a reason's code and
 * description, PayPalRequest whether it counts as a success.
 */
public enum CloseReason {
    COMPLETED,
    CLOSED,
    ACCOUNT,
    PAYMENT,
    PAYMENT_REQUEST,
    TOKEN_PRIMARY_ID,
    TOKEN_SECONDARY_ID;

    /** The reason's name in lower case. */
    public String getCode() {
        return name().toLowerCase(Locale.US);
    }

    /** Only a screen closed without its work done is no success. */
    public boolean isSuccessful() {
        return this != CLOSED;
    }

    /** The code and the environment; with full, also a mark that the user is remembered. */
    public String describe(String environment, boolean full) {
        return getCode() + ':' + environment + (full ? ":remembered" : "");
    }
}
