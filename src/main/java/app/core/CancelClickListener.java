/*
 * Dialog button listener that ignores which button was pressed and passes the stored
 * PayPalFuturePaymentActivity, together with true, through two static calls on the activity class.
 */
package app.core;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    private PayPalFuturePaymentActivity activity;

    public CancelClickListener(PayPalFuturePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        PayPalFuturePaymentActivity.ˋ(activity)
                .ˊ(PayPalFuturePaymentActivity.ˊ(activity),
                        true);
    }

}
