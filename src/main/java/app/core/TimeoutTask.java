/*
 * TimerTask that, when run, passes the owning FuturePaymentTimer's activity to a static method of
 * PayPalFuturePaymentActivity.
 */
package app.core;

import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

	private FuturePaymentTimer owner;

	TimeoutTask(FuturePaymentTimer t) {
		super();
		this.owner = t;
	}

	@Override
	public final void run() {
		PayPalFuturePaymentActivity.ᐝ(owner.activity);
	}

}
