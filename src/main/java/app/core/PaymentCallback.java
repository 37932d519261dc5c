package app.core;

import com.paypal.android.sdk.payments.PaymentActivity;

/**
 * Runs when the service the payment screen bound (PaymentServiceConnection) becomes ready.
 */
final class PaymentCallback implements Callback2 {
    private final PaymentServiceConnection connection;

    PaymentCallback(PaymentServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        PaymentActivity.ˎ(connection.activity);
    }
}
