/*
 * Dialog click listener that, for any button, calls PaymentActivity's static ˋ with the stored
 * activity and passes ˊ of that activity and true to the result.
 */
package app.core;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.PaymentActivity;

public final class PaymentConfirmListener
  implements android.content.DialogInterface.OnClickListener
{

  public PaymentConfirmListener(PaymentActivity paymentactivity)
  {
    activity = paymentactivity;
  }

  public final void onClick(DialogInterface dialoginterface, int i)
  {
      PaymentActivity.ˋ(activity).ˊ(PaymentActivity.ˊ(activity), true);
  }

  private PaymentActivity activity;
}
