/*
 * Holds a broadcast receiver, its intent filter and a registered flag. toString renders the
 * receiver and filter between labels that decodeString rebuilds from ENCODED_DATA.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

final class ReceiverRegistration {
    private static final byte[] ENCODED_DATA = new byte[]{115, 79, 82, -86, -11, 10, 6, 4, -5, 25, -5, -1, -62, 5, 5, 0, 23, -5, 61};
    private static int seed = 220;
    final IntentFilter filter;
    final BroadcastReceiver receiver;
    /**
     * Defaults to false and is never changed inside this class.
     */
    boolean registered;

    ReceiverRegistration(final IntentFilter filter, final BroadcastReceiver receiver) {
        this.filter = filter;
        this.receiver = receiver;
    }

    // Builds a string from ENCODED_DATA, each byte being a running sum of the data
    private static String decodeString(int start, int step, int length) {
        // The starting index is 12 - step * 8, so step selects where reading begins. The first
        // character is 125 - start, and each later one subtracts data[index] and adds 8. For
        // example, start 25 gives a first value of 100.
        int index = 12 - step * 8;
        int size = length + 1;
        int value = 125 - start;
        int position = 0;
        byte[] data = ENCODED_DATA;
        byte[] result = new byte[size];
        if(data == null) {
            value = value + -index + 8;
            index++;
        }

        while(true) {
            result[position++] = (byte)value;
            if(position == size) {
                return new String(result, 0);
            }

            value = value + -data[index] + 8;
            index++;
        }
    }

    @Override
    public final String toString() {
        // The capacity of 128 only presizes the buffer; longer text still grows it.
        final StringBuilder builder = new StringBuilder(128);
        final StringBuilder withReceiver = builder.append(decodeString(43, -ENCODED_DATA[11], seed & 42).intern()).append(this.receiver);
        final byte start = ENCODED_DATA[15];
        // Appends in a fixed order: label, receiver, label, filter, closing text. The decodeString
        // arguments come from ENCODED_DATA values and seed.
        return withReceiver.append(decodeString(93, start, start | 7).intern()).append(this.filter).append(decodeString(ENCODED_DATA[15], -ENCODED_DATA[11], ENCODED_DATA[15]).intern()).toString();
    }
}
