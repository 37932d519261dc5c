/*
 * An ActionCallback tied to one PayPalService that ignores error events. On start() it acts only
 * when PayPalService.ˊ(service) is not idle and service.ˎ is non-null.
 */
package app.core;

import com.paypal.android.sdk.payments.PayPalService;

public final class PendingPaymentSender implements ActionCallback {
    private PayPalService service;

    public PendingPaymentSender(PayPalService paypalService) {
        service = paypalService;
    }

    @Override
    public final void onEvent(ErrorInfo errorInfo) {
    }

    @Override
    public final void start() {
        if (!PayPalService.ˊ(service).isIdle() && null != service.ˎ) {
            service.ˊ(service.ˎ().payment.getId(), service.ˎ.getPayload());
            // Nulling ˎ after the call means a repeated start() skips the block until ˎ is set
            // again.
            service.ˎ = null;
            service.ᐨ();
        }
    }
}
