package app.core;

/**
 * The outcome of a payment made in the outside wallet app (PaymentResultReader): its state, the
 * environment it was made in and the payment id.
 */
final class PaymentResult {
    final String state;
    final com.paypal.android.sdk.ec environment;
    final String paymentId;

    PaymentResult(String state, com.paypal.android.sdk.ec environment, String paymentId) {
        this.state = state;
        this.environment = environment;
        this.paymentId = paymentId;
    }
}
