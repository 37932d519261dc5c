/*
 * Decides whether a PayPalService can be used. It returns false when the service's ᐝ() value
 * matches MarkerUtils' later marker or when ʹ() is false. Otherwise both conditions must hold:
 * PaymentIntentBuilder must resolve a component named by two decoded strings, and isAvailable must
 * accept the service's ՙ() flag. Message texts are assembled from decoded strings along the way.
 */
package app.core;

import android.content.Context;

import com.paypal.android.sdk.payments.PayPalService;

public class PayPalStatusChecker
{
    private static final String TAG = PayPalStatusChecker.class.getSimpleName();
    
    /**
     * Source table for decodeString; some of its entries are also used as call arguments, so
     * editing one entry can change several decoded strings.
     */
    private static final byte[] encodedBytes = { 90, -71, -77, -24, -12, 2, 63, -66, 15, -24, 9, 15, -11, 62, -51, -13, 10, -14, 3, 6, 5, 54, -66, 62, -62, 3, -2, 13, -7, -3, 7, 55, -37, -17, -7, 13, -15, -1, 3, 4, 5, -5, 7, 71, -73, -10, 29, -11, -11, 3, 5, 42, -42, 83, -77, -2, 12, -8, 75, -79, -3, 82, -83, 18, -13, 10, 2, -13, -9, 62, -12, 2, 63, -66, 15, -24, 9, 15, -11, 62, -51, -13, 10, -14, 3, 6, 5, 54, -62, 3, 7, 52, -51, -20, 1, 12, 3, -9, -6, 11, 6, 2, -19, 5, -3, 68, -51, -2, -17, 11, -13, 13, -11, -5, 75, -37, -17, -7, 42, -34, -17, 11, -13, 13, -11, -5 };
    
    private static int key = 165;

    /**
     * Checks whether the given PayPal service is valid.
     *
     * @param context Current context
     * @param service PayPal service to check
     * @return PayPal validity state as boolean
     */
    public static boolean checkPayPalService(Context context, PayPalService service)
    {
        // Starts false, so both the marker match and a false ʹ() result end with false being
        // returned.
        boolean intentValid = false;
        if (MarkerUtils.matchesLaterMarker(service.ᐝ())) {
            byte first;
            // Log message is built but never written.
            new StringBuilder(decodeString(first = encodedBytes[94], first - 1, encodedBytes[63]).intern())
                    .append(service.ᐝ());
        }
        else if (service.ʹ()) {
            final PaymentIntentBuilder builder = new PaymentIntentBuilder();
            boolean serviceFlag = service.ՙ();
            // Evaluated before isAvailable, so the component lookup runs even when the service
            // check fails.
            boolean componentValid = builder.isResolvable(context,
                    decodeString(-encodedBytes[17], 26, -encodedBytes[7]).intern(),
                    decodeString(39, 26, encodedBytes[94] - 1).intern());
            intentValid = builder.isAvailable(context, serviceFlag) && componentValid;
        }
        int index;
        new StringBuilder(decodeString(index = encodedBytes[94] - 1, index | 0x29, 35).intern())
                .append(intentValid);
        return intentValid;
    }

    // Decodes an obfuscated string from encodedBytes.
    private static String decodeString(int i, int i2, int i3) {
        int i4 = 0;
        int value = i2 + 73;
        int index = 69 - i3;
        int length = i + 18;
        byte[] bytes = encodedBytes;
        byte[] bArr = new byte[length];
        if (bytes == null) {
            value = index + (-length);
        }
        while (true) {
            int pos = i4;
            index++;
            i4++;
            bArr[pos] = (byte) value;
            if (i4 == length) {
                break;
            }
            value += -bytes[index];
        }
        return new String(bArr, 0);
    }

    PayPalStatusChecker() {
    }
}
