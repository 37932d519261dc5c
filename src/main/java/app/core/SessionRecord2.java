/*
 * Wraps a JSONObject as a four-entry record, read and written through the timestamp, code, message
 * and flag accessors. decode builds each key from DATA_BYTES on every call. The four-argument
 * constructor passes id, status, csam and restriction to setTimestamp, setCode, setMessage and
 * setFlag, in that order, on a fresh object. Code and flag are stored as ints and narrowed to Byte
 * when read, and failures surface as RuntimeException with a decoded prefix.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRecord2 {

    private static final String SESSION_ID_KEY = "sessionid";

    private static final String STATUS_KEY = "status";

    private static final String CSAM_KEY = "csam";

    private static final String RESTRICTION_KEY = "usenotfallschluessel";
    
    /**
     * ANDed with hex literals to produce several decode arguments, including those of the error
     * prefix, so changing it changes those strings.
     */
    private static int MASK = 191;
    
    private static final byte[] DATA_BYTES = {18, 19, -10, 124, 43, -2, -5, 1,
    		-84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, 
    		-3, -48, 66, -5, 17, -21, -41, -28, 14, -20, 10, -4, -16, 7, -1, 3, 
    		-16, -7, 9, -2, 5, -18, 3, 2, 7, -18, 12, -2, -16, 5, -1, -21, 17,
    		 -1, -4, -16, 12, -2, -12, 4, -3, -7, -7};
    
    // Rebuilds a string from the delta-encoded table: each next char is the previous one plus a table entry plus 2.
    private static String decode(int offset, int length, int seed) {
    	// Here length and offset count down. The string has 30 - length characters and reading
    	// begins after entry 59 - offset, so a larger length gives a shorter key; for example,
    	// length 20 yields 10 characters. Character 0 is 2*seed + 69, and character k adds
    	// DATA_BYTES[59 - offset + k] + 2. Length 30 makes an empty array that fails on the first
    	// store, and anything above 30 makes a negative array size.
    	int count = 30 - length;
    	int index = 59 - offset;
    	int value = seed * 2 + 69;
    	int pos = 0;
    	byte[] data = DATA_BYTES;
    	byte[] out = new byte[count];
    	int last = count - 1;
    	if (data == null) {
    		value = last + index + 2;
    	}
    	while (true) {
    		// Truncated to 8 bits. The high-byte-0 String constructor then maps each byte b to
    		// char b & 0xFF.
    		out[pos] = (byte) value;
    		index++;
    		if (pos == last) {
    			return new String(out, 0).intern();
    		}
    		pos++;
    		value = value + data[index] + 2;
    	}
    }

    public SessionRecord2() {
        this(new JSONObject());
    }

    /**
     * Adopts the given object as it is, so the getters read whatever entries it already holds.
     */
    public SessionRecord2(JSONObject json) {
        this.json = json;
    }

    public SessionRecord2(Long id, Byte status, String csam, Byte restriction) {
        this();
        setTimestamp(id);
        setCode(status);
        setMessage(csam);
        setFlag(restriction);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Long getTimestamp() {
        try {
            // The same local length feeds both the size and the seed, so changing that table entry
            // alters the key's length and its first character together.
            int length = -DATA_BYTES[30];
            return this.json.getLong(decode(DATA_BYTES[16], length, length + 2));
        } catch (JSONException e) {
            // Only the JSONException message text follows the decoded prefix, and the exception is
            // not attached as a cause.
            throw new RuntimeException(decode(MASK & 0x78, DATA_BYTES[16], DATA_BYTES[16]) + e.getMessage());
        }
    }

    public void setTimestamp(Long obj) {
        try {
            int length = -DATA_BYTES[30];
            this.json.put(decode(DATA_BYTES[16], length, length + 2), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(MASK & 0x78, DATA_BYTES[16], DATA_BYTES[16]) + e.getMessage());
        }
    }

    public Byte getCode() {
        try {
            int length = MASK & 0x58;
            // Narrowing keeps the low 8 bits of the stored int, so a stored 256 reads back as 0.
            return new Integer(this.json.getInt(decode(DATA_BYTES[45], length, length - 1))).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(decode(MASK & 0x78, DATA_BYTES[16], DATA_BYTES[16]) + e.getMessage());
        }
    }

    public void setCode(Byte obj) {
        try {
            int length = MASK & 0x58;
            this.json.put(decode(DATA_BYTES[45], length, length - 1), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(MASK & 0x78, DATA_BYTES[16], DATA_BYTES[16]) + e.getMessage());
        }
    }

    public String getMessage() {
        try {
            int offset = MASK & 0x5b;
            // offset also supplies the length as offset - 1, so under the 30 - length size rule
            // both the start and the size of this key depend on MASK.
            return this.json.getString(decode(offset, offset - 1, MASK & 0xf));
        } catch (JSONException e) {
            throw new RuntimeException(decode(MASK & 0x78, DATA_BYTES[16], DATA_BYTES[16]) + e.getMessage());
        }
    }

    public void setMessage(String obj) {
        try {
            int offset = MASK & 0x5b;
            this.json.put(decode(offset, offset - 1, MASK & 0xf), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(MASK & 0x78, DATA_BYTES[16], DATA_BYTES[16]) + e.getMessage());
        }
    }

    public Byte getFlag() {
        try {
            return new Integer(this.json.getInt(decode(MASK & 0x58, DATA_BYTES[35], MASK & 0x58))).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(decode(MASK & 0x78, DATA_BYTES[16], DATA_BYTES[16]) + e.getMessage());
        }
    }

    public void setFlag(Byte obj) {
        try {
            this.json.put(decode(MASK & 0x58, DATA_BYTES[35], MASK & 0x58), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(MASK & 0x78, DATA_BYTES[16], DATA_BYTES[16]) + e.getMessage());
        }
    }

    private final JSONObject json;
}
