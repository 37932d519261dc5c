/*
 * Abstract base for checks that look at a launching Intent together with a PayPalConfiguration.
 * The constructor stores both in package-visible fields for subclasses, then logs a warning if the
 * intent lacks an extra whose key is decoded from the byte table. Subclasses supply isReady and
 * the log tag. check and isConfigured report failures only by logging at error level under that
 * tag, and never throw.
 */
package app.core;

import android.content.Intent;
import android.util.Log;

import com.paypal.android.sdk.payments.PayPalConfiguration;

public abstract class ConfigurationCheck {

    private static final byte[] encodedStrings = {2, -55, -69, 119,
            75, 12, -81, 75,
            7, 10, -19, 13,
            -1, -3, -52, -12,
            2, 50, 30, -5, -2, 20,
            -12, -67, 85, -12, 2,
            -67, 86, -10, -1, -67,
            70, 13, -10, 18, -67, 20,
            15, 6, -11, -4, 4, -67,
            71, 21, -2, 0, -15, -63,
            75, 7, 10, -19, 13, -1,
            -3, -52, 14, 0, -61, 68,
            -13, 26, -7, -13, 13,
            -60, 53, 15, -8, 16, -1,
            -4, -3, -52, 71, -13,
            9, -59, 68, -13, 26,
            -7, -13, 13, -39, 46, 1,
            -6, 5, 0, 16, -1, -15,
            21, -9, 8, 1, 30, -5, -2,
            20, -12, -67, 67, 5, 2,
            -66, 50, 19, 26, -39, 19, 13,
            -23, 20, 15, 6, -11, -4, 4,
            -53, 25, 21, -2, 0, -15, 32,
            -13, -13, 26, -7, -13, 13, 21,
            -26, 14, 1, -6, 5, 0, 16,
            -1, -15, 21, -9, 8, 1,
            -44, 86, -3, -77,
            86, -10, 3, 12, -81, 67,
            4, 19, -9, 15, -11, 13,
            7, -87, 72, 11, 5,
            -80, 84, -11, 16, 3, -17,
            19, 4, -82, 84, -11,
            16, -8, 5, -1, -2, 11,
            -9, 24, -73};
    private static int decodeSeed = 198;

    Intent intent;

    PayPalConfiguration configuration;

    /**
     * getTag runs here, before any subclass constructor body, so implementations must produce
     * their tag without relying on subclass fields.
     */
    ConfigurationCheck(Intent intent, PayPalConfiguration configuration) {
        this.intent = intent;
        this.configuration = configuration;

        // The decode keys are read from entries of the table itself, so changing any entry can
        // alter both the keys and the decoded text.
        int start = encodedStrings[9];
        int temporaryState = encodedStrings[47];
        int end = temporaryState | 0x36;
        if (!this.intent.hasExtra(decode(start, temporaryState, end).intern())) {
            String tag = getTag();
            int pre = encodedStrings[110];
            Log.w(tag,
                    decode(35, pre, pre | 0x4c).intern());
        }
    }

    // Decodes a string from the encoded byte table.
    private static String decode(int lengthKey, int valueKey, int offset) {
        byte[] tempEncoded;
        // Output length is lengthKey * 2 + 22, so lengthKey 0 gives 22 chars. The first char comes
        // from 99 - valueKey, and each later char adds the table entry at readIndex minus 2, with
        // readIndex starting at offset + 4.
        int length = (lengthKey * 2) + 22;
        int tempField = 99 - valueKey;
        int readIndex = offset + 4;
        tempEncoded = encodedStrings;
        byte[] outBa = new byte[length];
        int flag = length - 1;
        if (tempEncoded == null) {
            tempField = readIndex + flag - 2;
            readIndex++;
        }

        int position = 0;
        while (true) {
            outBa[position] = ((byte) tempField);
            if (position != flag) {
                position += 1;
                tempField += tempEncoded[readIndex] - 2;
                readIndex += 1;
                continue;
            }
            // The hibyte constructor turns each byte into a char whose high byte is 0, so every
            // char falls in U+0000..U+00FF.
            return new String(outBa, 0);
        }
    }

    abstract boolean isReady();

    abstract String getTag();

    protected final void check(boolean expression, String errorMessage) {
        if (!expression) {
            // The decoded suffix is appended to the caller's message before logging; nothing is
            // thrown, so the caller carries on after a failed check.
            errorMessage += decode(encodedStrings[39], encodedStrings[105],
                    encodedStrings[47]).intern();
            Log.e(getTag(), errorMessage);
        }
    }

    public final boolean isConfigured() {
        // Returns the configuration's own ˌ() result, and logs a decoded error first when that
        // result is false.
        if (!this.configuration.ˌ()) {
            int temporaryTag = encodedStrings[47];
            int secondTemporaryTag = encodedStrings[71];
            int thirdTemporaryTag = encodedStrings[128] + 1;
            String processedTag = decode(temporaryTag, secondTemporaryTag,
                    thirdTemporaryTag).intern();
            Log.e(getTag(), processedTag);
            return false;
        }
        return true;
    }

}
