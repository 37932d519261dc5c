/*
 * Pairs a payload string with an ea value for payment confirmation; both fields stay public and
 * can be reassigned after construction.
 */
package app.core;

import com.paypal.android.sdk.payments.PaymentConfirmActivity;

public final class ConfirmData {
    public com.paypal.android.sdk.ea data;
    public String payload;

    public ConfirmData(PaymentConfirmActivity paymentConfirmActivity, String payload, com.paypal.android.sdk.ea data) {
        this.payload = payload;
        this.data = data;
    }
}
