/*
 * When run, passes the activity field of its PaymentMethodTask to PaymentMethodActivity's static
 * method ʻ.
 */
package app.core;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

final class PaymentMethodRunnable
    implements Runnable
{

    private PaymentMethodTask holder;

    PaymentMethodRunnable(PaymentMethodTask holder)
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        PaymentMethodActivity.ʻ(holder.activity);
    }
}
