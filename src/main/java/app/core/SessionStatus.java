/*
 * Typed view over a JSONObject carrying a Long and a Byte, with each key rebuilt by decodeString
 * from decodeData on every access. Getter and setter of one field pass the same arguments and so
 * address the same key; getJson returns the wrapped object itself, so outside edits show through.
 * Failures from org.json surface as a RuntimeException carrying a decoded prefix and the original
 * message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionStatus {

    private final JSONObject json;
    private static final byte[] decodeData;
    private static final int seed;
    private static final String SESSION_ID_KEY = "sessionid";
    private static final String STATUS_KEY = "status";

    public SessionStatus() {
        this(new JSONObject());
    }

    public SessionStatus(final JSONObject json) {
        this.json = json;
    }

    /**
     * Values are stored in order into a fresh object; a null one leaves its key out, so its getter
     * would throw later.
     */
    public SessionStatus(final Long sessionId, final Byte status) {
        this();
        this.setSessionId(sessionId);
        this.setStatus(status);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Long getSessionId() {
        try {
            return this.json.getLong(decodeString(SessionStatus.decodeData[7], 34, SessionStatus.decodeData[23]).intern());
        }
        catch (JSONException e) {
            final byte b = SessionStatus.decodeData[16];
            throw new RuntimeException(decodeString(b, b, b).intern() + e.getMessage());
        }
    }

    public void setSessionId(final Long sessionId) {
        try {
            this.json.put(decodeString(SessionStatus.decodeData[7], 34, SessionStatus.decodeData[23]).intern(), sessionId);
        }
        catch (JSONException e) {
            final byte b = SessionStatus.decodeData[16];
            throw new RuntimeException(decodeString(b, b, b).intern() + e.getMessage());
        }
    }

    public Byte getStatus() {
        try {
            final byte b = SessionStatus.decodeData[7];
            // The offset is built from a table entry and then masked to give the length seed, so
            // getStatus and setStatus must derive both the same way to stay on one key.
            final int offset = b | 0x1C;
            // byteValue keeps only the low eight bits of the stored int, so 300 reads back as 44.
            return new Integer(this.json.getInt(decodeString(b, offset, offset & 0x2A)
                .intern())).byteValue();
        }
        catch (JSONException e) {
            final byte b = SessionStatus.decodeData[16];
            throw new RuntimeException(decodeString(b, b, b).intern() + e.getMessage());
        }
    }

    public void setStatus(final Byte status) {
        try {
            final byte b = SessionStatus.decodeData[7];
            final int offset = b | 0x1C;
            this.json.put(decodeString(b, offset, offset & 0x2A).intern(), status);
        }
        catch (JSONException e) {
            final byte b = SessionStatus.decodeData[16];
            throw new RuntimeException(decodeString(b, b, b).intern() + e.getMessage());
        }
    }

    // Decodes a string from the encoded byte table.
    private static String decodeString(final int valueSeed, final int offset, final int lengthSeed) {
        int value = valueSeed * 46 + 69;
        // Each unit of lengthSeed removes 3 bytes from a base of 30, so a lengthSeed of 8 yields 6
        // bytes.
        final int length = 30 - lengthSeed * 3;
        final byte[] buffer = SessionStatus.decodeData;
        int index = 0;
        // Reading of the table starts four entries past offset, and each later byte adds the next
        // entry plus 2 to the previous one.
        int key = offset + 4;
        final byte[] decoded = new byte[length];
        if (buffer == null) {
            value = value + key++ + 2;
        }
        while (true) {
            decoded[index] = (byte)value;
            if (++index == length) {
                return new String(decoded, 0);
            }
            final byte encoded = buffer[key];
            key++;
            value = value + encoded + 2;
        }
    }
    
    static {
        decodeData = new byte[] { 113, -118, 67, 115, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -1, -21, 17, -1, -4, -16, 12, -2, -12, 4, -3, -7, -7 };
        seed = 218;
    }
}
