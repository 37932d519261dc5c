/*
 * Converts a PayPal result Bundle into a PaymentResult. It reads the payment id, environment and
 * state under keys produced by decodeString, and walks every key in the bundle, formatting a line
 * for each entry. The PaymentResult is built from the state, an ec made from the environment with
 * a null second argument, and the payment id. Missing keys yield null, because Bundle.getString
 * returns null for absent keys.
 */
package app.core;

import android.os.Bundle;

class PaymentResultReader
{

    public static PaymentResult fromBundle(Bundle payPalResult)
    {
        String paymentId = payPalResult.getString(decodeString(13, 15, encodedBytes[8]));
        String environment = payPalResult.getString(decodeString(encodedBytes[21] + 1, 29, encodedBytes[16] - 1));
        int i = encodedBytes[16] - 1;
        String state = payPalResult.getString(decodeString(i, i | 0x19, encodedBytes[16]));
        for (String key : payPalResult.keySet())
        {
            Object value = payPalResult.get(key);
            // Null values use a pattern that takes only the key; other values add their toString
            // text and class name.
            if (value == null)
            {
                String.format(decodeString(encodedBytes[18] + 1, encodedBytes[16] - 1, encodedBytes[2]), key);
            }
            else
            {
                int i1 = encodedBytes[18] + 1;
                int i2 = encodedBytes[8] - 1;
                String.format(decodeString(i1, i2, i2), key, value.toString(), value.getClass()
                        .getName());
            }
        }
        return new PaymentResult(state, new com.paypal.android.sdk.ec(environment, null), paymentId);
    }

    // Decodes an obfuscated string from encodedBytes.
    private static String decodeString(int i, int i2, int i3)
    {
        int index = i2 + 4;
        int i4 = -1;
        byte[] bytes = encodedBytes;
        int value = 110 - i;
        int length = i3 + 4;
        byte[] bArr = new byte[length];
        int i5 = length - 1;
        if (bytes == null)
        {
            value = index + (-i5) - 2;
            index++;
        }
        do
        {
            i4++;
            bArr[i4] = (byte)value;
            if (i4 != i5)
            {
                value = (value + (-bytes[index])) - 2;
                index++;
            }
            else
            {
                return new String(bArr, 0).intern();
            }
        } while (true);
    }

    private static final String TAG = PaymentResultReader.class.getSimpleName();
    private static final byte[] encodedBytes = {
            48, 62, 3, -16, -80, 55, -54, -9, 7, -2, -80, 55, 19, -80, 81, -10, 1, -80, 72, -22,
            -1, 10, 37, -36, -2, -14, -8, 5, -8, -3, -1, 9, -4, -14, 9, -3
    };
    private static int seed = 51;
}
