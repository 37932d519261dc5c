/*
 * Wraps a JSONObject holding a single Long, reading and writing it under a key that decodeString
 * rebuilds from decodeData on every call. The getter and setter pass the same three table entries,
 * so they share one key, and a JSONException in either becomes a RuntimeException prefixed with a
 * second decoded string.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionId {

    public SessionId() {
        this(new JSONObject());
    }
    
    public SessionId(final JSONObject json) {
        this.json = json;
    }
    
    public SessionId(final Long sessionId) {
        this();
        // A null sessionId leaves the new object without the key under org.json's put rules, so
        // getSessionId would then throw.
        this.setSessionId(sessionId);
    }
    
    private final JSONObject json;
    
    public JSONObject getJson() {
        return json;
    }
    
    private static final byte[] decodeData;
    private static final int seed;
    private static final String SESSION_ID_KEY = "sessionid";
    
    public Long getSessionId() {
        try {
            return this.json.getLong(decodeString(SessionId.decodeData[11], SessionId.decodeData[11], SessionId.decodeData[11])
                .intern());
        }
        catch (JSONException e) {
            final byte b = SessionId.decodeData[16];
            throw new RuntimeException(decodeString(b, b, b).intern() + e.getMessage());
        }
    }
    
    public void setSessionId(final Long sessionId) {
        try {
            this.json.put(decodeString(SessionId.decodeData[11], SessionId.decodeData[11], SessionId.decodeData[11]).intern(), sessionId);
        }
        catch (JSONException e) {
            final byte b = SessionId.decodeData[16];
            throw new RuntimeException(decodeString(b, b, b).intern() + e.getMessage());
        }
    }
    
    // Decodes a string from the encoded byte table.
    private static String decodeString(final int valueSeed, final int lengthSeed, final int offsetSeed) {
        int index = 0;
        // Each unit of offsetSeed moves the read position 29 entries further on, and each unit of
        // lengthSeed removes 21 bytes from a base of 30; with all seeds 0 the result is 30 bytes,
        // read from index 4 onward.
        int key = offsetSeed * 29 + 4;
        final byte[] buffer = SessionId.decodeData;
        final int length = 30 - lengthSeed * 21;
        int value = valueSeed * 46 + 69;
        final byte[] decoded = new byte[length];
        if (buffer == null) {
            final int previousKey = key;
            key++;
            value = previousKey + -value + 2;
        }
        while (true) {
            decoded[index++] = (byte)value;
            if (index == length) {
                return new String(decoded, 0);
            }
            final byte encoded = buffer[key];
            key++;
            // Here the table entry is subtracted, not added, before the fixed 2 is added.
            value = value + -encoded + 2;
        }
    }
    
    static {
        decodeData = new byte[] { 92, 122, -39, -5, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 16, -12, 2, 12, -4, 3, 7, 7 };
        seed = 174;
    }
}
