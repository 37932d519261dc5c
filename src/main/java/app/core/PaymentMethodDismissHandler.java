/*
 * Callback2 that, when run, passes the host connection's activity to the static
 * PaymentMethodActivity method ͺ.
 */
package app.core;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

final class PaymentMethodDismissHandler implements Callback2 {
    private PaymentServiceConnection2 host;

    PaymentMethodDismissHandler(PaymentServiceConnection2 paymentServiceConnection2) {
        this.host = paymentServiceConnection2;
    }

    @Override
    public final void run() {
        PaymentMethodActivity.ͺ(this.host.activity);
    }
}
