/*
 * Holds the shared part of an authorization request event. The constructor registers three fixed
 * parameters. parseResponse reads a JSON reply into responseId, hasFields and fields, then passes
 * the error code and message to setError. Every key and fixed value is built at run time by decode
 * from one shared byte table, so the same argument triple always gives the same interned string.
 * wrapInArray and formatCredentials are static helpers for subclasses that build request bodies.
 */
package app.core;

import android.util.Base64;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthRequest extends Event {

    private static final String TAG = AuthRequest.class.getSimpleName();

    public String responseId;

    public boolean hasFields;

    public Map fields;

    private static final byte[] encodedBytes2 = {52, -112, -19, 72, 3, 0, 5, 5, -7, -71, 84, -5, -4, -6, 9, -78, 59, 9, -15, -10, -2, -5, -4, -6, 9, -15, 10, -5, 1, 9, 6, -11, -3, 3, -4, 13, -19, 5, 5, 10, -3, -4, -11, 24, -6, 6, -20, 16, 5, -4, 44, -1, 6, -15, 9, 6, -71, 39, 37, -9, -11, -49, -12, 65, 18, -83, 84, -12, -3, -69, 84, 5, -9, -11, -69, 73, 10, -83, 78, 1, 5, -84, 83, 2, -5, 0, -1, 3, 2, -15, -1, -42, 52, -5, -2, 6, 9, -13, 1, 10, -7, -1, -8, -2, 7, 0, -7, 5, -7, -71, 84, -5, -4, -6, 9, -78, 59, 34, 0, 2, 11, 4, 1, -1, -11, 2, 2, -12, 8, -49, 15, 0, -4, -3, -6, -2, 19, -11, 6, -1, -63, 59, 9, -4, -1, -51, -27, 67, 5, -7, 17, 1, -14, 15, -55, 56, -1, -14, -57, 11, 34, 0, 2, 11, 4, -71, 31, 21, 13, -7, 14, -20, 6, -2, 52, -5, -2, 21, -5, -4, -6, 9, -15, 10, -5, 1, 9, 6, -11, -3, 3, -4, 13, -5, -4, -6, 9, -15, 10, -5, 1, 9, 6, -11, -3, 3, -4, 13, 5, -9, -11, 13, 0, -3, 3, -19, 5, 1, 14, -16, 15, -9, 7, 4, -11, 6, -1, 15, 0, -4, -3, -6, -2, 19, -11, 6, -1, -63, 73, -75, 74, 0, 0, -74, 57, 9, 3, -5, -64, 72, -3, -6, -7, 9, -11, 12, -11, 1, -1, 13, 0, -3, 3, 31, 18, -10, -6, -67};
    /**
     * decodeKey2 is private and only read in this class, so every argument expression built from
     * it always has the same value; for example, decodeKey2 + 3 is always 146.
     */
    private static int decodeKey2 = 143;

    /**
     * Default String Decode Method
     *
     * @return String
     */
    private static String decode(int valueOffset, int posOffset, int lengthOffset) {
        // The result has 33 - lengthOffset characters, so a lengthOffset of 28, as in several
        // calls below, gives 5.
        int length = 33 - lengthOffset;                                     // cipher text length
        int value = 116 - valueOffset;                                      // decoded value
        byte[] table = encodedBytes2;
        int i2 = -1;                                                        // output index
        // pos is advanced before each table read, so the first delta comes from index 263 -
        // posOffset; with posOffset 246 that is index 17.
        int pos = 262 - posOffset;                                          // current encoded
        byte[] bArr = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = last + value;
        }
        while (true) {                                                      // decode loop
            i2++;
            pos++;
            // The (byte) cast keeps the low 8 bits of the running sum. new String(bArr, 0) then
            // uses zero as each char's high byte, so every char falls between 0 and 255 and no
            // charset is involved.
            bArr[i2] = (byte) value;
            if (i2 == last) {
                // Repeated calls with equal arguments return the same interned instance.
                return new String(bArr, 0).intern();                        // return plain text
            }
            // Each later character is the previous one plus the next table entry, so one table
            // holds every string.
            value += table[pos];
        }
    }

    /**
     * Constructor for an authorization request.
     *
     * @param apiConfig configuration
     * @param handler   handler
     * @param labels    labels
     * @param methodName method name
     */
    public AuthRequest(ApiConfig apiConfig, ResultHandler handler, TextLabels labels, String methodName) {
        super(new TypeWrapper(apiConfig), handler, labels, methodName);
        // The parameters are added after super returns, so putParam runs on a fully constructed
        // Event; each pair is fixed and does not depend on the constructor arguments.
        putParam(decode(-encodedBytes2[145], decodeKey2 + 3, -encodedBytes2[146]), decode(encodedBytes2[136], decodeKey2 & 0x3f5, encodedBytes2[83]));
        putParam(decode(-encodedBytes2[145], 103, encodedBytes2[64]), decode(encodedBytes2[130], 246, 28));
        putParam(decode(-encodedBytes2[61], 213, encodedBytes2[167]), decode(encodedBytes2[136], encodedBytes2[58] - 1, encodedBytes2[5]));
    }

    /**
     * Wraps the given object in a JSON array and passes its string form through {@link StringUtils#urlEncode}.
     *
     * @param jsonData - JSON data.
     * @return String
     */
    protected static String wrapInArray(JSONObject jsonData) {
        // The object becomes the single element of a new array, and the array's JSON text is
        // URL-encoded, so {"a":1} is encoded as [{"a":1}].
        JSONArray jsonArr = new JSONArray();
        jsonArr.put(jsonData);
        return StringUtils.urlEncode(jsonArr.toString());
    }

    /**
     * Default formatCredentials method
     *
     * @param clientId - Client ID
     * @param secret - Secret
     * @return String
     */
    protected static String formatCredentials(String clientId, String secret) {
        // The first branch runs when clientId is not the default marker or a secret is given. It
        // puts the secret's Base64 form between a decoded prefix and suffix. NO_WRAP keeps that
        // form on one line with no trailing newline. The other branch appends a fixed decoded
        // string to the same prefix.
        if (!MarkerUtils.isDefaultMarker(clientId) || secret != null) {
            return new StringBuilder(decode(50, encodedBytes2[5], -encodedBytes2[146])).append(new String(Base64.encode(secret.getBytes(), Base64.NO_WRAP)) + decode(encodedBytes2[16] - 1, 242, 32)).toString();
        } else {
            return new StringBuilder(decode(50, encodedBytes2[5], -encodedBytes2[146])).append(decode(encodedBytes2[104], decodeKey2 & 0x3f9, 28)).toString();
        }
    }

    /**
     * Default parseResponse method
     *
     * @param jsonResponse - json response to parse.
     * @exception JSONException
     */
    protected final void parseResponse(JSONObject jsonResponse) throws JSONException {
        // getString throws JSONException when the error code is missing, which skips setError; the
        // message uses optString and becomes an empty string when absent.
        String errorCode = jsonResponse.getString(decode(encodedBytes2[130], encodedBytes2[121], encodedBytes2[121] | 0x18));
        String errorMessage = jsonResponse.optString(decode(encodedBytes2[130], encodedBytes2[0], encodedBytes2[47]));
        // responseId keeps its earlier value unless the reply carries this key.
        if (jsonResponse.has(decode(encodedBytes2[30], decodeKey2 - 2, 28))) {
            this.responseId = jsonResponse.getString(decode(encodedBytes2[30], decodeKey2 - 2, 28));
        }


        // The map is replaced only when this flag is present and true; otherwise hasFields and
        // fields keep their earlier values.
        if (jsonResponse.has(decode(encodedBytes2[147] - 1, 171, encodedBytes2[167] + 1))) {
            if (jsonResponse.getBoolean(decode(encodedBytes2[147] - 1, 171, encodedBytes2[167] + 1))) {
                hasFields = true;
                // LinkedHashMap keeps entries in reply order, and a repeated key overwrites its
                // value but keeps its first position.
                fields = new LinkedHashMap();
                if (jsonResponse.has(decode(encodedBytes2[147]-1, 89, encodedBytes2[35]))) {
                    // This local array shadows the fields member, which is why the map is reached
                    // through this.fields below.
                    JSONArray fields = jsonResponse.getJSONArray(decode(encodedBytes2[147]-1, 89, encodedBytes2[35]));
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        // Each entry needs all three strings. A missing one throws and ends
                        // parsing before setError is reached.
                        String fieldName = field.getString(decode(encodedBytes2[5], -encodedBytes2[154], 29));
                        String key = field.getString(decode(encodedBytes2[5], encodedBytes2[5] | 0x46, encodedBytes2[150]));
                        String value = field.getString(decode(encodedBytes2[5], encodedBytes2[5] | 0xf2, encodedBytes2[14]));
                        // Only entries whose fieldName equals one decoded constant go into the
                        // map; all others are skipped.
                        if (decode(encodedBytes2[28], encodedBytes2[28] | 0xda, (encodedBytes2[28] | 0xda) & 0x3e).equals(fieldName)) {
                            this.fields.put(key, value);
                            new StringBuilder(decode(encodedBytes2[136], 259, encodedBytes2[136])).append(key).append(decode(encodedBytes2[3], 246, 32)).append(value).append(decode(encodedBytes2[43] - 1, 242, 32));
                        } else {
                            new StringBuilder(decode(encodedBytes2[28], encodedBytes2[28] | 0xa0, encodedBytes2[150])).append(key).append(decode(encodedBytes2[3], 246, 32)).append(value).append(decode(encodedBytes2[43] - 1, 202, encodedBytes2[28])).append(fieldName);
                        }
                    }
                }
            }
        }

        // setError is reached whether or not a fields block was present, and it always gets null
        // as its third argument.
        setError(errorCode, errorMessage, null);
    }
}
