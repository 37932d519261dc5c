/*
 * Reacts to the PayPal service binding on behalf of a profile-sharing activity. On connect, it
 * first hands the bound service to the activity, then checks that a configuration exists and that
 * ProfileSharingValidator accepts the intent. Any failure logs an error, sets result code 2 and
 * finishes the activity. When every check passes, the activity either proceeds at once through ˎ
 * or stores a date one second ahead and calls ˊ on its helper. On disconnect, the activity's
 * service reference is set back to null.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;
import com.paypal.android.sdk.payments.PayPalService;

import java.util.Calendar;

public final class PayPalServiceConnection implements ServiceConnection {
	private static final byte[] ENCODED_BYTES = new byte[] { 111, 41, // 0..1
			-36, -24, -16, -11, -2, 15, // 2..7
			8, 0, 71, -67, -17, 6, // 8..13
			4, 19, -16, 85, -71, -3, // 14..19
			-6, 23, -9, 5, 7, 56, // 20..25
			16, 2, -46, -26, 9, 6, // 26..31
			-16, 16, 71, -81, 16, 2, // 32..37
			71, -82, 14, 5, 71, -66, // 38..43
			-9, 14, -14, 71, -16, -11, // 44..49
			-2, 15, 8, 0, 71, -81, // 50..55
			1, 21, -17, 17, 71, -71, // 56..61
			-3, -6, 23, -9, 5, 7, // 62..67
			56, 16, 2, -34, -35, 7, // 68..73
			70, -87, 12, -4, 87, -81, // 74..79
			1, 21, -15, 0, 86, -82, // 80..85
			14, 5, 71, -46, -15, -22, // 86..91
			43, -15, -9, 27, -16, -11, // 92..97
			-2, 15, 8, 0, 40, -49, // 98..103
			6, 4, 19, -16, 85, -71, // 104..109
			-3, -6, 23, -9, 5, 7, // 110..115
			56, 16, 2, -46, -26, 9, // 116..121
			6, -16, 16, 71, -81, 16, // 122..127
			2, 71, -82, 14, 5, 71, // 128..133
			-66, -9, 14, -14, 71, -63, // 134..139
			3, 29, -16, -11, -2, 15, // 140..145
			8, 0, 36, -42, 3, 2, // 146..151
			11, 4, -15, 17, 3, -63, // 152..157
			3, 29, -16, -11, -2, 15, // 158..163
			8, 0, 36, -42, 3, 2, // 164..169
			11, 4, -15, 17, 3, 70, // 170..175
			-67, -17, 17, -9, 86, -11, // 176..181
			15, -71, -8, 47, -33, -3, // 182..187
			7, -8, 13, 1, -3, 9 // 188..193
	};

	private static int SEED = 11;

	// Decodes an obfuscated string from ENCODED_BYTES.
	private static String decodeString(int indexSeed, int lengthSeed, int startSeed) {
		int i = indexSeed + 4;
		int j = lengthSeed + 19;
		int k = 83 - startSeed;
		byte[] source = ENCODED_BYTES;
		byte[] tmpOut = new byte[j];
		int m = 0;
		int n = j - 1;
		if (source == null) {
			int i1 = i;
			i++;
			k = i1 + -n + 2;
		}
		// The byte is written before the exit test, so exactly n + 1 bytes are filled and the
		// table is read n times.
		while (true) {
			tmpOut[m] = (byte) k;
			if (m == n) {
				break;
			}
			int i1 = m + 1;
			byte bFinal = source[i];
			i++;
			k = k + -bFinal + 2;
			m = i1;
		}
		String str = new String(tmpOut, 0);
		return str.intern();
	}

	private PayPalProfileSharingActivity activity;

	public PayPalServiceConnection(PayPalProfileSharingActivity inActivity) {
		this.activity = inActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName className,
			IBinder binder) {
		StringBuilder tmpStrB = new StringBuilder().append(
				PayPalProfileSharingActivity.class.getSimpleName())
				.append(decodeString(135, ENCODED_BYTES[9],
						ENCODED_BYTES[9] | 0x25));
		// When the activity is already finishing, the service is not attached and no result is
		// set.
		if (this.activity.isFinishing()) {
			StringBuilder tmpStrB2 = new StringBuilder().append(
					PayPalProfileSharingActivity.class
							.getSimpleName()).append(
							decodeString(153, ENCODED_BYTES[15],
									ENCODED_BYTES[148] + 1));
		} else {
			// The binder must be a ServiceBinder; otherwise this cast throws ClassCastException
			// before any check runs.
			PayPalProfileSharingActivity.ˊ(this.activity,
					((ServiceBinder) binder).service);
			PayPalConfiguration config = PayPalProfileSharingActivity
					.ˋ(this.activity).ˏ();
			// A missing configuration ends the flow: an error is logged, result code 2 is set and
			// the activity finishes.
			if (null == config) {
				Log.e(PayPalProfileSharingActivity.ˊ(),
						decodeString(SEED << 2, ENCODED_BYTES[148] + 1,
								ENCODED_BYTES[9]));
				this.activity.setResult(2);
				this.activity.finish();
			} else {
				// The third argument is true, so the validator also requires a non-empty, known
				// set of OAuth scopes in the intent.
				ProfileSharingValidator validator = new ProfileSharingValidator(
						this.activity.getIntent(), PayPalProfileSharingActivity
								.ˋ(this.activity).ˏ(), true);
				if (!validator.isConfigured()) {
					Log.e(PayPalProfileSharingActivity.ˊ(),
							decodeString(ENCODED_BYTES[9], -ENCODED_BYTES[29],
									ENCODED_BYTES[9]));
					this.activity.setResult(2);
					this.activity.finish();
				} else if (!validator.isReady()) {
					Log.e(PayPalProfileSharingActivity.ˊ(),
							decodeString(99, ENCODED_BYTES[15] - 1,
									ENCODED_BYTES[40]));
					this.activity.setResult(2);
					this.activity.finish();
				} else if (PayPalProfileSharingActivity.ˋ(this.activity)
						.ͺ()) {
					PayPalProfileSharingActivity.ˎ(this.activity);
				} else {
					// Otherwise a date one second from now is stored on the activity. The helper's
					// ˊ is then called with a value read from the activity and false.
					Calendar tmpCal = Calendar.getInstance();
					tmpCal.add(Calendar.SECOND, 1);
					PayPalProfileSharingActivity.ˊ(this.activity,
							tmpCal.getTime());
					PayPalProfileSharingActivity.ˋ(this.activity)
							.ˊ(PayPalProfileSharingActivity.ˊ(this.activity),
									false);
				}
			}
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		// Drops the activity's reference to the service so that nothing uses a disconnected
		// instance.
		PayPalProfileSharingActivity.ˊ(this.activity, (PayPalService) null);
		PayPalProfileSharingActivity.ˊ();
	}
}
