/*
 * Implements an Android ServiceConnection tied to one PaymentActivity. On connect, it returns
 * early if the activity is finishing. Otherwise it passes the service field of the ServiceBinder,
 * together with the activity, to static PaymentActivity methods and registers a PaymentCallback
 * that wraps this connection. On disconnect, it passes a null service for the same activity.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

public final class PaymentServiceConnection implements ServiceConnection {
	private static final byte[] STRING_TABLE = new byte[]{34, -68, -42, -116, 70, 4, -22, 23, 18, 9, -8, -1, 7, -29, 49, 4, 5, -4, 3, 22, -10, 4, 70, 4, -22, 23, 18, 9, -8, -1, 7, -29, 49, 4, 5, -4, 3, 22, -10, 4, -63, 74, 24, -10, 16, -79, 18, -8, 78, 15, -40, 40, 10, 0, 15, -6, 6, 10, -2};
	private static int seed = 79;

	// Decodes an obfuscated string from STRING_TABLE
	private static String decodeString (int baseDiff, int mod, int offset) {
			byte[] arr = STRING_TABLE;
			// The output has baseDiff*19+19 bytes, for example 19 for 0 and 38 for 1. The first
			// byte is 46 - offset*3.
			int len = baseDiff*19+19;
			int index = mod+4;
			int val = 46 - offset*3;

			byte[] decodedBytes = new byte[len];
			int i = -1;
			int max = decodedBytes.length - 1;

			if (arr == null) {
				val += index - 5;
			}

			for (;;) {
				i++;
				decodedBytes[i] = (byte) val;
				index++;
				if (i == max) {
					break;
				}
				// The index is advanced before this read, so the first added entry is arr[mod+5].
				// Each step subtracts 5.
				val += arr[index] - 5;
			}
			
			return new String(decodedBytes, 0);
		}

	/**
	 * Fixed at construction, so each call to this connection acts on one activity.
	 */
	final PaymentActivity activity;
	
	public PaymentServiceConnection(PaymentActivity paymentActivity) {
		activity = paymentActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		new StringBuilder().append(PaymentActivity.ˊ()).append(decodeString(STRING_TABLE[53], STRING_TABLE[11], STRING_TABLE[53]).intern());
		// Checked before the binder is touched, so a finishing activity gets no service.
		if ((activity.isFinishing())) {
			new StringBuilder().append(PaymentActivity.ˊ()).append(decodeString(-STRING_TABLE[11], -STRING_TABLE[11] | 16, STRING_TABLE[53]).intern());
			return;
		}
		// The binder must be a ServiceBinder, or the cast throws ClassCastException.
		PaymentActivity.ˊ(activity, ((ServiceBinder) binder).service);
		if (PaymentActivity.ˋ(activity).ˊ(new PaymentCallback(this))) {
			PaymentActivity.ˎ(activity);
		}

	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// The cast to PayPalService picks the two-argument overload for the null value.
		PaymentActivity.ˊ(activity, (PayPalService) null);
		PaymentActivity.ˊ();
	}
}
