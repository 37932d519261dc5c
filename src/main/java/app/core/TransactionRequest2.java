/*
 * Wraps a JSONObject as a four-entry record: a session id, a status byte, and two strings set
 * through setTransactionReqData and setTransactionReqDataMac. Each entry is stored under a key
 * that decode rebuilds from DATA_BYTES on every access. The four-argument constructor fills a new
 * object through the setters in that order, and the one-argument constructor adopts an existing
 * object. Status is stored as an int and narrowed to Byte on reading, and a JSONException from any
 * accessor is rethrown as a RuntimeException with a decoded prefix.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRequest2 {

    private static final String SESSION_ID_KEY = "sessionid";

    private static final String STATUS_KEY = "status";

    private static final String TRANSACTION_REQ_DATA_KEY = "transactionreqdata";
    
    private static final String TRANSACTION_REQ_DATA_MAC_KEY = "transactionreqdatamac";
    
    /**
     * Supplies decode arguments through bitwise AND, including the length of the shared error
     * prefix, so changing it changes those strings.
     */
    private static int MASK = 95;
    
    private static final byte[] DATA_BYTES = {103, 32, -81, 20, 43, -2, -5, 1,
    		-84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, 
    		-3, -48, 66, -5, 17, -21, -41, -28, -4, -19, 11, 3, -20, 0, 15, -13, 
    		4, -3, 2, -15, 10, -15, -5, 17, -21, 10, -14, 0, -4, -19, 11, 3, -20,
    		 0, 15, -13, 4, -3, 2, -15, 10, -15, -5, 17, -21, -1, -21, 17, -1, -4,
    		  -16, 12, -2, -12, 4, -3, -7, -7};
    
    // Rebuilds a string from the delta-encoded table: each next char is the previous one plus a table entry plus 2.
    private static String decode(int offset, int length, int seed) {
    	// Sizes grow in steps of three: count is 3*length + 6, so length 2 gives 12 characters.
    	// Reading begins at entry 75 - offset, and the first delta comes from that very entry
    	// because index is advanced only after the read. Character 0 is 116 - seed, and character
    	// k adds DATA_BYTES[75 - offset + k - 1] + 2.
    	byte[] data = DATA_BYTES;
    	int index = 75 - offset;
    	int value = 116 - seed;
    	int pos = 0;
    	int count = length * 3 + 6;
    	byte[] out = new byte[count];
    	if (data == null) {
    		value = value + index++ + 2;
    	}
    	while (true) {
    		// Stored as the low 8 bits. new String(out, 0) then maps each byte b to char b & 0xFF
    		// before interning.
    		out[pos] = (byte) value;
    		if (++pos == count) {
    			return new String(out, 0).intern();
    		}
    		byte delta = data[index];
    		index++;
    		value = value + delta + 2;
    	}
    }

    public TransactionRequest2() {
        this(new JSONObject());
    }

    /**
     * Keeps the caller's object itself, so entries already in it can be read at once and later
     * writes go back into it.
     */
    public TransactionRequest2(JSONObject json) {
        this.json = json;
    }

    public TransactionRequest2(Long sessionId, Byte status, String transactionReqData, String transactionReqDataMac) {
        this();
        setSessionId(sessionId);
        setStatus(status);
        setTransactionReqData(transactionReqData);
        setTransactionReqDataMac(transactionReqDataMac);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Long getSessionId() {
        try {
            // The same table entry serves as both length and seed, so editing it shifts the key's
            // size and its first character together.
            return this.json.getLong(decode(DATA_BYTES[16], DATA_BYTES[7], DATA_BYTES[7]));
        } catch (JSONException e) {
            // The prefix's seed is MASK & 0x28 with bits 0x27 set on top, so it is tied to the
            // same AND result that gives the length.
            throw new RuntimeException(decode(-DATA_BYTES[14], MASK & 0x28, (MASK & 0x28) | 0x27) + e.getMessage());
        }
    }

    public void setSessionId(Long obj) {
        try {
            this.json.put(decode(DATA_BYTES[16], DATA_BYTES[7], DATA_BYTES[7]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(-DATA_BYTES[14], MASK & 0x28, (MASK & 0x28) | 0x27) + e.getMessage());
        }
    }

    public Byte getStatus() {
        try {
            // byteValue keeps the low 8 bits of the stored int, so a stored -129 reads back as
            // 127.
            return new Integer(this.json.getInt(decode(-DATA_BYTES[6], DATA_BYTES[16], DATA_BYTES[7]))).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(decode(-DATA_BYTES[14], MASK & 0x28, (MASK & 0x28) | 0x27) + e.getMessage());
        }
    }

    public void setStatus(Byte obj) {
        try {
            this.json.put(decode(-DATA_BYTES[6], DATA_BYTES[16], DATA_BYTES[7]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(-DATA_BYTES[14], MASK & 0x28, (MASK & 0x28) | 0x27) + e.getMessage());
        }
    }

    public String getTransactionReqData() {
        try {
            return this.json.getString(decode(MASK & 0x36, DATA_BYTES[41], DATA_BYTES[16]));
        } catch (JSONException e) {
            throw new RuntimeException(decode(-DATA_BYTES[14], MASK & 0x28, (MASK & 0x28) | 0x27) + e.getMessage());
        }
    }

    public void setTransactionReqData(String obj) {
        try {
            this.json.put(decode(MASK & 0x36, DATA_BYTES[41], DATA_BYTES[16]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(-DATA_BYTES[14], MASK & 0x28, (MASK & 0x28) | 0x27) + e.getMessage());
        }
    }

    public String getTransactionReqDataMac() {
        try {
            // The getter and setter must keep identical decode arguments, so that a value written
            // by one is found by the other.
            return this.json.getString(decode(DATA_BYTES[4] - 1, -DATA_BYTES[6], DATA_BYTES[16]));
        } catch (JSONException e) {
            throw new RuntimeException(decode(-DATA_BYTES[14], MASK & 0x28, (MASK & 0x28) | 0x27) + e.getMessage());
        }
    }

    public void setTransactionReqDataMac(String obj) {
        try {
            this.json.put(decode(DATA_BYTES[4] - 1, -DATA_BYTES[6], DATA_BYTES[16]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(-DATA_BYTES[14], MASK & 0x28, (MASK & 0x28) | 0x27) + e.getMessage());
        }
    }

    private final JSONObject json;
}
