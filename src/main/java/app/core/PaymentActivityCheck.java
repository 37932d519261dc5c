/*
 * Checks the Intent given to the payment screen: its tag is PaymentActivity's simple name, and it
 * is ready only when the intent carries a payment extra whose ˋ() returns true. isReady reads that
 * extra through PaymentIntentReader. It passes the outcome and a message built by decode to the
 * inherited check method, then returns the outcome.
 */
package app.core;

import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PaymentActivity;

public final class PaymentActivityCheck extends ConfigurationCheck {
    private static final byte[] encodedBytes = {(byte)34,(byte)-51,(byte)-56,(byte)123,(byte)-37,(byte)-44,(byte)-8,(byte)-12,(byte)-29,(byte)-26,(byte)31,(byte)-54,(byte)-37,(byte)-9,(byte)-33,(byte)-7,(byte)-31,(byte)-25,(byte)55,(byte)-43,(byte)-39,(byte)-16,(byte)-18,(byte)-3,(byte)-50,(byte)-5,(byte)-5,(byte)-44,(byte)-8,(byte)-12,(byte)-29,(byte)-26};

    private static int seed = 126;


    public PaymentActivityCheck(Intent intent, PayPalConfiguration paypalConfig) {
        super(intent, paypalConfig);
    }

    @Override
    protected final String getTag() {
        return PaymentActivity.class.getSimpleName();
    }

    @Override
    public final boolean isReady() {
        PaymentIntentReader activityIntentHelper = new PaymentIntentReader(intent);
        // The && stops before the second getPayment call when the extra is missing, so ˋ() is
        // never called on null. Each getPayment call reads the extra from the intent again.
        boolean isReady = activityIntentHelper.getPayment() != null
                && activityIntentHelper.getPayment().ˋ();
        check(isReady, decode(0, 0, 0).intern());
        return isReady;
    }

    // Decodes a string from the byte table: table offset, length and start value.
    private static String decode(int a1, int b1, int c1) {
        // decode(0, 0, 0) yields 29 bytes. The first is 80, and each next one is the previous
        // minus data[a1] minus 20, with a1 walking from 4 through 31, the table's last index.
        b1 = 4 * b1 + 29;
        int i = 0;
        c1 = 2 * c1 + 80;
        byte[] data = encodedBytes;
        a1 = 3 * a1 + 4;
        byte[] dataBytes = new byte[b1];
        int last = b1 - 1;
        if (data == null) {
            c1 = a1 + -c1 - 20;
            a1++;
        }
        while (true) {
            dataBytes[i] = (byte) c1;
            if (i++ == last) break;
            c1 = c1 + -data[a1] - 20;
            a1++;
        }
        return new String(dataBytes, 0);
    }
}
