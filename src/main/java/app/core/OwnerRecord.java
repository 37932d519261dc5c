/*
 * Wraps a JSONObject as a three-entry record holding a session id, an owner id and an owner role,
 * with each key rebuilt by decode from DATA_BYTES on every access. The three-argument constructor
 * writes all entries into a new object through the setters, and the one-argument constructor
 * adopts an existing object for reading. JSONException from any accessor is rethrown as a
 * RuntimeException prefixed with a decoded message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerRecord {

    private static final String SESSION_ID_KEY = "sessionid";

    private static final String OWNER_ID_KEY = "ownerid";

    private static final String OWNER_ROLE_KEY = "ownerrolle";
    
    private static int MASK = 121;
    
    private static final byte[] DATA_BYTES = {90, -73, -15, -30, -43, 2, 5, -1,
    		84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 
    		48, -66, 5, -17, 21, 41, 28, 16, -12, 2, 12, -4, 3, 7, 7, -6, 11, 
    		11, -11, 11, 7, -6, 11, 11, -11, 2, 5, 5, 2, 9};
    
    // Rebuilds a string from the delta-encoded table: each next char is the previous one minus a table entry plus 2.
    private static String decode(int offset, int seed, int length) {
    	// Here each step subtracts the table entry. Character 0 is 115 - 2*seed, and character k
    	// is the previous one minus DATA_BYTES[offset + 4 + k], plus 2. For example, length 2
    	// gives count 9 and reads entries offset+5 through offset+12. The result is not interned
    	// here, so callers call intern themselves.
    	byte[] data = DATA_BYTES;
    	int index = offset + 4;
    	int count = length + 7;
    	int pos = 0;
    	int value = 115 - seed * 2;
    	byte[] out = new byte[count];
    	int last = count - 1;
    	if (data == null) {
    		value = index + -value + 2;
    	}
    	while (true) {
    		index++;
    		// Storing keeps the low 8 bits of value, and new String(out, 0) later maps each byte b
    		// to char b & 0xFF.
    		out[pos] = (byte) value;
    		if (pos == last) {
    			return new String(out, 0);
    		}
    		pos++;
    		value = value + -data[index] + 2;
    	}
    }

    public OwnerRecord() {
        this(new JSONObject());
    }

    /**
     * Adopts the given object without copying, and getJson hands back the same object.
     */
    public OwnerRecord(JSONObject json) {
        this.json = json;
    }

    public OwnerRecord(Long sessionId, Integer ownerId, Byte ownerRole) {
        this();
        setSessionId(sessionId);
        setOwnerId(ownerId);
        setOwnerRole(ownerRole);
    }

    public JSONObject getJson() {
        return json;
    }

    public Long getSessionId() {
        try {
            // The getter and setter for each entry pass identical decode arguments, which is what
            // lets a value written by setSessionId be found here.
            return json.getLong(decode(DATA_BYTES[32], DATA_BYTES[16], DATA_BYTES[5]).intern());
        } catch (JSONException e) {
            // Every failure in this class uses the same decoded prefix, followed only by the
            // JSONException message text.
            throw new RuntimeException(decode(DATA_BYTES[7], DATA_BYTES[7] & 0x17, DATA_BYTES[7] & 0x17).intern() + e.getMessage());
        }
    }

    public void setSessionId(Long sessionId) {
        try {
            json.put(decode(DATA_BYTES[32], DATA_BYTES[16], DATA_BYTES[5]).intern(), sessionId);
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[7], DATA_BYTES[7] & 0x17, DATA_BYTES[7] & 0x17).intern() + e.getMessage());
        }
    }

    public Integer getOwnerId() {
        try {
            return json.getInt(decode(36, DATA_BYTES[5], DATA_BYTES[16]).intern());
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[7], DATA_BYTES[7] & 0x17, DATA_BYTES[7] & 0x17).intern() + e.getMessage());
        }
    }

    public void setOwnerId(Integer ownerId) {
        try {
            json.put(decode(36, DATA_BYTES[5], DATA_BYTES[16]).intern(), ownerId);
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[7], DATA_BYTES[7] & 0x17, DATA_BYTES[7] & 0x17).intern() + e.getMessage());
        }
    }

    public Byte getOwnerRole() {
        try {
            // byteValue keeps the low 8 bits of the stored int, so values outside -128 to 127
            // wrap; for example, 130 becomes -126.
            return new Integer(json.getInt(decode(DATA_BYTES[31] + 1, DATA_BYTES[5], DATA_BYTES[25]).intern())).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[7], DATA_BYTES[7] & 0x17, DATA_BYTES[7] & 0x17).intern() + e.getMessage());
        }
    }

    public void setOwnerRole(Byte ownerRole) {
        try {
            json.put(decode(DATA_BYTES[31] + 1, DATA_BYTES[5], DATA_BYTES[25]).intern(), ownerRole);
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[7], DATA_BYTES[7] & 0x17, DATA_BYTES[7] & 0x17).intern() + e.getMessage());
        }
    }

    private final JSONObject json;
}
