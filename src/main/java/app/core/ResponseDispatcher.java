package app.core;

import android.util.Log;

import org.json.JSONException;

/**
 * Helpers that run an event's parse or validate step and turn a failure into an error on the
 * event.
 */
public abstract class ResponseDispatcher implements RequestSender {

    private static final byte[] encodedBytes = {81, 42, -56, 78, -76, -16, -4, 0, 76, -86, 9, -18, -1, -3, -3, -9, 10, 65, -86, 9, -2, -6, -8, -17, 13, -3, 50, 10, -4, -54, -23, -18, -1, -3, -3, -9, 10, 65, -82, -5, -9, 80, -84, 11, -21, -5, 14, -5, -14, 3, 39, 22, 11, -28, 5, 11, -15, 58, -73, 11, -11, 11, -21, -5, 6, -9, 3, 67, -87, -6, 14, -4, -6, -18, -4, 79, -86, 9, -18, -1, -3, -3, -9, 10, 87, -52, 11, -21, -5, 6, -9, 3, 67, -73, -17, -4, -1, -7, 78, -86, 9, -18, -1, -3, -3, -9, 10, 39, 44, -55, 17, -6, -15, -8, 7, -10, -3, 74, -84, 11, -21, -5, 6, -9, 3, 67, -87, 10, -17, -8, 13, -17, 78, -86, 9, -18, -1, -3, -3, -9, 10};
    private static int decodeKey = 85;

    /**
     * Default String Decode Method
     *
     * @return String
     */
    private static String decode(int valueOffset, int posOffset, int lengthOffset) {
        // Output is lengthOffset + 10 bytes. The first is valueOffset + 32, and each next one
        // subtracts table[109 - posOffset + k] and then 4.
        int i2 = 0;                                                         // output index
        int length = lengthOffset + 10;                                     // cipher text length
        byte[] table = encodedBytes;
        int value = valueOffset + 32;                                       // decoded value
        int pos = 108 - posOffset;                                          // current encoded
        byte[] bArr = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = value + -pos - 4;
        }
        while (true) {                                                      // decode loop
            pos++;
            bArr[i2] = (byte) value;
            if (i2++ == last) {
                return new String(bArr, 0).intern();                        // return plain text
            }
            value = value + -table[pos] - 4;
        }
    }

    private static final String TAG = ResponseDispatcher.class.getSimpleName();

    /**
     * Parses the event's response; on failure logs and sets an error on the event.
     *
     * @param event Event
     */
    protected static void dispatchResult(Event event) {
        // Any Exception is caught, runtime ones included, so the event ends either parsed or
        // holding an UNKNOWN error.
        try {
            new StringBuilder(decode(encodedBytes[41], 48, -encodedBytes[5])).append(event.getBody());
            event.parse();
        } catch(Exception e) {
            Log.e(decode(encodedBytes[41], encodedBytes[57]-1, encodedBytes[7]), decode(37, encodedBytes[7], -encodedBytes[30]), e);
            event.setError(new ErrorResponse(ErrorCode.UNKNOWN, e));
        }
    }

    /**
     * Sets the code on the event and validates it; on failure logs and records a general error.
     *
     * @param event Event
     * @param code int code type
     */
    protected static void dispatchIntResult(Event event, int code) {

        // The code is stored before validation so it stays set even when validate throws.
        event.setCode(code);

        try {
            new StringBuilder(decode(encodedBytes[41], -encodedBytes[30], encodedBytes[46])).append(event.getBody());
            event.validate();
        } catch(JSONException e) {
            // Only JSONException is handled here; other exceptions reach the caller. The field
            // message is the code, then a decoded separator, then the exception text.
            Log.e(decode(encodedBytes[41], encodedBytes[57]-1, encodedBytes[7]), decode(37, encodedBytes[7], -encodedBytes[30]), e);
            event.setError(ErrorCode.GENERAL.toString(), code + decode(encodedBytes[7], encodedBytes[7] | 0x69, encodedBytes[50]) + e.getMessage(), null);
        }
    }
}
