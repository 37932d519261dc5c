/*
 * Timer task that removes dialog 3 from the activity and then calls a static
 * PaymentConfirmActivity method with the activity, 2, PaymentStatus.DEFAULT, null and a value from
 * the activity.
 */
package app.core;

import com.paypal.android.sdk.payments.PaymentConfirmActivity;
import com.paypal.android.sdk.payments.PaymentMethodActivity;

import java.util.TimerTask;

public final class PaymentTimeoutTask extends TimerTask {
    private PaymentMethodActivity activity;

    public PaymentTimeoutTask(PaymentMethodActivity a) {
        this.activity = a;
    }

    /**
     * Runs on the timer's thread, not the activity's UI thread.
     */
    public final void run() {
        activity.removeDialog(3);
        PaymentConfirmActivity.ˊ(activity, 2, PaymentStatus.DEFAULT, null, PaymentMethodActivity.ʼ(activity).ˏ());
    }
}
