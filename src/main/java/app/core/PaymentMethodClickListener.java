/*
 * Click listener that passes every click to the static PaymentMethodActivity.ˊ with the activity
 * given at construction; the clicked view is not used.
 */
package app.core;

import android.view.View;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

/**
 * Forwards clicks to the given {@link PaymentMethodActivity}.
 */

public final class PaymentMethodClickListener implements View.OnClickListener
{
    public PaymentMethodClickListener(PaymentMethodActivity paymentmethodactivity)
    {
        activity = paymentmethodactivity;
    }

    @Override
    public final void onClick(View view)
    {
        PaymentMethodActivity.ˊ(activity);
    }

    private PaymentMethodActivity activity;
}
