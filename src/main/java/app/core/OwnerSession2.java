/*
 * Wraps a JSONObject as a typed view over three values: a Long, an Integer and a Byte. Each
 * accessor recomputes its JSON key with decodeString from fixed entries of decodeData, and the
 * getter and setter of one field pass identical arguments so they address the same key. Reads and
 * writes go straight to the wrapped object, which getJson returns as the same reference, so
 * changes made on either side show on the other. A JSONException from any accessor is rethrown as
 * a RuntimeException whose message is a decoded prefix followed by the original message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerSession2 {

    private final JSONObject json;
    private static final byte[] decodeData;
    private static final int seed;
    private static final String SESSION_ID_KEY = "sessionid";
    private static final String OWNER_ID_KEY = "ownerid";
    private static final String OWNER_ROLE_KEY = "ownerrolle";

    public OwnerSession2() {
        this(new JSONObject());
    }

    public OwnerSession2(final JSONObject json) {
        this.json = json;
    }

    /**
     * Starts from an empty object via this(), then stores the three values in order; under
     * org.json a null argument leaves that key absent, so the matching getter later throws.
     */
    public OwnerSession2(final Long sessionId, final Integer ownerId, final Byte ownerRole) {
        this();
        this.setSessionId(sessionId);
        this.setOwnerId(ownerId);
        this.setOwnerRole(ownerRole);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Long getSessionId() {
        try {
            // Table entries are read as seeds at run time, so editing decodeData changes the keys,
            // and both accessors of a field must keep passing the same values.
            final int lengthSeed = -OwnerSession2.decodeData[5];
            return this.json.getLong(decodeString(OwnerSession2.decodeData[0], lengthSeed, lengthSeed | 0x15)
                .intern());
        }
        catch (JSONException e) {
            // getLong fails both on a missing key and on a value that cannot be read as a number;
            // either case ends up here.
            throw new RuntimeException(decodeString(OwnerSession2.decodeData[4], 23, OwnerSession2.decodeData[16]).intern() + e.getMessage());
        }
    }

    public void setSessionId(final Long sessionId) {
        try {
            final int lengthSeed = -OwnerSession2.decodeData[5];
            this.json.put(decodeString(OwnerSession2.decodeData[0], lengthSeed, lengthSeed | 0x15).intern(), sessionId);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(OwnerSession2.decodeData[4], 23, OwnerSession2.decodeData[16]).intern() + e.getMessage());
        }
    }

    public Integer getOwnerId() {
        try {
            return this.json.getInt(decodeString(OwnerSession2.decodeData[41], OwnerSession2.decodeData[16], -OwnerSession2.decodeData[30])
                .intern());
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(OwnerSession2.decodeData[4], 23, OwnerSession2.decodeData[16]).intern() + e.getMessage());
        }
    }

    public void setOwnerId(final Integer ownerId) {
        try {
            this.json.put(decodeString(OwnerSession2.decodeData[41], OwnerSession2.decodeData[16], -OwnerSession2.decodeData[30])
                .intern(), ownerId);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(OwnerSession2.decodeData[4], 23, OwnerSession2.decodeData[16]).intern() + e.getMessage());
        }
    }

    public Byte getOwnerRole() {
        try {
            // getInt followed by byteValue keeps only the low eight bits, so a stored 200 comes
            // back as -56 and 256 as 0.
            return new Integer(this.json.getInt(decodeString(OwnerSession2.decodeData[16], -OwnerSession2.decodeData[25], -OwnerSession2.decodeData[30])
                .intern())).byteValue();
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(OwnerSession2.decodeData[4], 23, OwnerSession2.decodeData[16]).intern() + e.getMessage());
        }
    }

    public void setOwnerRole(final Byte ownerRole) {
        try {
            this.json.put(decodeString(OwnerSession2.decodeData[16], -OwnerSession2.decodeData[25], -OwnerSession2.decodeData[30])
                .intern(), ownerRole);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(OwnerSession2.decodeData[4], 23, OwnerSession2.decodeData[16]).intern() + e.getMessage());
        }
    }

    // Decodes a string from the encoded byte table.
    private static String decodeString(final int offsetSeed, final int lengthSeed, final int valueSeed) {
        final byte[] buffer = OwnerSession2.decodeData;
        // Length grows with lengthSeed, so 0 gives 7 bytes; the first byte is valueSeed * 2 + 69
        // and reading of the table begins at index 47 - offsetSeed.
        final int length = lengthSeed + 7;
        int key = 46 - offsetSeed;
        int index = -1;
        int value = valueSeed * 2 + 69;
        final byte[] decoded = new byte[length];
        final int last = length - 1;
        if (buffer == null) {
            value = last + value + 2;
        }
        while (true) {
            index++;
            decoded[index] = (byte)value;
            if (index == last) {
                return new String(decoded, 0);
            }
            key++;
            // Each later byte is the previous value plus the next table entry plus 2, cut to eight
            // bits by the cast above.
            value = value + buffer[key] + 2;
        }
    }
    
    static {
        // Entries here serve both as seeds passed in by the accessors and as the steps walked by
        // decodeString, so one edit can move several keys and the error prefix at once.
        decodeData = new byte[] { 14, -73, 98, -13, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -16, 12, -2, -12, 4, -3, -7, -7, 6, -11, -11, 11, -11, -7, 6, -11, -11, 11, -2, -5, -5, -2, -9 };
        seed = 79;
    }
}
