/*
 * Builds a request from a label, a token and a list of items, and reads back a JSON reply. The
 * constructor passes the shared ApiConfig.config, the result handler, the labels and credentials
 * built from user and secret to AuthRequest. serialize turns the three values into parameters
 * through StringUtils.joinEntries, getEndpoint supplies the target, and validate hands the parsed
 * JSON reply to the parent's parseResponse; parse does nothing. Parameter names, the item
 * separator and the endpoint string all come from decode and its static byte table.
 */
package app.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public final class PaymentRequestTask extends AuthRequest {
    private static final byte[] encodedStrings;
    private static int decodeSeed;
    public final String label;
    private final String token;
    /**
     * A raw List; TextUtils.join writes each element as its toString() text.
     */
    private List items;

    public PaymentRequestTask(final ResultHandler resultHandler, final TextLabels labels, final String user, final String secret, final String label, final String token, final List items) {
        // formatCredentials is called inside the super argument list, before this object is
        // initialised, so it has to be static.
        super(ApiConfig.config, resultHandler, labels, formatCredentials(user, secret));
        this.label = label;
        this.token = token;
        this.items = items;
    }

    // Rebuilds an obfuscated string from the encoded byte table.
    private static String decode(final int first, int shift, final int length) {
        // Reading starts at table index 239 minus shift. The first output byte is first + 32, and
        // each later one is the previous value minus the current entry plus 1, which gives length
        // + 1 characters.
        int idx = 239 - shift;
        int stackIdx = 0;
        shift = length + 1;
        byte[] out = new byte[shift];
        int idx2 = first + 32;
        byte[] encoded = PaymentRequestTask.encodedStrings;
        int b = shift - 1;
        if (encoded == null) {
            idx2 = b + -idx++ + 1;
        }
        while (true) {
            out[stackIdx] = (byte) idx2;
            if (stackIdx == b) {
                return new String(out, 0).intern();
            }
            ++stackIdx;
            idx2 += -encoded[idx++] + 1;
        }
    }

    @Override
    public final String serialize() {
        // HashMap iteration order is unspecified, so the parameter order is left to joinEntries.
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(decode(PaymentRequestTask.encodedStrings[153], PaymentRequestTask.encodedStrings[8], PaymentRequestTask.encodedStrings[82]), this.label);
        hashMap.put(decode(78, PaymentRequestTask.encodedStrings[183], PaymentRequestTask.encodedStrings[183]), this.token);
        // The items are joined into one string with a decoded separator before they are stored, so
        // all three map values are strings.
        hashMap.put(decode(PaymentRequestTask.encodedStrings[229] + 1, PaymentRequestTask.encodedStrings[49], PaymentRequestTask.encodedStrings[183]), TextUtils.join(decode(PaymentRequestTask.encodedStrings[8], PaymentRequestTask.encodedStrings[8] | 0xeb, PaymentRequestTask.encodedStrings[8]), this.items));
        return StringUtils.joinEntries(hashMap);
    }

    @Override
    public final void parse() {
    }

    @Override
    public final void validate() throws JSONException {
        // parseJsonObject runs first, and any JSONException it throws reaches the caller before
        // parseResponse is called.
        super.parseResponse(this.parseJsonObject());
    }

    @Override
    public final String getEndpoint() {
        // A shift of 235 makes reading begin at table index 4, and a length of 227 yields a
        // 228-character string, so table entries 4 through 230 must exist.
        return decode(PaymentRequestTask.encodedStrings[4] + 1, 235, 227);
    }

    static {
        // Set at class initialisation, before any constructor, serialize or getEndpoint call can
        // reach decode.
        encodedStrings = new byte[]{48, 17, 109, 74, 90, -64, -11, 12, 0, 68, -23, 25, -34, -9, -4, 13, -25, -19, 6, 10, 57, -69, 0, 43, 28, -57, 9, 24, 28, -30, 9, -14, -9, -7, 21, -32, 72, -55, 15, 13, -38, 28, 22, -4, -1, -36, 14, 14, -21, 8, 19, 19, -9, 1, -6, -34, 48, -30, -10, 11, -17, 1, 65, -13, -3, -42, 13, 36, -49, 24, 26, -46, 0, 51, -5, -22, 46, -47, 32, -15, 22, -20, 3, -29, -4, 13, -3, 44, -10, 10, -10, 39, -28, 30, -6, 8, -27, -40, 61, -62, 68, -25, -8, 0, 1, -13, -20, 46, 2, -35, 2, -8, 36, -31, 17, 31, -48, 63, -55, 10, 39, -30, 21, -20, 47, -25, -11, -26, 28, 19, -2, -7, 36, -49, 28, -48, 21, 11, -17, 27, 18, 0, 16, -43, 26, -36, 52, -15, -15, 39, -63, 64, -70, 67, -49, 59, -2, -68, 38, -15, -20, 69, -24, 44, -9, 11, -80, 17, -11, 0, 12, 68, -23, 25, -69, -11, 1, 5, -2, 58, 12, 1, -69, 4, 10, 60, -65, 16, -23, 10, 16, -10, 63, -52, -11, 3, 63, -67, 15, -12, -3, 14, 7, -1, -13, 69, -64, 16, -23, 13, 9, -8, -5, 2, 69, -54, -14, 2, 0, 4, 14, -10, 16, -23, 13, 9, -8, -5, 2, 82, -90, 17, -11, 0, 12, 0, 2, 12, -1, -11, 12, 0};
        PaymentRequestTask.decodeSeed = 56;
    }
}
