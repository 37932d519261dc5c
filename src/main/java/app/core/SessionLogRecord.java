/*
 * Wraps a JSONObject as a typed record of seven session-log fields, each exposed through a
 * getter/setter pair. The pair's JSON key is rebuilt on every call by decodeString from this
 * class's byte table. The two methods of a pair pass matching arguments and so share one key. Any
 * JSONException becomes a RuntimeException prefixed by one more decoded string. Besides the
 * wrapped object, kept by reference as given, the record holds no state.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionLogRecord {
	private static final String APP_LOG_SEQ = "applogseq";
	private static final String INSTANZ = "instanz";
	private static final String NMAUTH_CERT_SIG_PKCS_TC = "nmauthcertsigpkcstc";
	private static final String SESSION_ID = "sessionid";
	private static final String OWNER_ID = "ownerid";
	private static final String OWNER_ROLLE = "ownerrolle";
	private static final String NMAUTH_CERT_SIG_PKCS = "nmauthcertsigpkcs";

	/**
	 * Read only by this class's decoder. Several accessors also take arguments from fixed entries
	 * of it, so its contents must stay in step with those index expressions.
	 */
	private static final byte[] ENCODED_BYTES = {105, 83, -83, 20, 13, -2, -6, 1, -10, 10, -16, 10, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, 3, 3, -1, -21, 11, 10, -16, 12, -2, -12, 4, -3, -7, -7, 6, -11, -11, 11, -11, -7, -3, -14, 18, -3, -14, -7, 0, 11, 0, -3, -12, -4, 7, -7, -10, 14, -1, -19, 6, -11, -11, 11, -2, -5, -5, -2, -9, -3, -14, 18, -3, -14, -7, 0, 11, 0, -3, -12, -4, 7, -7, -10, 14};

	/**
	 * Gives 46 for the app-log-seq value argument (23 << 1), and a length of 30 - 23 = 7 wherever
	 * it is passed as lengthArg.
	 */
	private static int KEY_OFFSET = 23;

	private final JSONObject json;

	public SessionLogRecord() {
		this(new JSONObject());
	}

	public SessionLogRecord(JSONObject json) {
		this.json = json;
	}

	/**
	 * Fields are set in parameter order. The Byte named sessionId is stored through setAuthFlag
	 * and read back with getAuthFlag.
	 */
	public SessionLogRecord(Long appLogSeq, Integer instanz, Byte ownerRolle, String nmAuthCertSigPkcs,
			Long ownerId, Byte sessionId, String nmAuthCertSigPkcsTc) {
		this();
		setAppLogSeq(appLogSeq);
		setInstanz(instanz);
		setOwnerRolle(ownerRolle);
		setNmAuthCertSigPkcs(nmAuthCertSigPkcs);
		setOwnerId(ownerId);
		setAuthFlag(sessionId);
		setNmAuthCertSigPkcsTc(nmAuthCertSigPkcsTc);
	}

	public JSONObject getJson() {
		return json;
	}

	public Long getAppLogSeq() {
		try {
			return json.getLong(decodeString(KEY_OFFSET << 1, -ENCODED_BYTES[38], -ENCODED_BYTES[39]));
		} catch (JSONException e) {
			// Every accessor shares this prefix call. One table entry feeds all three parameters,
			// with bits 0x4c OR-ed into the index argument.
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	public void setAppLogSeq(Long appLogSeq) {
		try {
			json.put(decodeString(KEY_OFFSET << 1, -ENCODED_BYTES[38], -ENCODED_BYTES[39]), appLogSeq);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	public Integer getInstanz() {
		try {
			// KEY_OFFSET as lengthArg gives 7 characters. 33 as indexArg sets index to 87 - 33 =
			// 54, so the steps come from entries 55 through 60.
			return json.getInt(decodeString(ENCODED_BYTES[12] - 1, KEY_OFFSET, 33));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	public void setInstanz(Integer instanz) {
		try {
			json.put(decodeString(ENCODED_BYTES[12] - 1, KEY_OFFSET, 33), instanz);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	public Byte getOwnerRolle() {
		try {
			// byteValue drops all but the low 8 bits, e.g. a stored 300 returns 44.
			return new Integer(json.getInt(decodeString(ENCODED_BYTES[12] - 1, ENCODED_BYTES[3], -ENCODED_BYTES[21]))).byteValue();
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	public void setOwnerRolle(Byte ownerRolle) {
		try {
			json.put(decodeString(ENCODED_BYTES[12] - 1, ENCODED_BYTES[3], -ENCODED_BYTES[21]), ownerRolle);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	public String getNmAuthCertSigPkcs() {
		try {
			return json.getString(decodeString(-ENCODED_BYTES[39], ENCODED_BYTES[4], ENCODED_BYTES[24]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	public void setNmAuthCertSigPkcs(String nmAuthCertSigPkcs) {
		try {
			json.put(decodeString(-ENCODED_BYTES[39], ENCODED_BYTES[4], ENCODED_BYTES[24]), nmAuthCertSigPkcs);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	public Long getOwnerId() {
		try {
			return json.getLong(decodeString(-ENCODED_BYTES[40], -ENCODED_BYTES[38], -ENCODED_BYTES[16]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	public void setOwnerId(Long ownerId) {
		try {
			json.put(decodeString(-ENCODED_BYTES[40], -ENCODED_BYTES[38], -ENCODED_BYTES[16]), ownerId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	public Byte getAuthFlag() {
		try {
			// Literal arguments: the length is 30 - 23 = 7 and index starts at 87 - 47 = 40, so
			// the steps come from entries 41 through 46.
			return new Integer(json.getInt(decodeString(36, KEY_OFFSET, 47))).byteValue();
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	public void setAuthFlag(Byte sessionId) {
		try {
			json.put(decodeString(36, KEY_OFFSET, 47), sessionId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	public String getNmAuthCertSigPkcsTc() {
		try {
			return json.getString(decodeString(-ENCODED_BYTES[39], ENCODED_BYTES[45], ENCODED_BYTES[45] | 0x10));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	public void setNmAuthCertSigPkcsTc(String nmAuthCertSigPkcsTc) {
		try {
			json.put(decodeString(-ENCODED_BYTES[39], ENCODED_BYTES[45], ENCODED_BYTES[45] | 0x10), nmAuthCertSigPkcsTc);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[24], ENCODED_BYTES[24], ENCODED_BYTES[24] | 0x4c) + e.getMessage());
		}
	}

	// Rebuilds a string from the delta-encoded byte table.
	private static String decodeString(int valueArg, int lengthArg, int indexArg) {
		// indexArg counts down from 87, so larger arguments start earlier in the table.
		int index = 87 - indexArg;
		int length = 30 - lengthArg;
		int pos = 0;
		byte[] source = ENCODED_BYTES;
		// The start value adds 69 to valueArg, where the other decoders subtract valueArg from
		// 115.
		int value = valueArg + 69;
		byte[] result = new byte[length];
		if (source == null) {
			value = value + length + 2;
		}
		while (true) {
			// pos is advanced before the exit test, so the loop stops right after filling the last
			// slot, without reading past it.
			int current = pos;
			index++;
			pos++;
			result[current] = (byte) value;
			if (pos == length) {
				return new String(result, 0).intern();
			}
			// Each later character adds the next entry plus 2. index was advanced at the top of
			// the pass, so entries from 88 - indexArg onward are used.
			value = value + source[index] + 2;
		}
	}
}
