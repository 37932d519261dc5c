/*
 * Click listener that closes the given activity by calling finish on it whenever the view it is
 * attached to is clicked.
 */
package app.core;

import android.view.View;

import com.paypal.android.sdk.payments.FuturePaymentInfoActivity;

public final class FinishOnClickListener implements View.OnClickListener {

    private FuturePaymentInfoActivity activity;

    public FinishOnClickListener(FuturePaymentInfoActivity activity) {
        this.activity = activity;
    }
    public final void onClick(View view) {
        this.activity.finish();
    }
}
