/*
 * Runs one PaymentActivity call on an activity, either at once or later. start compares a date
 * taken from the activity with the current time. If that date is still ahead, start schedules an
 * ExpiryTask2 for the remaining milliseconds on a new Timer stored into the activity. Errors
 * passed to onEvent are shown through Toaster with the activity.
 */
package app.core;

import com.paypal.android.sdk.payments.PaymentActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public final class ExpiryWatcher implements ActionCallback {
    private static final byte[] encodedData = new byte[]{51, 44, 88, -116, -77, 4, -3, 3, -10, 14, 2, -12, 1, 10, -15, 83, -83, 4, 79, -85, 2, 14, -13, 82, -68, -11, 10, -14, 5, 71, -77, 84, -83, 14, 0, 69, -70, -6, 3, 6, -8, 6, -13, 68, -33, -7, 11, -24, 16, -5, 7, 71};
    private static int seed = 237;
    final PaymentActivity activity;
    public ExpiryWatcher(final PaymentActivity activity) {
        this.activity = activity;
    }
    /**
     * The first byte is 32 + valueKey * 36, the length is 41 - lengthKey * 32, and reading starts
     * at index 44 - offsetKey * 40. Each next byte drops by the table byte at the current index.
     * Callers intern the result.
     */
    private static String decodeString(final int offsetKey, final int valueKey, final int lengthKey) {
        final byte[] data = ExpiryWatcher.encodedData;
        final int initialValue = 32 + valueKey * 36;
        final int length = 41 - lengthKey * 32;
        final int initialIndex = 44 - offsetKey * 40;
        final byte[] result = new byte[length];
        int position = 0;
        int last = length - 1;
        int value;
        int index;
        if (data == null) {
            value = initialValue + -last;
            index = initialIndex + 1;
        } else {
            index = initialIndex;
            value = initialValue;
        }
        while (true) {
            result[position] = (byte) value;
            // The post-increment lets the last byte be written before the loop stops.
            if (position++ == last) {
                break;
            }
            final byte step = data[index];
            ++index;
            value += -step;
        }
        return new String(result, 0);
    }

    @Override
    public void start() {
        final Date now = Calendar.getInstance().getTime();
        if (PaymentActivity.ˏ(this.activity).compareTo(now) > 0) {
            // Positive here because the comparison above was greater than zero. For example, a
            // date 5000 ms ahead schedules the task 5000 ms out.
            final long remaining = PaymentActivity.ˏ(this.activity).getTime() - now.getTime();
            PaymentActivity.ˊ();
            final StringBuilder message = new StringBuilder(ExpiryWatcher.decodeString(ExpiryWatcher.encodedData[34], ExpiryWatcher.encodedData[12], ExpiryWatcher.encodedData[12]).intern()).append(remaining).append(ExpiryWatcher.decodeString(ExpiryWatcher.encodedData[12], ExpiryWatcher.encodedData[34], ExpiryWatcher.encodedData[34]).intern());
            // A new Timer goes into the activity first, and the schedule call then uses the Timer
            // obtained from ʻ.
            PaymentActivity.ˊ(this.activity, new Timer());
            PaymentActivity.ʻ(this.activity).schedule(new ExpiryTask2(this), remaining);
        } else {
            PaymentActivity.ᐝ(this.activity);
        }
    }

    @Override
    public void onEvent(final ErrorInfo error) {
        Toaster.show(this.activity, error, 1, 2, 3);
    }
}
