/*
 * Forwards a view click to a static method of PaymentMethodActivity, passing the activity supplied
 * at construction.
 */
package app.core;

import android.view.View;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

public final class PaymentMethodClickListener3 implements View.OnClickListener {
   private PaymentMethodActivity activity;

   public PaymentMethodClickListener3(PaymentMethodActivity a) {
      this.activity = a;
   }

   public final void onClick(View v) {
      PaymentMethodActivity.ˏ(activity);
   }
}
