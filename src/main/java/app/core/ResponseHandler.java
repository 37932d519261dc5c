/*
 * Handles the two outcomes of an HTTP call for one Event callback. onResponse copies the body into
 * the callback; on success it stores a header value as the tag, runs HttpCallClient.dispatchResult
 * for ok callbacks and then hands the callback to client.platform.dispatch. A non-success
 * response, and any IOException passed to onFailure, both end in HttpCallClient.reportFailure. In
 * each path, a warning built by buildMessage is logged when a particular header is non-empty.
 * Throwables raised during handling are logged and rethrown.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

final class ResponseHandler implements Callback3 {

    private static final byte[] lookupBytes = {
            72, -95, -71, -77, 15, -24, 9, 15, -11, 63, -55, -1, 3, -19, 14, 58,
            -60, 5, 13, -7, 7, 4, -18, 14, 15, -24, 9, 15, -11, 62,
            -69, 15, -7, -19, 21, -2, -11, -4, 11, -6, 1, 78, -73, -5,
            78, -82, 13, -14, 3, 1, 1, -5, 14, 69, -72, 7, -13, 10,
            -8, 7, -13, -48, -17, -24, 41, -17, -11, 76, -36, -33, 3,
            -19, 14, 58, -28, 5, 10, 26, -5, -78, 83, -59, 54, -78,
            71, 12, -5, -78, 22, -83, -2, 18, 0, -2, -14, 0, 69,
            14, -82, 13, -14, 3, 1, 1, -5, 14, 43, 26, -17, -24,
            41, -17, -11, 63, -23, -33, 3, -19, 14, 58, -28, -27
    };
    private static int decodeSeed = 90;

    // Builds a string from the running difference of lookupBytes deltas.
    private static String decode(int offsetBase, int lengthBase, int valueBase) {
        int j2 = -1;
        // Emits lengthBase+1 bytes, starting at 114 - valueBase. Each later byte subtracts
        // lookupBytes[i], with i starting at offsetBase+4 and advancing one per byte, so
        // offsetBase 0 reads indices 4, 5, 6 and onward. The result is interned before it is
        // returned.
        int length = lengthBase + 1;
        byte[] myDataBytes = lookupBytes;
        int b = 114 - valueBase;
        int i = offsetBase + 4;
        byte[] buf = new byte[length];
        int last = length - 1;
        if (myDataBytes == null) {
            i++;
            b = last + -b;
        }
        while (true) {
            j2++;
            buf[j2] = (byte) b;
            if (j2 == last) {
                return new String(buf, 0).intern();
            }
            byte b2 = myDataBytes[i];
            i++;
            b += -b2;
        }
    }

    private final Event callback;
    private HttpCallClient client;

    private ResponseHandler(HttpCallClient client, Event callback) {
        this.client = client;
        this.callback = callback;
    }

    ResponseHandler(HttpCallClient client, Event callback, byte unused) {
        this(client, callback);
    }

    private String buildMessage(String value) {
        // Locale.US keeps the formatted text the same whatever the device locale. The format is
        // the callback description plus a decoded tail, filled with the header value, the client
        // URL, and the config title with two decoded pieces appended.
        Locale locale = Locale.US;
        String format = callback.describe()+decode(lookupBytes[15] - 1, -lookupBytes[74], -lookupBytes[45]);
        Object[] args=new Object[3];
        args[0] = value;
        args[1] = client.url;
        String title = client.config.getTitle();
        byte b = lookupBytes[92];
        String titleSuffix = decode(b, b, -lookupBytes[10]);
        args[2] =title + titleSuffix + decode(lookupBytes[14], -lookupBytes[39], lookupBytes[92]);
        return String.format(locale, format,args );
    }

    @Override
    public final void onResponse(Transport transport, HttpResponse3 response) throws IOException {

        try {
            String headerValue = response.header(decode(lookupBytes[92], lookupBytes[14], -lookupBytes[35]));
            // The body is stored before the success check, so both the success path and
            // reportFailure see it.
            callback.setBody(response.body().string());
            if (response.isSuccessful()) {
                callback.setTag(headerValue);
                String tag = HttpCallClient.TAG;
                new StringBuilder().append(callback.describe()).append(decode(decodeSeed - 5, -lookupBytes[13], -lookupBytes[45])).append(callback.getBody());
                if (!TextUtils.isEmpty(headerValue)) {
                    Log.w(decode(lookupBytes[34]-1, lookupBytes[6], -lookupBytes[35]), buildMessage(headerValue));
                }
                // Parsing runs only for an ok callback, and always before platform.dispatch.
                if (callback.isOk()) {
                    HttpCallClient.dispatchResult(callback);
                }
                // platform.dispatch runs for every successful response, including those whose
                // callback is not ok and so skipped dispatchResult.
                client.platform.dispatch(callback);
                // Returning here keeps a successful response from also reaching reportFailure.
                return;
            }
            if (!TextUtils.isEmpty(headerValue)) {
                Log.w(decode(lookupBytes[34]-1, lookupBytes[6], -lookupBytes[35]), buildMessage(headerValue));
            }
            // reportFailure gets the response and a null exception here, and the reverse from
            // onFailure.
            HttpCallClient.reportFailure(client, callback, response, null);
        } catch (Throwable th) {
            Log.e(decode(lookupBytes[34]-1, lookupBytes[6], -lookupBytes[35]), decode(29,-lookupBytes[74],lookupBytes[18]), th);
            // Java's precise rethrow lets a Throwable be rethrown here, since only IOException and
            // unchecked exceptions can reach this catch.
            throw th;
        }
    }

    @Override
    public final void onFailure(Transport transport, IOException e) {
        try {
            callback.setBody(e.getMessage());
            // With no response available on failure, the header is read from
            // transport.getPayload() instead.
            String payloadValue = transport.getPayload().header(decode(104, lookupBytes[14], 34));
            if (!TextUtils.isEmpty(payloadValue)) {
                Log.w(decode(lookupBytes[34]-1, lookupBytes[6], -lookupBytes[35]),buildMessage(payloadValue));
            }
            HttpCallClient.reportFailure(client, callback, null, e);
        } catch (Throwable th) {
            // Only unchecked exceptions can arrive here, so the rethrow needs no throws clause on
            // onFailure.
            Log.e(decode(lookupBytes[34]-1, lookupBytes[6], -lookupBytes[35]),decode(29,-lookupBytes[74],lookupBytes[18]),th);
            throw th;
        }
    }
}
