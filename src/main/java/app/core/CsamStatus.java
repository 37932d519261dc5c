/*
 * Wraps one JSONObject and exposes four typed properties through paired getters and setters, each
 * reading or writing one key that decodeString rebuilds on every call from the static byte table
 * and seed. The all-arguments constructor starts from an empty object and fills it through the
 * setters in order, and getJson hands out the same object the accessors modify, so changes made
 * through either are seen by both. Any JSONException is rethrown unchecked, prefixed with another
 * string that decodeString builds.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class CsamStatus {
    private static final String SESSION_ID = "sessionid";
    private static final String STATUS = "status";
    private static final String CSAM = "csam";
    private static final String USE_NOTFALLSCHLUESSEL = "usenotfallschluessel";
    private static final byte[] encoded = {127, 12, 28, -70, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2,
            85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -14, 20, -10, 4, 16, -7, 1, -3, 16, 7, -9, 2, -5, 18, -3,
            -2, -7, 18, -12, 2, 16, -5, 1, 21, -17, 1, 4, 16, -12, 2, 12, -4, 3, 7, 7};
    /**
     * Not final: the accessors mask it to form decodeString arguments, so changing it changes
     * which keys every instance reads and writes.
     */
    private static int seed = 253;
    private final JSONObject json;

    public CsamStatus() {
        this(new JSONObject());
    }

    public CsamStatus(JSONObject jsonObject) {
        this.json = jsonObject;
    }

    public CsamStatus(Long sessionId, Byte statusCode, String csam, Byte useNotFall) {
        // Chains to the no-argument constructor so the setters below write into a fresh empty
        // object.
        this();
        setSessionId(sessionId);
        setStatusCode(statusCode);
        setCsam(csam);
        setUseNotFall(useNotFall);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Long getSessionId() {
        try {
            // getLong throws JSONException when the key is absent or its value cannot be read as a
            // number, and that surfaces here as a RuntimeException.
            return Long.valueOf(this.json.getLong(decodeString(seed & 58, encoded[30], encoded[30] + 2)));
        } catch (JSONException e) {
            // Every catch in this class passes the same table entry as all three arguments, so all
            // accessors share one message prefix.
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16]) + e.getMessage());
        }
    }

    public void setSessionId(Long sessionId) {
        try {
            this.json.put(decodeString(seed & 58, encoded[30], encoded[30] + 2), sessionId);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16]) + e.getMessage());
        }
    }

    public Byte getStatusCode() {
        try {
            // getInt followed by byteValue keeps only the low 8 bits, so a stored 300 comes back
            // as 44 and 200 as -56.
            return Integer.valueOf(this.json.getInt(decodeString(51, seed & 26, (seed & 26) - 1))).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16]) + e.getMessage());
        }
    }

    public void setStatusCode(Byte statusCode) {
        try {
            this.json.put(decodeString(51, seed & 26, (seed & 26) - 1), statusCode);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16]) + e.getMessage());
        }
    }

    public String getCsam() {
        try {
            return this.json.getString(decodeString(seed & 31, (seed & 31) - 3, encoded[37] - 1));
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16]) + e.getMessage());
        }
    }

    public void setCsam(String csam) {
        try {
            this.json.put(decodeString(seed & 31, (seed & 31) - 3, encoded[37] - 1), csam);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16]) + e.getMessage());
        }
    }

    public Byte getUseNotFall() {
        try {
            return Integer.valueOf(this.json.getInt(decodeString(seed & 32, -encoded[35], seed & 26))).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16]) + e.getMessage());
        }
    }

    public void setUseNotFall(Byte useNotFall) {
        try {
            this.json.put(decodeString(seed & 32, -encoded[35], seed & 26), useNotFall);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16]) + e.getMessage());
        }
    }

    // Builds a string from the encoded table by accumulating negated byte deltas.
    private static String decodeString(int key, int len, int off) {
        // The result has 30 - len characters: the first is off * 2 + 69, and each later one is the
        // previous value minus encoded[x] plus 2, with x starting at key + 4. For example, len 26
        // gives four characters using deltas at key + 4 through key + 6. len must stay below 30
        // and key + 32 - len must be a valid index, or the allocation or a read throws.
        byte[] passwd = encoded;
        int x = key + 4;
        byte[] buf = new byte[30 - len];
        int b = off * 2 + 69;
        int l = buf.length - 1;
        if (passwd == null) {
            b = x + -l + 2;
            x++;
        }
        for (int i = 0; ; i++) {
            // The cast keeps the low 8 bits, so running sums outside the byte range wrap.
            buf[i] = (byte) b;
            if (i == l) {
                // The hibyte-0 String constructor maps each byte to the char with the same
                // unsigned value, 0 to 255; intern makes equal results one shared instance.
                return new String(buf, 0).intern();
            }
            b = b + (-passwd[(x++)]) + 2;
        }
    }
}
