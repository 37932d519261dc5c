/*
 * On a click, records the chosen index in the holder's selection first, then passes the holder's
 * context, options and that index to PaymentConfirmActivity.ˊ.
 */
package app.core;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.PaymentConfirmActivity;

final class PaymentChoiceListener implements DialogInterface.OnClickListener {
	private PaymentHolder payHolder;

	PaymentChoiceListener(PaymentHolder holder) {
		payHolder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int choiceNum_) {
		payHolder.selection.select(choiceNum_);
		PaymentConfirmActivity.ˊ(
				payHolder.context, payHolder.options, choiceNum_);
	}
}
