/*
 * Callback2 whose run hands the activity of its PaymentServiceConnection4 to a static method of
 * the PayPal SDK's PayPalFuturePaymentActivity.
 */
package app.core;

import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;

final class FuturePaymentCallback implements Callback2 {
    private PaymentServiceConnection4 paymentHost;

    FuturePaymentCallback(PaymentServiceConnection4 paymentServiceConnection4) {
        this.paymentHost = paymentServiceConnection4;
    }

    @Override
    public final void run() {
        PayPalFuturePaymentActivity.ˎ(this.paymentHost.activity);
    }
}
