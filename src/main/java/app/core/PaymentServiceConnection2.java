/*
 * Service connection for a PaymentMethodActivity. On connect it hands the bound service to the
 * activity unless the activity is already finishing, and on disconnect it clears that reference by
 * passing null. After storing the service, it calls ˊ on the object from PaymentMethodActivity.ʼ
 * with a new PaymentMethodDismissHandler wrapping this connection. Only when that call returns
 * true does it call PaymentMethodActivity.ͺ.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

public final class PaymentServiceConnection2 implements ServiceConnection {
	/**
	 * Delta table read by decodeString, which also supplies the arguments used in
	 * onServiceConnected.
	 */
	private static final byte[] DECODE_TABLE = {37, -118, 14, -118, 70, 4, -22, 23, 18, 9, -8, -1, 7, -29, 49, 4, 5, -4, 3, 22, -10, 4, 70, 4, -22, 23, 18, 9, -8, -1, 7, -29, 49, 4, 5, -4, 3, 22, -10, 4, -63, 74, 24, -10, 16, -79, 18, -8, 78, 15, -40, 40, 10, 0, 15, -6, 6, 10, -2};
	private static int seed = 84;
	final PaymentMethodActivity activity;

	public PaymentServiceConnection2(PaymentMethodActivity activity) {
		this.activity = activity;
	}

	/**
	 * Builds 38 - length * 19 bytes. The first byte is seed * 4 + 46, and each later byte adds the
	 * table entry minus 5, reading from mix * 18 + 4 onward.
	 */
	private static String decodeString(int length, int mix, int seed) {
		int size = 38 - length * 19;
		int index = -1;
		byte[] data = DECODE_TABLE;
		int value = seed * 4 + 46;
		int position = mix * 18 + 4;
		byte[] out = new byte[size];
		int last = size - 1;
		if (data == null) {
			value = value + last - 5;
			position++;
		}
		while (true) {
			index++;
			out[index] = (byte) value;
			if (index == last) {
				return new String(out, 0);
			}
			value = value + data[position] - 5;
			position++;
		}
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		new StringBuilder().append(PaymentMethodActivity.ˊ()).append(decodeString(-DECODE_TABLE[11], DECODE_TABLE[53], DECODE_TABLE[53]).intern());
		// A finishing activity receives no service reference and no further calls.
		if (this.activity.isFinishing()) {
			new StringBuilder().append(PaymentMethodActivity.ˊ()).append(decodeString(DECODE_TABLE[53], -DECODE_TABLE[11], DECODE_TABLE[53]).intern());
			return;
		}
		// The binder is cast to ServiceBinder, so a service returning any other binder type makes
		// this throw ClassCastException.
		PaymentMethodActivity.ˊ(this.activity, ((ServiceBinder) service).service);
		if (PaymentMethodActivity.ʼ(this.activity).ˊ(new PaymentMethodDismissHandler(this))) {
			PaymentMethodActivity.ͺ(this.activity);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		PaymentMethodActivity.ˊ(this.activity, null);
	}
}
