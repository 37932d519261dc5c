/*
 * Runs a fixed sequence of static PaymentMethodActivity calls off the UI thread, then hands
 * control back to the UI thread through a PaymentMethodRunnable that is given this task. The
 * activity is fixed at construction in a package-visible field.
 */
package app.core;

import android.os.AsyncTask;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

public final class PaymentMethodTask extends AsyncTask {
  private static final byte[] ENCODED = { 90, -73, -15, -30, -9, 5, -15, 6, -24, -39, 46, -28, 1, -4, -18, -6, 3, -14, -50, 77, -18, -3, -15, -76, 62, 0, -18, 8, -4, -21, -8, -75, 22, -36 };
  private static int seed = 71;
  final PaymentMethodActivity activity;
  private PaymentMethodTask(PaymentMethodActivity activity) {
    this.activity = activity;
  }
  /**
   * The byte argument is ignored; this only delegates to the private constructor.
   */
  public PaymentMethodTask(PaymentMethodActivity activity, byte ignored) {
    this(activity);
  }
  @Override
  protected final Object doInBackground(Object[] params)
  {
    long start = System.currentTimeMillis();
    PaymentMethodActivity.ˊ();
	PaymentMethodActivity.ˊ(activity, PaymentDispatcher.instance());
	PaymentMethodActivity.ˊ();
	// The timing message is built but not used.
	StringBuilder message = new StringBuilder(decode(ENCODED[12], -ENCODED[12], ENCODED[25]).intern());
	message.append(PaymentMethodActivity.ᐝ(activity)).append(decode(ENCODED[25], -ENCODED[17], ENCODED[25]).intern());
	message.append(Long.toString(System.currentTimeMillis() - start));
	// From this background thread, runOnUiThread queues the runnable for the main thread, so it
	// runs only after the three static calls above have returned.
	this.activity.runOnUiThread(new PaymentMethodRunnable(this));
    return null;
  }
  // Rebuilds a string from the encoded table.
  private static String decode(int valueBase, int position, int lengthBase) {
	  int out = 0;
	  int index = position + 4;
	  // Length is lengthBase * 2 + 16 and the first byte is valueBase * 67 + 32; each later byte
	  // adds the next table entry plus 7, starting at entry position + 5.
	  int length = lengthBase * 2 + 16;
	  byte[] data = ENCODED;
	  int value = valueBase * 67 + 32;
	  byte[] result = new byte[length];
	  if (data == null) {
	    value = value + length + 7;
	  }
	  while (true) {
	    index++;
	    result[out++] = (byte) value;
	    if (out == length) {
	      return new String(result, 0);
	    }
	    value = value + data[index] + 7;
	  }
  }
}
