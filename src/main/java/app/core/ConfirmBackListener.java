/*
 * Dialog click listener that, for any button index, calls onBackPressed on the confirmation
 * activity.
 */
package app.core;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.PaymentConfirmActivity;

public final class ConfirmBackListener implements DialogInterface.OnClickListener {
    
    private PaymentConfirmActivity activity;

    public ConfirmBackListener(PaymentConfirmActivity mActivity) {
        this.activity = mActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        this.activity.onBackPressed();
    }

}
