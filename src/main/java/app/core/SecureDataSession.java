/*
 * Holds a secure-data session as a JSONObject with Long, Byte, String and string-list fields, each
 * behind a getter and setter pair. Every key is rebuilt per call by decodeString from decodeTable.
 * A JSONException from any accessor is rethrown as a RuntimeException carrying a decoded prefix
 * plus the library message. Lists are copied between Java collections and JSONArray on each get
 * and set.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecureDataSession {
	/**
	 * Read only by decodeString. Each entry is subtracted from the previous output byte, and 2 is
	 * added, to form the next byte.
	 */
	private static final byte[] decodeTable = { 15, 114, 54, -82, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0,
			2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -14, 20, -10, 4, 16, -7, 1, -3, 16, 7, -9, 2,
			-5, 18, -3, -2, -7, 18, -12, 2, 16, -5, 1, 21, -17, 1, 4, 16, -12, 2, 12, -4, 3, 7, 7, 16, 4, -16, 5, 15, 3,
			5, -17, 21, -9, 5, -8, 1 };
	/**
	 * Not final. Several keys and the error prefix are computed from it through bit masks.
	 */
	private static int decodeSeed = 215;
	private static final String EMERGENCY_KEY_NAME = "usenotfallschluessel";
	private static final String SESSION_ID_KEY = "sessionid";
	private static final String STATUS_KEY = "status";
	private static final String SECURE_DATA_LIST_KEY = "securedatalist";
	private static final String CSAM_KEY = "csam";
	private final JSONObject json;

	public SecureDataSession() {
		json = new JSONObject();
	}

	/**
	 * Runs the setters in order. A null securedatalist throws NullPointerException from the
	 * for-each in setSecureDataList.
	 */
	public SecureDataSession(final Long sessionid, final Byte status,
			final Collection<String> securedatalist, final String csam,
			final Byte emergencykey) {
		this();
		setSessionId(sessionid);
		setStatus(status);
		setSecureDataList(securedatalist);
		setCsam(csam);
		setFlag(emergencykey);
	}

	/**
	 * Wraps the given object without copying it, so outside changes show through every getter.
	 */
	public SecureDataSession(final JSONObject json) {
		this.json = json;
	}

	public JSONObject getJson() {
		return json;
	}

	public Long getSessionId() {
		try {
			return json.getLong(decodeString(-decodeTable[79], decodeSeed & 63, decodeTable[30]));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(decodeSeed & 352, decodeTable[16], decodeTable[16])).append(
					e.getMessage()).toString());
		}
	}

	public void setSessionId(final Long sessionid) {
		try {
			json.put(decodeString(-decodeTable[79], decodeSeed & 63, decodeTable[30]), sessionid);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(decodeSeed & 352, decodeTable[16], decodeTable[16])).append(
					e.getMessage()).toString());
		}
	}

	public Byte getStatus() {
		try {
			// Narrows the stored int to a byte, so out-of-range values wrap; for example, 300
			// becomes 44.
			return ((Integer) json.getInt(decodeString(decodeTable[63] + 1, decodeSeed & 63, (decodeSeed & 63) + 1))).byteValue();
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(decodeSeed & 352, decodeTable[16], decodeTable[16])).append(
					e.getMessage()).toString());
		}
	}

	public void setStatus(final Byte status) {
		try {
			json.put(decodeString(decodeTable[63] + 1, decodeSeed & 63, (decodeSeed & 63) + 1), status);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(decodeSeed & 352, decodeTable[16], decodeTable[16])).append(
					e.getMessage()).toString());
		}
	}

	/**
	 * Builds a fresh ArrayList on every call, so changes to the returned list never reach the
	 * JSON.
	 */
	public Collection<String> getSecureDataList() {
		try {
			final Collection<String> securedatalist = new ArrayList<String>();
			final JSONArray securedatalistjson = json.getJSONArray(decodeString(decodeTable[16], decodeTable[16] | 23 , decodeTable[37]));
			for (int i = 0; i < securedatalistjson.length(); i++) {
				securedatalist.add(securedatalistjson.getString(i));
			}
			return securedatalist;
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(decodeSeed & 352, decodeTable[16], decodeTable[16])).append(
					e.getMessage()).toString());
		}
	}

	/**
	 * Replaces the stored array with a new one built from the collection. An empty collection
	 * stores an empty array rather than removing the key.
	 */
	public void setSecureDataList(final Collection<String> securedatalist) {
		try {
			final JSONArray securedatalistjson = new JSONArray();
			for (final String entry : securedatalist) {
				securedatalistjson.put(entry);
			}
			json.put(decodeString(decodeTable[16], decodeTable[16] | 23 , decodeTable[37]), securedatalistjson);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(decodeSeed & 352, decodeTable[16], decodeTable[16])).append(
					e.getMessage()).toString());
		}
	}

	public String getCsam() {
		try {
			return json.getString(decodeString(35, decodeTable[0], 26));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(decodeSeed & 352, decodeTable[16], decodeTable[16])).append(
					e.getMessage()).toString());
		}
	}

	public void setCsam(final String csam) {
		try {
			json.put(decodeString(35, decodeTable[0], 26), csam);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(decodeSeed & 352, decodeTable[16], decodeTable[16])).append(
					e.getMessage()).toString());
		}
	}

	public Byte getFlag() {
		try {
			return ((Integer) json.getInt(decodeString(32, 24, -decodeTable[35]))).byteValue();
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(decodeSeed & 352, decodeTable[16], decodeTable[16])).append(
					e.getMessage()).toString());
		}
	}

	public void setFlag(final Byte emergencykey) {
		try {
			json.put(decodeString(32, 24, -decodeTable[35]), emergencykey);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(decodeSeed & 352, decodeTable[16], decodeTable[16])).append(
					e.getMessage()).toString());
		}
	}

	// Rebuilds a string from the difference-encoded table
	private static String decodeString(int maxCount, int initialGuess, int conservatism) {
		// Output length is 30 - conservatism. It must be at least 1, because index 0 is written
		// unconditionally; conservatism 20 gives 10 bytes.
		byte[] decodedBytes = new byte[30 - conservatism];
		// Holds the running byte value here, not an index. It starts at 69 + 2 * initialGuess.
		int availableDecodingSpace = 69 + initialGuess * 2;
		// Serves as the table index. After the increment below, the first read is at 68 -
		// maxCount, so maxCount 60 reads from index 8 onward.
		int inputPosition = 67 - maxCount;

		if (decodeTable == null)
			availableDecodingSpace = ((inputPosition + (-decodedBytes.length)) + 2);

		inputPosition++;
		decodedBytes[0] = (byte) availableDecodingSpace;

		for (int i = 1; i < decodedBytes.length; i++) {
			// Each step computes next = previous - table entry + 2, with the int truncated to a
			// byte on write.
			availableDecodingSpace = availableDecodingSpace + (-decodeTable[inputPosition]) + 2;
			inputPosition++;
			decodedBytes[i] = (byte) availableDecodingSpace;

		}

		// Uses the same hibyte-0 conversion and interning as EntitlementRecord, so equal keys
		// share one String instance.
		return new String(decodedBytes, 0).intern();
	}
}
