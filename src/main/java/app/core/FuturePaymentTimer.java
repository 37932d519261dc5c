/*
 * Delays or runs a step of a PayPalFuturePaymentActivity: start() compares a moment read through
 * the activity with the current time and, while that moment is still ahead, gives the activity a
 * new Timer and schedules a TimeoutTask for the gap; otherwise it calls ᐝ at once. onEvent hands
 * each error, with the activity, to Toaster.show.
 */
package app.core;

import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public final class FuturePaymentTimer implements ActionCallback
{
	public FuturePaymentTimer(PayPalFuturePaymentActivity activity)
	{
		this.activity = activity;
	}

	// Builds a string from the running sum of the key bytes
	private static String decode(int indexSeed, int lengthSeed, int valueSeed)
	{
		byte[] data = keyBytes;
		int index = 44 - indexSeed * 41;
		int position = 0;
		int length = lengthSeed * 33 + 9;
		int value = valueSeed * 36 + 32;
		byte[] out = new byte[length];
		int last = length - 1;
		if (data == null)
		{
			value = last + value;
		}
		while (true)
		{
			// The first character is the start value itself; each later one adds the next key byte
			// to the previous value.
			out[position] = (byte) value;
			int current = position;
			index++;
			position++;
			if (current == last)
			{
				// The String constructor with hibyte 0 maps each byte b to the char b & 0xff.
				return new String(out, 0);
			}
			value += data[index];
		}
	}

	@Override
	public final void start()
	{
		Date current = Calendar.getInstance().getTime();
		if (PayPalFuturePaymentActivity.ˏ(activity).compareTo(current) > 0)
		{
			// compareTo was positive, so the delay is above zero; a moment 5000 ms ahead gives a
			// delay of 5000.
			long delay = PayPalFuturePaymentActivity.ˏ(activity).getTime() - current.getTime();
			PayPalFuturePaymentActivity.ˊ();
			// the message is built but not used
			StringBuilder message = new StringBuilder(decode(keyBytes[7], keyBytes[7], -keyBytes[13]).intern()).append(delay);
			message.append(decode(-keyBytes[13], -keyBytes[13], keyBytes[7]).intern());
			PayPalFuturePaymentActivity.ˊ(activity, new Timer());
			PayPalFuturePaymentActivity.ʻ(activity).schedule(new TimeoutTask(this), delay);
			return;
		}

		PayPalFuturePaymentActivity.ᐝ(activity);
	}
	
    @Override
    public final void onEvent(ErrorInfo error)
    {
    	Toaster.show(activity, error, 1, 2, 3);
    }

    
    final PayPalFuturePaymentActivity activity;    
   
    private static final byte[] keyBytes = { 16, -121, -3, 38, 77, -4, 3, 0, -3,  
        10, -14, -2, 12, -1, -10, 15, -83, 83, -4, -79, 85, -2, -14, 13,  
        -82, 68, 11, -10, 14, -5, -71, 77, -84, 83, -14, 0, -69, 70, 6,  
        -3, -6, 8, -6, 13, -68, 33, 7, -11, 24, -16, 5, -7, -71  
    };
    private static int seed = 99;    
}
