/*
 * Wraps a JSONObject with six fields: a session id, an owner id, an owner role byte and three
 * strings. Each getter and setter works on the shared object in place. Each one gets its key from
 * decode with a fixed triple that matches its partner accessor's triple. Here decode interns its
 * own result, so call sites use the key directly. Each JSONException is turned into a
 * RuntimeException whose message starts with a decoded prefix that all accessors share.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerRoleMessage {
	
	private static final String ID_NM_KEY = "idnm";
    private static final String ENC_NM_KEY = "encnm";
    private static final String SESSION_ID_KEY = "sessionid";
    private static final String OWNER_ID_KEY = "ownerid";
    private static final String OWNER_ROLE_KEY = "ownerrolle";
    private static final String CNM_KEY = "cnm";
    /**
     * Every decode call in this class reads from this one table, for both keys and the error
     * prefix. Editing an entry can therefore change several keys at once.
     */
    private static final byte[] ENCODED_BYTES = {103, 32, -81, 20, -7, 8, -3, 43, -2, -5, 1, -84, 85, -17, -1, 1,
	    -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, 9, -3, 7, -13, 9, -3,
	    -16, 12, -2, -12, 4, -3, -7, -7, 6, -11, -11, 11, -11, -7, 6, -11, -11, 11, -2, -5, -5, -2, -9};
    private static int DECODE_SEED = 197;

    /**
     * Kept by reference, so the caller's object and this wrapper always see the same fields.
     */
    private final JSONObject json;

    public OwnerRoleMessage() {
	this(new JSONObject());
    }

    public OwnerRoleMessage(final JSONObject jsonObject) {
	this.json = jsonObject;
    }

    /**
     * Parameters map to setters by position, not by name: the fourth goes to setCnm, the fifth to
     * setIdNm and the sixth to setEncNm. The setters run in this order on a fresh object.
     */
    public OwnerRoleMessage(Long sessionId, Integer ownerId, Byte ownerRole, String samHashAuthPkcsRoot,
	    String samPrivEncRole, String samPrivRole) {
	this();
	this.setSessionId(sessionId);
	this.setOwnerId(ownerId);
	this.setOwnerRole(ownerRole);
	this.setCnm(samHashAuthPkcsRoot);
	this.setIdNm(samPrivEncRole);
	this.setEncNm(samPrivRole);
    }

    public JSONObject getJson() {
	return this.json;
    }

    public Long getSessionId() {
	try {
	    // Same triple as setSessionId, so this reads the key that setter writes.
	    return this.json.getLong(decode((int) (37), (int) (ENCODED_BYTES[50]),
		    (int) (ENCODED_BYTES[50] | 17)));
	} catch (JSONException jsone) {
	    // All catch blocks here use this one triple, so every wrapped error begins with the same
	    // text followed by the library message.
	    throw new RuntimeException(
		    decode((int) (-ENCODED_BYTES[8]), (int) (-ENCODED_BYTES[8] | 25), (int) (ENCODED_BYTES[19]))
			    + jsone.getMessage());
	}
    }

    public void setSessionId(Long sessionId) {
	try {
	    this.json.put(
		    decode((int) (37), (int) (ENCODED_BYTES[50]), (int) (ENCODED_BYTES[50] | 17)),
		    sessionId);
	} catch (JSONException jsone) {
	    throw new RuntimeException(
		    decode((int) (-ENCODED_BYTES[8]), (int) (-ENCODED_BYTES[8] | 25), (int) (ENCODED_BYTES[19]))
			    + jsone.getMessage());
	}
    }

    public Integer getOwnerId() {
	try {
	    return this.json.getInt(decode((int) (45), (int) (ENCODED_BYTES[46]),
		    (int) (-ENCODED_BYTES[33])));
	} catch (JSONException jsone) {
	    throw new RuntimeException(
		    decode((int) (-ENCODED_BYTES[8]), (int) (-ENCODED_BYTES[8] | 25), (int) (ENCODED_BYTES[19]))
			    + jsone.getMessage());
	}
    }

    public void setOwnerId(Integer ownerId) {
	try {
	    this.json.put(
		    decode((int) (45), (int) (ENCODED_BYTES[46]), (int) (-ENCODED_BYTES[33])),
		    ownerId);
	} catch (JSONException jsone) {
	    throw new RuntimeException(
		    decode((int) (-ENCODED_BYTES[8]), (int) (-ENCODED_BYTES[8] | 25), (int) (ENCODED_BYTES[19]))
			    + jsone.getMessage());
	}
    }

    public Byte getOwnerRole() {
	try {
	    // Narrows the stored int to its low eight bits, so 300 is returned as 44.
	    return new Integer(this.json.getInt(
		    decode((int) (51), (int) (ENCODED_BYTES[26]), (int) (-ENCODED_BYTES[33]))))
			    .byteValue();
	} catch (JSONException jsone) {
	    throw new RuntimeException(
		    decode((int) (-ENCODED_BYTES[8]), (int) (-ENCODED_BYTES[8] | 25), (int) (ENCODED_BYTES[19]))
			    + jsone.getMessage());
	}
    }

    public void setOwnerRole(Byte ownerRole) {
	try {
	    this.json.put(
		    decode((int) (51), (int) (ENCODED_BYTES[26]), (int) (-ENCODED_BYTES[33])),
		    ownerRole);
	} catch (JSONException jsone) {
	    throw new RuntimeException(
		    decode((int) (-ENCODED_BYTES[8]), (int) (-ENCODED_BYTES[8] | 25), (int) (ENCODED_BYTES[19]))
			    + jsone.getMessage());
	}
    }

    /**
     * Both this getter and setCnm pass the same triple, which keeps reads and writes on one key.
     */
    public String getCnm() {
	try {
	    return this.json.getString(decode((int) (ENCODED_BYTES[1] - 1),
		    (int) (ENCODED_BYTES[19]), (int) (ENCODED_BYTES[19] | 15)));
	} catch (JSONException jsone) {
	    throw new RuntimeException(
		    decode((int) (-ENCODED_BYTES[8]), (int) (-ENCODED_BYTES[8] | 25), (int) (ENCODED_BYTES[19]))
			    + jsone.getMessage());
	}
    }

    public void setCnm(String cnm) {
	try {
	    this.json.put(decode((int) (ENCODED_BYTES[1] - 1), (int) (ENCODED_BYTES[19]),
		    (int) (ENCODED_BYTES[19] | 15)), cnm);
	} catch (JSONException jsone) {
	    throw new RuntimeException(
		    decode((int) (-ENCODED_BYTES[8]), (int) (-ENCODED_BYTES[8] | 25), (int) (ENCODED_BYTES[19]))
			    + jsone.getMessage());
	}
    }

    public String getIdNm() {
	try {
	    // Same triple as setIdNm.
	    return this.json.getString(decode((int) (ENCODED_BYTES[14]), (int) (ENCODED_BYTES[10]),
		    (int) (ENCODED_BYTES[32] + 1)));
	} catch (JSONException jsone) {
	    throw new RuntimeException(
		    decode((int) (-ENCODED_BYTES[8]), (int) (-ENCODED_BYTES[8] | 25), (int) (ENCODED_BYTES[19]))
			    + jsone.getMessage());
	}
    }

    public void setIdNm(String idNm) {
	try {
	    this.json.put(decode((int) (ENCODED_BYTES[14]), (int) (ENCODED_BYTES[10]),
		    (int) (ENCODED_BYTES[32] + 1)), idNm);
	} catch (JSONException jsone) {
	    throw new RuntimeException(
		    decode((int) (-ENCODED_BYTES[8]), (int) (-ENCODED_BYTES[8] | 25), (int) (ENCODED_BYTES[19]))
			    + jsone.getMessage());
	}
    }

    public String getEncNm() {
	try {
	    // Same triple as setEncNm.
	    return this.json.getString(decode((int) (ENCODED_BYTES[1] + 1),
		    (int) (-ENCODED_BYTES[8]), (int) (-ENCODED_BYTES[42])));
	} catch (JSONException jsone) {
	    throw new RuntimeException(
		    decode((int) (-ENCODED_BYTES[8]), (int) (-ENCODED_BYTES[8] | 25), (int) (ENCODED_BYTES[19]))
			    + jsone.getMessage());
	}
    }

    public void setEncNm(String encNm) {
	try {
	    this.json.put(decode((int) (ENCODED_BYTES[1] + 1), (int) (-ENCODED_BYTES[8]),
		    (int) (-ENCODED_BYTES[42])), encNm);
	} catch (JSONException jsone) {
	    throw new RuntimeException(
		    decode((int) (-ENCODED_BYTES[8]), (int) (-ENCODED_BYTES[8] | 25), (int) (ENCODED_BYTES[19]))
			    + jsone.getMessage());
	}
    }

    // Rebuilds a string from the difference table in ENCODED_BYTES.
    private static String decode(int p0, int p1, int p2) {
	// seed is the table index. It starts at p0 + 4 but is increased before each read, so the first
	// difference comes from entry p0 + 5.
	int seed = p0 + 4;
	byte[] encKey = ENCODED_BYTES;
	// i starts at -1 so the increment at the top of the loop puts the first write at index 0.
	int i = -1;
	// First output byte, for example p2 = 3 gives 75.
	int k = p2 * 2 + 69;
	// Length is p1 + 3, so p1 = 2 gives 5 bytes. A p1 of -3 gives an empty array, and the first
	// write throws.
	int decodedSize = p1 + 3;
	byte[] decodedBytes = new byte[decodedSize];
	int lastIndex = decodedSize - 1;

	if (encKey == null) {
	    k = seed + k + 2;
	}

	do {
	    i += 1;
	    decodedBytes[i] = (byte) k;
	    seed += 1;
	    if (i == lastIndex) {
		// Interning here gives every caller the canonical instance of each key. A hibyte of 0 maps
		// each byte b to the char b & 0xff.
		return new String(decodedBytes, 0).intern();
	    } else
		k = k + encKey[seed] + 2;
	} while (true);
    }
}
