/*
 * Dialog click handler that passes the activity given at construction to a static
 * PaymentConfirmActivity method.
 */
package app.core;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.PaymentConfirmActivity;

public final class ConfirmClickListener2
        implements android.content.DialogInterface.OnClickListener {

    private PaymentConfirmActivity activity;

    public ConfirmClickListener2(PaymentConfirmActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are ignored, so every button leads to the same call.
        PaymentConfirmActivity.ι(activity);
    }
}
