/*
 * View click listener that forwards every click, ignoring the clicked view, to the static
 * PaymentMethodActivity.ˋ with the activity given at construction.
 */
package app.core;

import android.view.View;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

public final class PaymentMethodClickListener2
  implements android.view.View.OnClickListener
{

  public PaymentMethodClickListener2(PaymentMethodActivity paymentmethodactivity)
  {
    activity = paymentmethodactivity;
  }

  public final void onClick(View view)
  {
    PaymentMethodActivity.ˋ(activity);
  }

  private PaymentMethodActivity activity;
}
