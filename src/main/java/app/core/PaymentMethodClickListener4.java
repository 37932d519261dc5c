/*
 * Dialog click listener that, for any button, calls ᐨ on the object returned by
 * PaymentMethodActivity.ʼ for the stored activity, then passes the activity to
 * PaymentMethodActivity.ʽ.
 */
package app.core;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

public final class PaymentMethodClickListener4 implements DialogInterface.OnClickListener {
	private PaymentMethodActivity activity;

	public PaymentMethodClickListener4(PaymentMethodActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PaymentMethodActivity.ʼ(this.activity).ᐨ();
		PaymentMethodActivity.ʽ(this.activity);
	}
}
