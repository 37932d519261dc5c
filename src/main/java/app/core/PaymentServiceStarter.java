/*
 * A Runnable that builds a Config from the stored Context, a decoded string and a StringUtils,
 * then passes it to AnalyticsParams and DeviceInfo4. For each action string in ServiceActionList
 * it starts and finishes a SessionTask, then removes that action from ServiceRegistry. It ends by
 * sending a local broadcast with another decoded action, and calls PayPalService.י() both first
 * and last.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalService;


public final class PaymentServiceStarter implements Runnable {
    private static final byte[] encodedBytes = {
            59, -126, 46, -95, -42, 13, -11, 6, 9, 8, 37, -28, -15, 17, 24, -31, 16, 2, -10,
            -9, 5, 66, -63, 18, -21, 12, 18, -8, 65, -48, -10, 13, -11, 6, 9, 8, 57, -66, 18,
            -4, 64, -50, -6, 10, 7, -14, 52, -40, 3, 26, -27, 17, -10, 49, -26, -16, 22
    };
    private static int seed = 184;
    private Context context;

    public PaymentServiceStarter(Context context) {
        this.context = context;
    }

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int i, int i2, int i3) {
        // Output length is 39 - i2*23 and the first byte is 99 - i3*34. Each later byte is the
        // previous one minus encodedBytes[k] plus 3, where k starts at 19 - i*15 and rises by one.
        // With (0,0,0) that gives 39 bytes, reading indexes 19 through 56.
        int length = 39 - i2 * 23;
        byte[] bytes = encodedBytes;
        int i5 = 99 - i3 * 34;
        int b2 = 0;
        int i4 = 18 - i * 15;
        byte[] bArr = new byte[length];
        int last = length - 1;
        if (bytes == null) {
            i5 = i5 + -i4 + 3;
        }
        while (true) {
            i4++;
            bArr[b2] = (byte) i5;
            if (b2++ == last) {
                return new String(bArr, 0);
            }
            i5 = i5 + -bytes[i4] + 3;
        }
    }

    @Override
    public final void run() {
        PayPalService.י();
        Context context2 = context;
        new Toaster();
        StringUtils utils = new StringUtils();
        int i = encodedBytes[17] - 1;
        Config config = new Config(context2, decodeString(i, i, i).intern(), utils);
        AnalyticsParams.initParams(config);
        DeviceInfo4.fillDeviceInfo(config);
        for (String action : (Iterable<String>) new ServiceActionList(this)) {
            SessionTask sessionTask = new SessionTask(config, action);
            sessionTask.start();
            sessionTask.finish();
            ServiceRegistry.removeService(action);
        }
        LocalBroadcastManager.getInstance(context2).sendBroadcast(new Intent(decodeString(0, 0, 0).intern()));
        PayPalService.י();
    }
}
