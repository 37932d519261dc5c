/*
 * Dialog listener that, whichever button was pressed, calls two methods on objects obtained from
 * the activity, then a static activity method, in that order.
 */
package app.core;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

public final class PaymentMethodDialogListener implements DialogInterface.OnClickListener {
    private PaymentMethodActivity activity;

    public PaymentMethodDialogListener(PaymentMethodActivity a) {
        this.activity = a;
    }

    public final void onClick(DialogInterface dialog, int which) {
        PaymentMethodActivity.ʼ(activity).ʽ();
        PaymentMethodActivity.ʼ(activity).ˎ().ˊ();
        PaymentMethodActivity.ʽ(activity);
    }
}
