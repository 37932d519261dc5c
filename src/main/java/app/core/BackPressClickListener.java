/*
 * Dialog button listener that sends every click, whatever button index arrives, to the held
 * PaymentConfirmActivity's onBackPressed, so choosing any dialog button acts like pressing back.
 */
package app.core;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.PaymentConfirmActivity;

public final class BackPressClickListener implements DialogInterface.OnClickListener {
    private PaymentConfirmActivity activity;

    public BackPressClickListener(final PaymentConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.onBackPressed();
    }
}
