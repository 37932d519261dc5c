/*
 * Reacts to start and error events for a payment confirmation activity. start calls two static
 * methods of the activity. onEvent calls another static method, shows a toast with the text
 * ErrorMapper resolves from the error's accountId, and calls a further method with true unless the
 * activity's status is IDLE.
 */
package app.core;

import com.paypal.android.sdk.payments.PaymentConfirmActivity;

public final class ConfirmActivityListener implements ActionCallback {
    
    private PaymentConfirmActivity activity;

    public ConfirmActivityListener(PaymentConfirmActivity mActivity) {
        this.activity = mActivity;
    }
    
    @Override
    public final void start() {
        PaymentConfirmActivity.ˊ();
        PaymentConfirmActivity.ʾ(this.activity);
    }

    @Override
    public final void onEvent(ErrorInfo result) {
        PaymentConfirmActivity.ʻ(this.activity);
        Toaster.show(this.activity, ErrorMapper.resolve(result.accountId), 1);
        if (PaymentConfirmActivity.ʼ(this.activity) != PaymentStatus.IDLE) {
            PaymentConfirmActivity.ͺ(this.activity).ˋ(true);
        }
    }

}
