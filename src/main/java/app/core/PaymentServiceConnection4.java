/*
 * Connects a PayPalFuturePaymentActivity to its payment service. On connect it first appends
 * decoded text to a string taken from the activity class, and stops there if the activity is
 * already finishing. Otherwise it stores the service carried by the ServiceBinder on the activity
 * and passes a new FuturePaymentCallback, which wraps this connection, to an object obtained from
 * the activity. If that call returns true, it invokes one more static hook on the activity. On
 * disconnect it sets the activity's stored service to null.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;
import com.paypal.android.sdk.payments.PayPalService;

public final class PaymentServiceConnection4 implements ServiceConnection {

    private static final byte[] encodedStrings = {90, -71, -77, -24, -70, -4, 22,
            -23, -18, -9, 8, 1, -7, 29, -49,
            -4, -5, 4, -3, -22, 10, -4,
            -70, -4, 22, -23, -18, -9, 8,
            1, -7, 29, -49, -4, -5, 4, -3,
            -22, 10, -4, 63, -74, -24, 10,
            -16, 79, -18, 8, -78, -15, 40,
            -40, -10, 0, -15, 6, -6, -10, 2};
    private static int decodeSeed = 50;

    final PayPalFuturePaymentActivity activity;

    public PaymentServiceConnection4(PayPalFuturePaymentActivity activity) {
        this.activity = activity;
    }

    // Decodes a string from the encoded byte table.
    private static String decode(int valueKey, int indexKey, int lengthKey) {
        byte[] tempEncoded;
        // Output length is 38 - 19 * lengthKey, so lengthKey 0 gives 38 chars and 1 gives 19.
        // readIndex is bumped before each read, so indexKey 0 takes its first delta from entry 22
        // and indexKey 1 from entry 4. Each next char is the previous char minus that delta minus
        // 5, starting from 3 * valueKey + 46.
        int readIndex = 21 - (indexKey * 18);
        int value = (valueKey * 3) + (22 + 24);
        int length = 38 - (lengthKey * 19);
        int position = 0;
        tempEncoded = encodedStrings;
        byte[] outBa = new byte[length];
        int flag = length - 1;
        if (tempEncoded == null) {
            value = flag + (-value) - 5;
        }
        while (true) {
            outBa[position] = ((byte) value);
            readIndex += 1;
            if (position == flag) {
                return new String(outBa, 0);
            }
            int delta = tempEncoded[readIndex];
            ++position;
            value = value + (-delta) - 5;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        StringBuilder decodeBuilder = new StringBuilder().append(PayPalFuturePaymentActivity.ˊ());

        int firstKey = encodedStrings[53];
        int secondKey = encodedStrings[11];
        String decodedMessage = decode(firstKey, secondKey, secondKey).intern();
        decodeBuilder.append(decodedMessage);
        // Once the activity is finishing, the service is not stored and no callback is created.
        if (activity.isFinishing()) {
            StringBuilder decodeBuilder2 = new StringBuilder().append(PayPalFuturePaymentActivity.ˊ());
            int key = encodedStrings[53];
            decodeBuilder2.append(decode(key,
                    key, key).intern());
            return;
        }

        // The cast requires the bound service to return a ServiceBinder; any other IBinder throws
        // ClassCastException here.
        PayPalFuturePaymentActivity.ˊ(activity, ((ServiceBinder) binder).service);
        if (PayPalFuturePaymentActivity.ˋ(activity)
                .ˊ(new FuturePaymentCallback(this))) {
            PayPalFuturePaymentActivity.ˎ(activity);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The cast selects the overload that takes a PayPalService for the null argument.
        PayPalFuturePaymentActivity.ˊ(activity,
                (PayPalService) null);
        PayPalFuturePaymentActivity.ˊ();
    }

}
