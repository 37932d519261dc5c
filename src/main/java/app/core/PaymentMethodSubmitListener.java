/*
 * View click listener that forwards every click, ignoring the clicked view, to the static
 * PaymentMethodActivity.ˎ with the activity given at construction.
 */
package app.core;

import android.view.View;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

public final class PaymentMethodSubmitListener
  implements android.view.View.OnClickListener
{

  public PaymentMethodSubmitListener(PaymentMethodActivity paymentmethodactivity)
  {
    activity = paymentmethodactivity;
  }

  public final void onClick(View view)
  {
    PaymentMethodActivity.ˎ(activity);
  }

  private PaymentMethodActivity activity;
}
