/*
 * Wraps a JSONObject that holds a session id, a status byte and a key string, and gives typed
 * getters and setters that read and write that object directly. Each accessor builds its JSON key
 * at run time by calling decode with a fixed argument triple. Each get/set pair passes the same
 * triple, so both sides touch one key. A JSONException is rethrown as an unchecked
 * RuntimeException whose message is a decoded prefix followed by the library's own message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class EncSamMessage {
    private static final String SESSION_ID_KEY = "sessionid";
    private static final String STATUS_KEY = "status";
    private static final String ENC_SAM_KEY = "encsam";
    private static final byte[] ENCODED_BYTES = {51, 21, -128, -29, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63,
	    0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -1, -21, 17, -1, -4, -16, 12, -2,
	    -12, 4, -3, -7, -7, 7, -13, 14, -20, 10};
    /**
     * Not final, and its masked value is part of the session id and status key triples, so
     * changing it changes which keys those accessors read and write.
     */
    private static int DECODE_SEED = 184;

    /**
     * Holds the caller's object itself, with no copy, so edits made through getJson or the
     * passed-in object show up in the getters.
     */
    private final JSONObject json;

    public EncSamMessage() {
	this(new JSONObject());
    }

    public EncSamMessage(final JSONObject jsonObject) {
	this.json = jsonObject;
    }

    /**
     * Sets the three fields in this order on a fresh object, and any setter can throw
     * RuntimeException.
     */
    public EncSamMessage(final Long sessionId, final Byte status, final String publicEncryptionKey) {
	this();
	this.setSessionId(sessionId);
	this.setStatus(status);
	this.setEncSam(publicEncryptionKey);

    }

    public JSONObject getJson() {
	return this.json;
    }

    public Long getSessionId() {
	try {
	    return this.json.getLong(decode((int) (DECODE_SEED & 14), (int) (23),
		    (int) (ENCODED_BYTES[23])).intern());
	} catch (JSONException jsone) {
	    throw new RuntimeException(decode((int) (ENCODED_BYTES[4] - 1),
		    (int) (ENCODED_BYTES[16]), (int) (ENCODED_BYTES[16])).intern()
		    + jsone.getMessage());
	}

    }

    public void setSessionId(final Long sessionId) {
	try {
	    this.json.put(decode((int) (DECODE_SEED & 14), (int) (23), (int) (ENCODED_BYTES[23]))
		    .intern(), sessionId);
	} catch (JSONException jsone) {
	    throw new RuntimeException(decode((int) (ENCODED_BYTES[4] - 1),
		    (int) (ENCODED_BYTES[16]), (int) (ENCODED_BYTES[16])).intern()
		    + jsone.getMessage());
	}
    }

    public Byte getStatus() {
	try {
	    int statusInt = this.json.getInt(decode((int) (-ENCODED_BYTES[47]), (int) (23),
		    (int) (DECODE_SEED & 14)).intern());
	    // Keeps only the low eight bits, so a stored 200 comes back as -56.
	    return Integer.valueOf(statusInt).byteValue();
	} catch (JSONException jsone) {
	    throw new RuntimeException(decode((int) (ENCODED_BYTES[4] - 1),
		    (int) (ENCODED_BYTES[16]), (int) (ENCODED_BYTES[16])).intern()
		    + jsone.getMessage());
	}
    }

    public void setStatus(final Byte status) {
	try {
	    this.json.put(decode((int) (-ENCODED_BYTES[47]), (int) (23),
		    (int) (DECODE_SEED & 14)).intern(), status);
	} catch (JSONException jsone) {
	    throw new RuntimeException(decode((int) (ENCODED_BYTES[4] - 1),
		    (int) (ENCODED_BYTES[16]), (int) (ENCODED_BYTES[16])).intern()
		    + jsone.getMessage());
	}
    }

    public String getEncSam() {
	try {
	    return this.json.getString(decode((int) (ENCODED_BYTES[16]),
		    (int) (-ENCODED_BYTES[38]), (int) (-ENCODED_BYTES[38] >>> 1)).intern());
	} catch (JSONException jsone) {
	    throw new RuntimeException(decode((int) (ENCODED_BYTES[4] - 1),
		    (int) (ENCODED_BYTES[16]), (int) (ENCODED_BYTES[16])).intern()
		    + jsone.getMessage());
	}
    }

    public void setEncSam(final String publicEncryptionKey) {
	try {
	    this.json.put(decode((int) (ENCODED_BYTES[16]), (int) (-ENCODED_BYTES[38]),
		    (int) (-ENCODED_BYTES[38] >>> 1)).intern(), publicEncryptionKey);
	} catch (JSONException jsone) {
	    throw new RuntimeException(decode((int) (ENCODED_BYTES[4] - 1),
		    (int) (ENCODED_BYTES[16]), (int) (ENCODED_BYTES[16])).intern()
		    + jsone.getMessage());
	}
    }

    // Rebuilds a string from the difference table in ENCODED_BYTES.
    private static String decode(int p0, int p1, int p2) {
	// The length falls by three per unit of p2, so p2 = 2 gives 24 bytes. A p2 of 10 or more makes
	// the size zero or negative, so the first write or the allocation throws.
	int decodedSize = 30 - p2 * 3;
	int i = 0;
	byte[] encKey = ENCODED_BYTES;
	// The second output byte takes its difference from entry 46 - p0, and each later byte takes it
	// from the next entry.
	int seed = 46 - p0;
	// First output byte, for example p1 = 5 gives 79.
	int k = p1 * 2 + 69;
	byte[] decodedBytes = new byte[decodedSize];
	int lastIndex = decodedBytes.length - 1;
	if (encKey == null) {
	    k = k + seed + 2;
	    seed += 1;
	}
	do {
	    decodedBytes[i] = (byte) k;
	    // A hibyte of 0 in this String constructor maps each byte b to the char b & 0xff.
	    if (i++ == lastIndex)
		return new String(decodedBytes, 0);
	    // Each byte is the previous one plus the table entry plus two, so after 100 an entry of -3
	    // gives 99. The byte cast above keeps only the low eight bits of any overflow.
	    k = k + encKey[seed] + 2;
	    seed += 1;
	} while (true);
    }

}
