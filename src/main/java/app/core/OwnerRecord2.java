/*
 * Holds three typed properties, a long, an int and a byte, in a JSONObject behind getters and
 * setters. Each accessor asks decodeString for its key and interns the result, and wraps any
 * JSONException in a RuntimeException whose message starts with a decoded prefix shared by every
 * accessor. The three-argument constructor fills an empty object through the setters, and getJson
 * exposes that same object.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerRecord2 {
    private static final String SESSION_ID = "sessionid";
    private static final String OWNER_ID = "ownerid";
    private static final String OWNER_ROLLE = "ownerrolle";
    private static final byte[] encoded = {126, 75, -120, 91, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12,
            -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -16, 12, -2, -12, 4, -3, -7, -7, 6, -11, -11, 11,
            -11, -7, 6, -11, -11, 11, -2, -5, -5, -2, -9};
    /**
     * Used as seed + 4 both in the session key arguments and in the error prefix, so changing it
     * alters both.
     */
    private static int seed = 19;
    private final JSONObject json;

    public OwnerRecord2() {
        this(new JSONObject());
    }

    public OwnerRecord2(JSONObject jsonObject) {
        this.json = jsonObject;
    }

    public OwnerRecord2(Long sessionId, Integer ownerId, Byte ownerRolle) {
        this();
        setSessionId(sessionId);
        setOwnerId(ownerId);
        setOwnerRolle(ownerRolle);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Long getSessionId() {
        try {
            return Long.valueOf(this.json.getLong(decodeString(-encoded[5], 29, seed + 4).intern())) ;
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(seed + 4, encoded[16], encoded[16]).intern() + e.getMessage());
        }
    }

    public void setSessionId(Long sessionId) {
        try {
            this.json.put(decodeString(-encoded[5], 29, seed + 4).intern(), sessionId);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(seed + 4, encoded[16], encoded[16]).intern() + e.getMessage());
        }
    }

    public Integer getOwnerId() {
        try {
            // The int autoboxes to Integer; a missing key or a value that cannot be read as a
            // number throws rather than yielding null.
            return this.json.getInt(decodeString(encoded[16], encoded[16] | 37, -encoded[30]).intern());
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(seed + 4, encoded[16], encoded[16]).intern() + e.getMessage());
        }
    }

    public void setOwnerId(Integer ownerId) {
        try {
            this.json.put(decodeString(encoded[16], encoded[16] | 37, -encoded[30]).intern(), ownerId);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(seed + 4, encoded[16], encoded[16]).intern() + e.getMessage());
        }
    }

    public Byte getOwnerRolle() {
        Byte valueOf;
        try {
            // Narrowed to byte after reading as int, so values outside -128 to 127 wrap, for
            // example 130 becomes -126.
            valueOf = Integer.valueOf(this.json.getInt(decodeString(-encoded[25], encoded[4], -encoded[30]).intern())).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(seed + 4, encoded[16], encoded[16]).intern() + e.getMessage());
        }
        return valueOf;
    }

    public void setOwnerRolle(Byte ownerRolle) {
        try {
            this.json.put(decodeString(-encoded[25], encoded[4], -encoded[30]).intern(), ownerRolle);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(seed + 4, encoded[16], encoded[16]).intern() + e.getMessage());
        }
    }

    // Builds a string from the encoded table by accumulating byte deltas.
    private static String decodeString(int key, int len, int off) {
        // Here key sets the result length, 7 + key characters, and len sets where the deltas
        // start, len + 4; the first character is off * 2 + 69 and each later one adds encoded[x] +
        // 2 to the previous. For example, key 3 gives ten characters from deltas at len + 4
        // through len + 12. A key of -7 or below throws, from an empty or negative-size buffer.
        byte[] passwd = encoded;
        int x = len + 4;
        int b = off * 2 + 69;
        byte[] buf = new byte[7 + key];
        int last = buf.length - 1;
        if (passwd == null) {
            b = x + last + 2;
            x++;
        }
        for (int i = 0; ; i++) {
            // The cast keeps the low 8 bits, so sums beyond the byte range wrap.
            buf[i] = (byte) b;
            if (i == last) {
                // Returns a new String on each call; the callers' intern turns equal keys into one
                // shared instance.
                return new String(buf, 0);
            }
            b = b + passwd[(x++)] + 2;
        }
    }
}
