/*
 * Wraps one Intent and reads two Parcelable extras from it, a PayPalPayment and a dx object, under
 * keys that decodeString rebuilds from the byte table and interns. Nothing is cached: every getter
 * call decodes its key and reads the intent again, and getParcelableExtra yields null when the key
 * is absent.
 */
package app.core;

import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalPayment;

/**
 * Convenience reader for an extras data set in the payment intent.
 */
public final class PaymentIntentReader {
    private static final byte[] encodedBytes = {(byte)29,(byte)-115,(byte)-103,(byte)125,(byte)15,(byte)1,(byte)-60,(byte)69,(byte)-12,(byte)27,(byte)-6,(byte)-12,(byte)14,(byte)-59,(byte)54,(byte)16,(byte)-7,(byte)17,(byte)0,(byte)-3,(byte)-2,(byte)-51,(byte)72,(byte)-12,(byte)10,(byte)-58,(byte)69,(byte)-12,(byte)27,(byte)-9,(byte)-5,(byte)12,(byte)9,(byte)2,(byte)-66,(byte)37,(byte)20,(byte)27,(byte)-9,(byte)-5,(byte)12,(byte)9,(byte)-46,(byte)47,(byte)2,(byte)-5,(byte)6,(byte)12,(byte)-2,(byte)-41,(byte)37,(byte)20,(byte)-8,(byte)16,(byte)-10,(byte)14,(byte)8,(byte)-72,(byte)26,(byte)22,(byte)-1,(byte)1,(byte)-14,(byte)33,(byte)-12,(byte)-12,(byte)27,(byte)-9,(byte)-5,(byte)12,(byte)9,(byte)14,(byte)-19,(byte)8,(byte)-5,(byte)12,(byte)15,(byte)1,(byte)-60,(byte)69,(byte)-12,(byte)27,(byte)-6,(byte)-12,(byte)14,(byte)-59,(byte)54,(byte)16,(byte)-7,(byte)17,(byte)0,(byte)-3,(byte)-2,(byte)-51,(byte)72,(byte)-12,(byte)10,(byte)-58,(byte)69,(byte)-12,(byte)27,(byte)-9,(byte)-5,(byte)12,(byte)9};

    private static int seed = 148;

    private Intent intent;
    public PaymentIntentReader(Intent intent) {
        this.intent = intent;
    }

    public PayPalPayment getPayment() {
        // encodedBytes[18] is 0, so the key comes from decodeString(0, 0, 0), a 30-byte string
        // built from entries 76 to 104. getConfiguration's call decodeString(1, 0, 1) gives 73
        // bytes from entries 4 to 75.
        byte b = encodedBytes[18];
        return intent.getParcelableExtra(decodeString(b, b, b).intern());
    }
    public com.paypal.android.sdk.payments.dx getConfiguration() {
        return intent.getParcelableExtra(decodeString(encodedBytes[5], encodedBytes[18] , encodedBytes[5]).intern());
    }

    // Decodes a string from the byte table: table offset, start value and length.
    private static String decodeString(int a, int b, int c) {
        // The length is 43c + 30 and the first entry read is 76 - 72a. Each later byte adds that
        // entry minus 3 to the previous byte, wrapping to a byte. String(bytes, 0) turns each byte
        // into one char from 0 to 255.
        c = 43 * c + 30;
        int i = -1;
        a = 75 - 72 * a;
        b = 99 + 4 * b;
        byte[] data = encodedBytes;
        byte[] dataBytes = new byte[c];
        int last = c - 1;
        if (data == null) {
            b = last + b - 3;
        }
        while (true) {
            i++;
            dataBytes[i] = (byte) b;
            if (i == last) break;
            a++;
            b = b + data[a] - 3;
        }
        return new String(dataBytes, 0);
    }
}
