/*
 * Builds the Intent for a payment step by getting one from the inherited buildIntent with two
 * decoded strings. It then packs the approval URL, the optional payer and auth info as their
 * toString text, and the correlation id into a Bundle set as extras.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;

public class PaymentIntentBuilder extends ExternalAppChecker {
    private static final byte[] TABLE = {127, 12, 28, -70, -10, 4, 65, -64, 17, -22, 11, 17, -9, 64, -49, -11, 12, -12, 5, 8, 7, 56, -64, 64, -60, 5, 0, 15, -5, -1, 9, 57, -35, -15, -5, -13, 2, 19, -6, -12, 14, 7, 21, -15, 13, 4, -13, 23, -2, -7, 5, 6, -7, -4, 23, -8, 7, 13, -18, 9, 13, -3, 1, -3, 9, 73, -63, -18, 3, 14, 5, -7, -4, 13, 8, 4, -17, 7, -1, 84, -85, 16, -9, 14, 74, -64, -17, 9, 12, -6, 9, 45, 15, -12, 5, 3, 3, -3, 16, 8, -19, -3, 11, 13, 7, 6, 8, -7, 17, -17, 15, -10, -2, 18, -12, 1, 23, -19, -3, 11, 13, -10, 4, 65, -64, 17, -22, 11, 17, -9, 64, -49, -11, 12, -12, 5, 8, 7, 56, -60, 5, 9, 54, -49, -18, 3, 14, 5, -7, -4, 13, 8, 4, -17, 7, -1, 70, -49, 0, -15, 13, -11, 15, -9, -3, 77, -35, -15, -5, 44, -32, -15, 13, -11, 15, -9, -3};
    private static int DECODE_KEY = 189;
    private static final String TAG = PaymentIntentBuilder.class.getSimpleName();

    // Decodes a string from the encoded table.
    private static String decode(int lengthOffset, int base, int offset) {
        int pos = 0;
        int index = offset + 4;
        int current = 116 - base;
        byte[] table = TABLE;
        int length = lengthOffset + 8;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null) {
            current = current + -index + 2;
        }
        while (true) {
            out[pos] = (byte) current;
            index++;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            pos++;
            current = current + -table[index] + 2;
        }
    }

    public final Intent buildIntent(String approvalUrl, PayerInfo payerInfo, AuthInfo authInfo, String stcCorrelationId) {
        Intent intent = buildIntent(decode(DECODE_KEY & 90, TABLE[8], TABLE[29]), decode(-TABLE[14], TABLE[8], 116));
        Bundle bundle = new Bundle();
        bundle.putString(decode(TABLE[19], TABLE[26], (TABLE[26] | 37)), approvalUrl);
        // Payer and auth entries are added only when those objects are non-null, so a receiver
        // must allow for either key being absent.
        if (payerInfo != null) {
            bundle.putString(decode(-TABLE[4], TABLE[26], (TABLE[26] | 99)), payerInfo.toString());
        }
        if (authInfo != null) {
            bundle.putString(decode(TABLE[18], TABLE[36], (TABLE[36] | 85)), authInfo.toString());
        }
        bundle.putString(decode(TABLE[26], TABLE[37], 30), stcCorrelationId);
        StringBuilder stringBuilder = new StringBuilder(decode(TABLE[2], TABLE[19], DECODE_KEY & 118));
        stringBuilder.append(bundle);
        // The extras carry the bundle's entries; the intent is returned without being started.
        intent.putExtras(bundle);
        return intent;
    }
}
