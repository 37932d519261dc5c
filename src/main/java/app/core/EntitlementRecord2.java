/*
 * Wraps one JSONObject as a typed record of ten entries: a session id, an owner id, an owner role,
 * an instance and six string fields. Every getter and setter works out its JSON key at call time
 * through decode, which rebuilds a string from DATA_BYTES. Getters convert the stored value to
 * Long, Integer, Byte or String. Any JSONException from reading or writing becomes a
 * RuntimeException whose message starts with another decoded string. The ten-argument constructor
 * fills a fresh object through the setters, while the one-argument constructor adopts an existing
 * object so its entries can be read.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementRecord2 {

    private static final String SESSION_ID_KEY = "sessionid"; 
    private static final String OWNER_ID_KEY = "ownerid";
    private static final String OWNER_ROLE_KEY = "ownerrolle";
    private static final String INSTANCE_KEY = "instanz";
    private static final String KEY_REF_KEY = "keyreferf";
    private static final String ABL_DATA_REF_KEY = "abldataerf";
    private static final String ENTITLEMENT_DATA_CKM_KEY = "entitlementdatackm";
    private static final String ENTITLEMENT_DATA_KEY = "entitlementdata";
    private static final String ENTITLEMENT_MAC_KEY = "entitlementdatamac";
    private static final String TRANSACTION_DATA_KEY = "transaktionsdaten";
    
    /**
     * MASK is combined with hex literals by bitwise AND to form decode offsets for several keys.
     * Changing it moves those keys, and values written under the old keys can no longer be read.
     */
    private static int MASK = 253;
    
    /**
     * Delta table read by decode. Editing, inserting or removing an entry changes every key whose
     * span covers it. Many callers also take their decode arguments from entries of this same
     * table, so a single edit can shift other keys as well.
     */
    private static final byte[] DATA_BYTES = {70, 66, 38, -62, 43, -2, -5, 1,
    		-84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, 
    		-3, -48, 66, -5, 17, -21, -41, -28, -4, -19, 11, 3, -20, 8, 7, -13, 
    		4, -3, 3, -17, -5, 17, -17, 7, 3, 3, -1, -21, 11, 10, -1, 8, -10, -5,
    		 17, -21, 2, 11, -14, -16, 12, -2, -12, 4, -3, -7, -7, 6, -11, -11, 
    		 11, -11, -7, -8, 18, -9, -15, -1, -3, 11, -14, 6, -11, -11, 11, -2,
    		 -5, -5, -2, -9, 7, 4, -13, 9, -10, -9, 6, -10, 7, 4, -18, -5, 17, 
    		 -21, 0, 6, 0, 7, 4, -13, 9, -10, -9, 6, -10, 7, 4, -18, -5, 17, -21,
    		 10, -14, 0, 7, 4, -13, 9, -10, -9, 6, -10, 7, 4, -18, -5, 17, -21};
    
    // Rebuilds a string from the delta-encoded table: each next char is the previous one plus a table entry plus 2.
    private static String decode(int offset, int length, int seed) {
    	// Character 0 is 116 - seed. Each later character k adds DATA_BYTES[offset + 4 + k] + 2 to
    	// the one before, because index is advanced before each read. For example, length 3 gives
    	// count 10 and reads entries offset+5 through offset+13. A span past the table's end
    	// throws ArrayIndexOutOfBoundsException, which the callers' JSONException handlers do not
    	// catch.
    	int index = offset + 4;
    	int count = length + 7;
    	byte[] data = DATA_BYTES;
    	int value = 116 - seed;
    	int pos = 0;
    	byte[] out = new byte[count];
    	if (data == null) {
    		value = count + index + 2;
    	}
    	while (true) {
    		// The cast keeps only the low 8 bits, so a running value above 255 or below 0 wraps;
    		// for example, 300 is stored as 44.
    		out[pos++] = (byte) value;
    		index++;
    		if (pos == count) {
    			// The String constructor with high byte 0 turns each byte b into char b & 0xFF.
    			// intern returns the canonical instance, so repeated calls share one string.
    			return new String(out, 0).intern();
    		}
    		value = value + data[index] + 2;
    	}
    }
    
    /**
     * Starts with an empty JSONObject that the setters fill.
     */
    public EntitlementRecord2() {
        this(new JSONObject());
    }

    /**
     * Keeps the given object itself rather than a copy, so later changes through either reference
     * are visible to both.
     */
    public EntitlementRecord2(JSONObject json) {
        this.json = json;
    }

    public EntitlementRecord2(Long sessionId, Integer ownerId, Byte ownerRole, Byte instance, String keyRef, String ablDataRef,
                             String entitlementDataCKM, String entitlementData, String entitlementMAC, String transaktionsdaten) {
        // Each setter writes one entry under its decoded key. The parameter order here fixes which
        // argument lands in which entry, so reordering parameters silently swaps stored fields.
        this();
        setSessionId(sessionId);
        setOwnerId(ownerId);
        setOwnerRole(ownerRole);
        setInstance(instance);
        setKeyRef(keyRef);
        setAblData(ablDataRef);
        setEntitlementDataCkm(entitlementDataCKM);
        setEntitlementData(entitlementData);
        setEntitlementMac(entitlementMAC);
        setTransactionData(transaktionsdaten);
    }

    /**
     * Returns the live backing object, so edits made to it change what the getters return.
     */
    public JSONObject getJson() {
        return this.json;
    }

    public Long getSessionId() {
        try {
            // getLong raises JSONException when the key is missing or its value cannot be read as
            // a number. The matching setter must pass the same three decode arguments, otherwise
            // the getter and setter would use different keys.
            return this.json.getLong(decode(59, DATA_BYTES[61], DATA_BYTES[7]));
        } catch (JSONException e) {
            // Only the JSONException message is appended to the decoded prefix. The exception is
            // not passed on as the cause, so its stack trace is not carried along.
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public void setSessionId(Long obj) {
        try {
            this.json.put(decode(59, DATA_BYTES[61], DATA_BYTES[7]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public Integer getOwnerId() {
        try {
            return this.json.getInt(decode(DATA_BYTES[1] + 1, DATA_BYTES[16], -DATA_BYTES[6]));
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public void setOwnerId(Integer obj) {
        try {
            this.json.put(decode(DATA_BYTES[1] + 1, DATA_BYTES[16], -DATA_BYTES[6]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public Byte getOwnerRole() {
        try {
            // byteValue narrows the stored int to its low 8 bits: a stored 300 comes back as 44,
            // and 200 comes back as -56.
            return new Integer(this.json.getInt(decode(MASK & 0x153, DATA_BYTES[36], -DATA_BYTES[6]))).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public void setOwnerRole(Byte obj) {
        try {
            this.json.put(decode(MASK & 0x153, DATA_BYTES[36], -DATA_BYTES[6]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public Byte getInstance() {
        try {
            // The value is narrowed to a byte the same way as the owner role, so only values from
            // -128 to 127 come back unchanged.
            return new Integer(this.json.getInt(decode(MASK & 0x2e, DATA_BYTES[16], DATA_BYTES[35]))).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public void setInstance(Byte obj) {
        try {
            this.json.put(decode(MASK & 0x2e, DATA_BYTES[16], DATA_BYTES[35]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public String getKeyRef() {
        try {
            // getString raises JSONException when the key is absent, which surfaces here as a
            // RuntimeException.
            return this.json.getString(decode(MASK & 0x14b, DATA_BYTES[61], DATA_BYTES[98]));
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public void setKeyRef(String obj) {
        try {
            this.json.put(decode(MASK & 0x14b, DATA_BYTES[61], DATA_BYTES[98]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public String getAblData() {
        try {
            return this.json.getString(decode(50, DATA_BYTES[36], -DATA_BYTES[34]));
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public void setAblData(String obj) {
        try {
            this.json.put(decode(50, DATA_BYTES[36], -DATA_BYTES[34]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public String getEntitlementDataCkm() {
        try {
            return this.json.getString(decode(90, DATA_BYTES[35], -DATA_BYTES[81]));
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public void setEntitlementDataCkm(String obj) {
        try {
            this.json.put(decode(90, DATA_BYTES[35], -DATA_BYTES[81]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public String getEntitlementData() {
        try {
            return this.json.getString(decode(MASK & 0x17e, DATA_BYTES[38], -DATA_BYTES[81]));
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public void setEntitlementData(String obj) {
        try {
            this.json.put(decode(MASK & 0x17e, DATA_BYTES[38], -DATA_BYTES[81]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public String getEntitlementMac() {
        try {
            return this.json.getString(decode(107, DATA_BYTES[35], -DATA_BYTES[81]));
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public void setEntitlementMac(String obj) {
        try {
            this.json.put(decode(107, DATA_BYTES[35], -DATA_BYTES[81]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public String getTransactionData() {
        try {
            // The offset is the negation of a table entry, so that entry's sign matters as much as
            // its size.
            return this.json.getString(decode(-DATA_BYTES[32], DATA_BYTES[54], DATA_BYTES[16]));
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    public void setTransactionData(String obj) {
        try {
            this.json.put(decode(-DATA_BYTES[32], DATA_BYTES[54], DATA_BYTES[16]), obj);
        } catch (JSONException e) {
            throw new RuntimeException(decode(DATA_BYTES[11], DATA_BYTES[11] & 0x17, 47) + e.getMessage());
        }
    }

    private final JSONObject json;
}
