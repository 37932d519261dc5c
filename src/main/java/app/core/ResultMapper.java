package app.core;

import com.paypal.android.sdk.payments.ProofOfPayment;

/**
 * Turns a completed payment request into the result the payment screen gets: the proof of payment
 * with the payment's id, and the intent it was created with as its state.
 */
final class ResultMapper {
    private ResultMapper() {
    }

    static ProofOfPayment map(PaymentRequest2 payment) {
        return new ProofOfPayment(payment.getPaymentId(), payment.getIntent());
    }
}
