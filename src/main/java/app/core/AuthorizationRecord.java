/*
 * Wraps a JSONObject as a typed record of eight authorization fields. Each field has a
 * getter/setter pair that works out its JSON key at call time from the shared byte table through
 * decodeString. The two methods of a pair pass identical arguments to decodeString, so they read
 * and write the same key. A JSONException from the library is rethrown as an unchecked
 * RuntimeException whose message starts with another decoded string. The wrapped object is the
 * only state, so a record can be built empty, around an existing object, or from all eight values
 * at once.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationRecord {
	private static final String PROD_ORG_ID = "prodorgid";
	private static final String PROD_NUMMER = "prodnummer";
	private static final String KEY_ORG_ID = "keyorgid";
	private static final String SESSION_ID = "sessionid";
	private static final String BERECHTIGUNGSDATEN = "berechtigungsdaten";
	private static final String BER_ORG_ID = "berorgid";
	private static final String BARCODE_ART = "barcodeart";
	private static final String BER_NUMMER = "bernummer";

	/**
	 * Source of the step values that decodeString walks. Every key and the error prefix are read
	 * out of it by position, so changing any entry or its order changes the strings the accessors
	 * use.
	 */
	private static final byte[] ENCODED_BYTES = {29, -115, -103, 125, -1, -11, 5, -1, 13, 0, 7, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 3, -15, 17, -10, 13, 1, 6, -15, 0, 16, -12, 2, 12, -4, 3, 7, 7, 8, -18, 12, -1, 13, 0, 7, 0, 5, 13, -9, -1, 13, 0, 7, -1, -11, 6, -5, 10, 2, 10, -11, 0, 5, 13, -8, -5, 10, 2, 10, -11, -1, -11, 15, 4, -3, -10, 13, 4, -12, 9, 9, -10, 17, 5, -17, 17, -7};

	/**
	 * Base for several decodeString index arguments, e.g. KEY_OFFSET - 5 gives 45 for the
	 * getProdOrgId/setProdOrgId key. It is static and not final, so a change at run time alters
	 * every key derived from it.
	 */
	private static int KEY_OFFSET = 50;

	private final JSONObject json;

	public AuthorizationRecord() {
		this(new JSONObject());
	}

	/**
	 * Keeps the given object by reference, so setters write straight into the caller's JSONObject
	 * and getJson returns that same instance.
	 */
	public AuthorizationRecord(JSONObject json) {
		this.json = json;
	}

	/**
	 * Starts from an empty JSONObject and applies each setter in turn. A setter that throws leaves
	 * the earlier fields already stored.
	 */
	public AuthorizationRecord(Long prodOrgId, String prodNummer, Long keyOrgId, Long sessionId,
			Long berOrgId, Long berNummer, Long berechtigungsdaten, Byte barcodeArt) {
		this();
		setProdOrgId(prodOrgId);
		setProdNummer(prodNummer);
		setKeyOrgId(keyOrgId);
		setSessionId(sessionId);
		setBerOrgId(berOrgId);
		setBerNummer(berNummer);
		setBerechtigungsdaten(berechtigungsdaten);
		setBarcodeArt(barcodeArt);
	}

	public JSONObject getJson() {
		return json;
	}

	public Long getProdOrgId() {
		try {
			// getLong throws rather than returning null, so a missing or non-numeric value ends in
			// the wrapped exception.
			return json.getLong(decodeString(KEY_OFFSET - 5, ENCODED_BYTES[9], ENCODED_BYTES[37]));
		} catch (JSONException e) {
			// Every accessor passes these same three arguments, so all failures share one decoded
			// prefix followed by the library's own message.
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public void setProdOrgId(Long prodOrgId) {
		try {
			json.put(decodeString(KEY_OFFSET - 5, ENCODED_BYTES[9], ENCODED_BYTES[37]), prodOrgId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public String getProdNummer() {
		try {
			return json.getString(decodeString(ENCODED_BYTES[28], ENCODED_BYTES[17], ENCODED_BYTES[52]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public void setProdNummer(String prodNummer) {
		try {
			json.put(decodeString(ENCODED_BYTES[28], ENCODED_BYTES[17], ENCODED_BYTES[52]), prodNummer);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public Long getKeyOrgId() {
		try {
			return json.getLong(decodeString(ENCODED_BYTES[9], ENCODED_BYTES[17], ENCODED_BYTES[17] + 5));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public void setKeyOrgId(Long keyOrgId) {
		try {
			json.put(decodeString(ENCODED_BYTES[9], ENCODED_BYTES[17], ENCODED_BYTES[17] + 5), keyOrgId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public Long getSessionId() {
		try {
			// The literal 68 plus the decoder's fixed offset of 4 starts the walk at index 72 of
			// the byte table.
			return json.getLong(decodeString(68, ENCODED_BYTES[17], ENCODED_BYTES[37]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public void setSessionId(Long sessionId) {
		try {
			json.put(decodeString(68, ENCODED_BYTES[17], ENCODED_BYTES[37]), sessionId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public Long getBerOrgId() {
		try {
			return json.getLong(decodeString(60, ENCODED_BYTES[32], ENCODED_BYTES[37]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public void setBerOrgId(Long berOrgId) {
		try {
			json.put(decodeString(60, ENCODED_BYTES[32], ENCODED_BYTES[37]), berOrgId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public Long getBerNummer() {
		try {
			return json.getLong(decodeString(76, ENCODED_BYTES[32], ENCODED_BYTES[37] - 1));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public void setBerNummer(Long berNummer) {
		try {
			json.put(decodeString(76, ENCODED_BYTES[32], ENCODED_BYTES[37] - 1), berNummer);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public Long getBerechtigungsdaten() {
		try {
			return json.getLong(decodeString(KEY_OFFSET + 3, ENCODED_BYTES[57], ENCODED_BYTES[37] + 1));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public void setBerechtigungsdaten(Long berechtigungsdaten) {
		try {
			json.put(decodeString(KEY_OFFSET + 3, ENCODED_BYTES[57], ENCODED_BYTES[37] + 1), berechtigungsdaten);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public Byte getBarcodeArt() {
		try {
			// byteValue keeps only the low 8 bits of the stored int, so 200 comes back as -56 and
			// 256 as 0.
			return  new Integer(json.getInt(decodeString(36, ENCODED_BYTES[17], ENCODED_BYTES[17] + 3))).byteValue();
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	public void setBarcodeArt(Byte barcodeArt) {
		try {
			json.put(decodeString(36, ENCODED_BYTES[17], ENCODED_BYTES[17] + 3), barcodeArt);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[10], KEY_OFFSET - 4, ENCODED_BYTES[9]) + e.getMessage());
		}
	}

	// Rebuilds a string from the delta-encoded byte table.
	private static String decodeString(int indexArg, int valueArg, int lengthArg) {
		// Each later character is the previous one minus the next table entry plus 2, so the table
		// holds differences rather than characters.
		int value = 115 - valueArg;
		int index = indexArg + 4;
		byte[] source = ENCODED_BYTES;
		// Length is 30 minus lengthArg. Callers must produce a positive length: a negative one
		// fails at allocation, and zero fails at the first write.
		int length = 30 - lengthArg;
		int pos = 0;
		byte[] result = new byte[length];
		int last = length - 1;
		if (source == null) {
			value = index + -last + 2;
			index++;
		}
		while (true) {
			result[pos] = (byte) value;
			// Returns as soon as the last slot is filled, so a string of length n reads exactly n
			// - 1 entries.
			if (pos == last) {
				// With a high byte of 0 this String constructor turns each byte into one char in
				// 0..255 without a charset. intern lets repeated decodes of one key share an
				// instance.
				return new String(result, 0).intern();
			}
			// Reads before advancing, unlike the other two decoders, so the first step comes from
			// entry indexArg + 4 itself.
			byte delta = source[index];
			pos++;
			value = value + -delta + 2;
			index++;
		}
	}
}
