/*
 * A timer task that, when it fires, passes the owning timer's activity to the static
 * PayPalProfileSharingActivity.ˎ call.
 */
package app.core;

import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;

import java.util.TimerTask;

final class ExpiryTask extends TimerTask {
	private ProfileSharingTimer owner;

	ExpiryTask(ProfileSharingTimer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		PayPalProfileSharingActivity.ˎ(this.owner.activity);
	}
}
