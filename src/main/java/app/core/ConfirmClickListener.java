package app.core;

import android.view.View;

import com.paypal.android.sdk.payments.PaymentConfirmActivity;

/**
 *  Disables the clicked view and hands the click on to the activity.
 */
public final class ConfirmClickListener implements View.OnClickListener {

    private PaymentConfirmActivity  mActivity;

    public ConfirmClickListener(PaymentConfirmActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The view is disabled before the hand-off, so further taps on it do nothing until
        // something re-enables it.
        v.setEnabled(false);
        PaymentConfirmActivity.ˊ(mActivity);
    }
}
