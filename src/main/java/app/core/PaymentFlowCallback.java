/*
 * Implements Callback2; its run passes the activity of the PaymentState given at construction to
 * PaymentConfirmActivity.ˋ.
 */
package app.core;

import com.paypal.android.sdk.payments.PaymentConfirmActivity;

final class PaymentFlowCallback implements Callback2 {
	private PaymentState flow;
	PaymentFlowCallback(PaymentState flow)
	{
		this.flow = flow;
	}

	@Override
	public final void run() {
		PaymentConfirmActivity.ˋ(flow.activity);
	}

}
