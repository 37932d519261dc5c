/*
 * Delays the activity's next step until a deadline stored on the activity. If that deadline is
 * still in the future when start runs, a new Timer is stored on the activity and an ExpiryTask is
 * scheduled to fire after the remaining milliseconds. When the task fires, it makes the same ˎ
 * call that start makes directly once the deadline has passed. Error events are shown through
 * Toaster.
 */
package app.core;

import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public final class ProfileSharingTimer implements
		ActionCallback {
	private static final byte[] ENCODED_BYTES = new byte[] { 127, 12, // 0..1
			28, -70, // 2..3
			77, -4, 3, -3, 10, -14, -2, 12, // 4..11
			-1, -10, 15, -83, 83, -4, -79, 85, -2, -14, 13, -82, // 12..23
			68, 11, -10, 14, -5, -71, 77, -84, 83, -14, 0, -69, // 24..35
			70, 6, -3, -6, 8, -6, 13, -68, 33, 7, -11, 24, -16, 5, -7, -71 // 36..51
	};
	private static int SEED = 5;

	// Decodes an obfuscated string from ENCODED_BYTES.
	private static String decodeString(int startSeed, int indexSeed, int lengthSeed) {
		int i = 68 - startSeed * 36;
		byte[] source = ENCODED_BYTES;
		int k = (indexSeed + 4);
		int m = 41 - lengthSeed * 32;
		byte[] tmpOut = new byte[m];
		int n = 0;
		int i1 = m - 1;
		if (source == null) {
			i = i1 + k;
		}
		while (true) {
			tmpOut[n] = (byte) i;
			if (n++ == i1) {
				break;
			}
			k++;
			byte bFinal = source[k];
			i += bFinal;
		}
		String str = new String(tmpOut, 0);
		return str;
	}

	/**
	 * Package-visible so that ExpiryTask can reach the activity through its owner.
	 */
	final PayPalProfileSharingActivity activity;

	public ProfileSharingTimer(PayPalProfileSharingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void start() {
		Date tmpDt = Calendar.getInstance().getTime();
		// A positive compareTo means the stored date lies after now. For example, a deadline 1500
		// ms ahead schedules the task with a 1500 ms delay.
		if (PayPalProfileSharingActivity.ˏ(this.activity)
				.compareTo(tmpDt) > 0) {
			long tmpMillis = PayPalProfileSharingActivity.ˏ(this.activity)
					.getTime()
					- tmpDt.getTime();
			PayPalProfileSharingActivity.ˊ();
			StringBuilder tmpStrB = new StringBuilder()
					.append(decodeString(ENCODED_BYTES[34],
							ENCODED_BYTES[34] | 0x27, -ENCODED_BYTES[12]).intern())
					.append(tmpMillis)
					.append(decodeString(-ENCODED_BYTES[12], ENCODED_BYTES[12],
							ENCODED_BYTES[34]).intern());
			// The Timer is stored on the activity and then read back through ᐝ to schedule on it.
			PayPalProfileSharingActivity.ˊ(this.activity, new Timer());
			PayPalProfileSharingActivity.ᐝ(this.activity).schedule(
					new ExpiryTask(this), tmpMillis);
		} else {
			PayPalProfileSharingActivity.ˎ(this.activity);
		}
	}

	@Override
	public final void onEvent(final ErrorInfo errorInfo) {
		// Shows the error on the activity, passing 1, 2 and 3 as Toaster arguments.
		Toaster.show(this.activity, errorInfo, 1, 2, 3);
	}
}
