/*
 * Gives request subclasses a final parseError that turns a JSON error body into a setError call.
 * Every JSON key and fixed text it uses comes from decode over the class table, so changing an
 * argument or a table entry changes which key is read.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonErrorParser extends BaseSdkRequest {
    private static final byte[] tableBytes = {52, -112, -19, 72, -11, -1, -5, 8, -5, 71, -52, -17, 4, 1, 14, -8, 12, -21, 9, -13, 1, 19, -5, 3, -9, 1, -1, 17, -2, 5, -6, 9, 13, -72, -9, 1, -1, 17, 44, 1, 18, -19, 15, -12, -3, 14, 7, -1, 7, -5, -12, 1, 4, -2, 20, -2, 2, -2, 6, -3, -17, 4, 1, 14, -8, 12, -21, -2, 5, -6, 9, 43, 0, -14, 20, -7, -2, -6, 14, -11, 9, 22, -10, 4, 6, 4, -18, 12, -5, 2, -16, 27, -12, 1, 4, -2};
    private static int tableOffset = 246;

    public JsonErrorParser(ApiConfig config, ResultHandler callback, TextLabels labels, String endpoint) {
        super(config, callback, labels, endpoint);
    }

    /**
     * Builds size = 29 - len bytes starting at 112 - base; each next byte is the previous one
     * minus the next table entry plus 1, reading from index offset1 + 5.
     */
    private static String decode(int offset1, int len, int base) {
        byte[] keys = tableBytes;
        int offset = offset1 + 4;
        int size = 29 - len;
        int iv = -1;
        int key  = 112 - base;
        byte[] bytes = new byte[size];
        int last = size - 1;
        if (keys == null) {
            int previous = offset;
            offset++;
            key = previous - key + 1;
        }
        while (true) {
            iv++;
            bytes [iv] = (byte)key;
            if (iv == last) {
                return new String(bytes, 0).intern();
            }
            int b = keys[offset];
            offset++;
            key = key - b + 1;
        }
    }

    // Reads two fields and the first entry of an array from the response and reports them;
    // missing array entries leave the extra parts empty.
    protected final void parseError(JSONObject errorResponse) throws JSONException {
        // Both top-level reads use getString, so a body missing either key throws JSONException to
        // the caller instead of reaching the catch below.
        String errorCode = errorResponse.getString(decode(74, 25, tableBytes[56]));
        String errorMessage = errorResponse.getString(decode(tableBytes[14], tableBytes[81], tableBytes[23]));
        String errorData = "";
        String statusCode = "";
        try {
            // tableOffset & 0x14d works out to 68 (246 & 333) while tableOffset keeps its initial
            // value.
            JSONObject es = errorResponse.getJSONArray(decode(tableOffset & 0x14d, tableBytes[81], tableBytes[16])).getJSONObject(0);
            errorData = es.getString(decode(24, 24, -tableBytes[82]));
            statusCode = es.getString(decode(tableBytes[54], tableBytes[54] + 4, tableBytes[46]));
            // The code is replaced only when both tests hold: the code equals one decoded value
            // and errorData contains another.
            if (errorCode.equals(decode(77, tableBytes[32], tableBytes[32] << 1)) && errorData.contains(decode(tableBytes[72], tableBytes[14], tableBytes[42]))) {
                errorCode = decode(35, tableBytes[72], tableBytes[72]);
            }
        } catch (JSONException me) { }
        // The details are a prefix, errorData, a separator and statusCode joined; with no array
        // entry they are just the prefix and separator.
        setError(errorCode,errorMessage,decode(63,23,-tableBytes[82]) + errorData + decode(tableBytes[91] + 1, -tableBytes[17], tableOffset & 0x14d) + statusCode);
    }
}
