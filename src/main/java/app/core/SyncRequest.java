/*
 * Wraps a JSONObject that carries a user token and a device hash for a sync request. The accessors
 * read and write that object in place, under keys produced by decodeString, so changes made
 * through the setters show in the object returned by getJson. Every JSONException becomes a
 * RuntimeException whose message is a decoded prefix followed by the JSON error text.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncRequest {

    private final JSONObject json;

    static
    {
        USER_TOKEN_KEY = "usertoken";
        DEVICE_HASH_KEY = "devicehash";
    }

    public SyncRequest() {
        this(new JSONObject());
    }

    /**
     * Uses the given object directly without copying it, so the caller and this wrapper share
     * every later change.
     */
    public SyncRequest(JSONObject json) {
        this.json = json;
    }

    public SyncRequest(String userToken, String deviceHash) {
        this();
        setUserToken(userToken);
        setDeviceHash(deviceHash);
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * A missing key makes JSONObject.getString throw, which surfaces here as RuntimeException.
     */
    public String getUserToken() {
        try {
            return json.getString(decodeString(encodedBytes[19], -encodedBytes[38], encodedBytes[7]).intern());
        } catch (JSONException e) {
            throw new RuntimeException((new StringBuilder(decodeString(encodedBytes[11],
                    encodedBytes[7], -encodedBytes[34]).intern())).append(e.getMessage()).toString());
        }
    }

    /**
     * On Android, put with a null value removes the mapping, so a later getUserToken throws.
     */
    public void setUserToken(String userToken) {
        try {
            json.put(decodeString(encodedBytes[19], -encodedBytes[38], encodedBytes[7]).intern(), userToken);
        } catch (JSONException e) {
            throw new RuntimeException((new StringBuilder(decodeString(encodedBytes[11],
                    encodedBytes[7], -encodedBytes[34]).intern())).append(e.getMessage()).toString());
        }
    }

    public String getDeviceHash() {
        try {
            // The key depends on seed & 0x37; changing seed changes the key and breaks reading
            // JSON that was written earlier.
            return json.getString(decodeString(seed & 0x37, 20, encodedBytes[37]).intern());
        } catch (JSONException e) {
            throw new RuntimeException((new StringBuilder(decodeString(encodedBytes[11],
                    encodedBytes[7], -encodedBytes[34]).intern())).append(e.getMessage()).toString());
        }
    }

    public void setDeviceHash(String deviceHash) {
        try {
            json.put(decodeString(seed & 0x37, 20, encodedBytes[37]).intern(), deviceHash);
        } catch (JSONException e) {
            throw new RuntimeException((new StringBuilder(decodeString(encodedBytes[11],
                    encodedBytes[7], -encodedBytes[34]).intern())).append(e.getMessage()).toString());
        }
    }

    // Decodes an obfuscated string from encodedBytes.
    private static String decodeString(int i, int j, int k) {
        int pos = 0;
        i += 4;
        k = 117 - k;
        int l = 30 - j;
        byte abyte0[] = encodedBytes;
        byte abyte1[] = new byte[l];
        if (abyte0 == null) {
            k = i + l + 2;
        }
        do {
            abyte1[pos++] = (byte) k;
            if (pos == l) {
                break;
            }
            i++;
            k = k + abyte0[i] + 2;
        } while (true);
        return (new String(abyte1, 0));
    }

    /**
     * Source table for decodeString; entries 7, 11, 19, 34, 37 and 38 are also used as arguments,
     * so editing them changes the keys.
     */
    private static final byte encodedBytes[] = {
            126, 75, -120, 91, -4, -16, 11, 0, -7, -6,
            -8, 7, 43, -2, -5, 1, -84, 85, -17, -1,
            1, -9, -71, 63, 0, -2, 0, 12, -2, -85,
            40, 7, -6, -3, -48, 66, -5, 17, -21, -41,
            -28, -1, 15, -15, -8, 0, 1, -9, 16, -13
    };
    private static int seed = 236;
    private static final String USER_TOKEN_KEY;
    private static final String DEVICE_HASH_KEY;

}
