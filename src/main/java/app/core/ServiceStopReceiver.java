/*
 * A BroadcastReceiver bound to one PayPalService. When a received intent's action equals a string
 * decoded from encodedBytes, it calls service.ʼ() and then logs a warning whose tag and message
 * are also decoded. It ignores any other action.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.paypal.android.sdk.payments.PayPalService;

public final class ServiceStopReceiver extends BroadcastReceiver {
    private static final byte[] encodedBytes = {
            3, -121, 28, -88, 16, -23, 10, 16, -10, 63, -68, 16, -6, -1, -16, 12, -12, 18, 70,
            -82, 15, -12, -3, 14, 7, -1, 70, -84, 3, 15, -12, 83, -67, 4, -18, 20, 66, -66, -8,
            8, 5, -16, 14, 2, -11, 3, 64, -65, 16, -23, 10, 16, -10, 63, -50, -12, 11, -13, 4, 7,
            6, 55, -68, 16, -6, 62, -52, -8, 8, 5, -16, 50, -42, 1, 24, -29, 15, -12, 47, -28,
            -18, 20
    };
    private static int seed = 102;
    private PayPalService service;

    public ServiceStopReceiver(PayPalService paypalService) {
        service = paypalService;
    }

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int i, int i2, int i3) {
        // Output length is 39 - i and the first byte is 112 - i2. Each later byte is the previous
        // one minus encodedBytes[k] plus 1, where k starts at i3 + 5 and rises by one per byte.
        int i5 = 112 - i2;
        int i4 = i3 + 4;
        int b2 = 0;
        int length = 39 - i;
        byte[] bytes = encodedBytes;
        byte[] bArr = new byte[length];
        if (bytes == null) {
            i5 = length + -i4 + 1;
        }
        while (true) {
            int current = b2;
            b2++;
            bArr[current] = (byte) i5;
            i4++;
            if (b2 == length) {
                return new String(bArr, 0);
            }
            i5 = i5 + -bytes[i4] + 1;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The decoded strings are rebuilt on every broadcast. Only a matching action reaches the
        // service call and the log line.
        if (intent.getAction().equals(decodeString(encodedBytes[73] - 1, -encodedBytes[57], 39).intern())) {
            service.ʼ();
            String str = decodeString(-encodedBytes[75], encodedBytes[73] - 1, encodedBytes[13]).intern();
            Log.w(str, decodeString(encodedBytes[24], encodedBytes[20], encodedBytes[39]).intern());
        }
    }
}
