/*
 * Holds one entitlement record as a JSONObject and exposes each field through a getter and setter
 * pair. Each pair reads or writes one key. The key's name is rebuilt on every call by
 * decodeString, from decodeTable and three integer arguments. Any JSONException is rethrown as a
 * RuntimeException whose message is a fixed decoded prefix followed by the library's message. The
 * wrapped object is the only instance state, so a getter sees whatever the matching setter, or
 * outside code holding the same JSONObject, last stored.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementRecord {
	/**
	 * Read only by decodeString. Each entry, plus 2, is added to the previous output byte to form
	 * the next one. Every index a key computation reaches must stay inside this array, or
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private static final byte[] decodeTable = { 29, -115, -103, 125, 1, 11, -5, 1, -13, 0, -7, 43, -2, -5, 1, -84, 85,
			-17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -4, -19, 11,
			3, -20, 8, 7, -13, 4, -3, 3, -17, -5, 17, -17, 7, 3, 3, -1, -21, 11, 10, -16, 12, -2, -12, 4, -3, -7, -7,
			6, -11, -11, 11, -11, -7, 13, -2, -4, 5, -10, -2, -10, 11, -8, 18, -12, 1, -13, 0, -7, 6, -11, -11, 11, -2,
			-5, -5, -2, -9, 7, 4, -13, 9, -10, -9, 6, -10, 7, 4, -18, -5, 17, -21, 0, 6, 0, 13, -2, -3, 1, -13, 0, -7,
			0, -5, -13, 9, 1, -13, 0, -7, 1, 11, -6, 5, -10, -2, -10, 11, 0, -5, -13, 8, 5, -10, -2, -10, 11, 7, 4,
			-13, 9, -10, -9, 6, -10, 7, 4, -18, -5, 17, -21, 10, -14, 0, 7, 4, -13, 9, -10, -9, 6, -10, 7, 4, -18, -5,
			17, -21 };
	/**
	 * Not final, and masked with constants in several key computations, so any write to it changes
	 * every key derived from it.
	 */
	private static int decodeSeed = 117;
	private static final String BER_ORG_ID_KEY = "berorgid";
	private static final String BER_NUMBER_KEY = "bernummer";
	private static final String PROD_FLAG_KEY = "prodorgid";
	private static final String APP_FLAG_KEY = "appnummer";
	private static final String PROD_ORG_ID_KEY = "keyorgid";
	private static final String BER_ID_KEY = "entitlementdatackm";
	private static final String PROD_ID_KEY = "entitlementdata";
	private static final String OWNER_ID_KEY = "sessionid";
	private static final String OWNER_TYPE_KEY = "entitlementdatamac";
	private static final String ENTITLEMENT_DATA_KEY = "transaktionsdaten";
	private static final String ENTITLEMENT_DATA_MAC_KEY = "ownerid";
	private static final String TRANSACTION_DATA_KEY = "ownerrolle";
	private static final String APP_ORG_ID_KEY = "prodnummer";
	private static final String PROD_NUMBER_KEY = "instanz";
	private static final String APP_NUMBER_KEY_2 = "apporgid";
	/**
	 * Accessors work on this object directly rather than on a copy, so its contents are shared
	 * with any caller holding the same reference.
	 */
	private final JSONObject json;

	/**
	 * Starts empty, so every getter throws until its matching setter has run.
	 */
	public EntitlementRecord() {
		json = new JSONObject();
	}

	/**
	 * Delegates to this() and then runs each setter once, in the order listed. With org.json,
	 * putting a null value removes the key, so a null argument leaves that field unset and its
	 * getter throws.
	 */
	public EntitlementRecord(final Long berOrgId, final Integer berNumber, final Byte prodFlag, final Byte appFlag,
			final Long prodOrgId, final Long appOrgId, final Long berId, final Long prodId, final Long appNumber,
			final Long ownerId, final Long ownerType, final String entitlementData, final String appOrgId2,
			final String prodNumber, final String appNumber2) {
		this();
		setBerOrgId(berOrgId);
		setBerNumber(berNumber);
		setProdFlag(prodFlag);
		setInstanceFlag(appFlag);
		setProdOrgId(prodOrgId);
		setAppNumber(appOrgId);
		setEntitlementDataCkm(berId);
		setOwnerId(prodId);
		setEntitlementData(appNumber);
		setEntitlementDataMac(ownerId);
		setTransactionData(ownerType);
		setOwnerRole(entitlementData);
		setProdNumber(appOrgId2);
		setInstanceName(prodNumber);
		setAppOrgId(appNumber2);
	}

	/**
	 * Keeps the given reference without copying it. A null argument makes every accessor fail with
	 * NullPointerException, which the JSONException handlers do not catch.
	 */
	public EntitlementRecord(final JSONObject json) {
		this.json = json;
	}

	/**
	 * Returns the live object, so edits made through it are visible to this record's getters.
	 */
	public JSONObject getJson() {
		return json;
	}

	/**
	 * Recomputes the key on each call. A missing key, or a value that is not numeric, raises
	 * JSONException, which is rethrown as RuntimeException with only the message text kept.
	 */
	public Long getBerOrgId() {
		try {
			return json.getLong(decodeString(104, -decodeTable[12], -decodeTable[12] | 44));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	/**
	 * Must pass exactly the same three decodeString arguments as getBerOrgId. A mismatch would
	 * write one key and read another.
	 */
	public void setBerOrgId(final Long berorgid) {
		try {
			json.put(decodeString(104, -decodeTable[12], -decodeTable[12] | 44), berorgid);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public Integer getBerNumber() {
		try {
			return json.getInt(decodeString(decodeSeed & 488, decodeTable[9], decodeTable[9] | 42));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public void setBerNumber(final Integer bernummer) {
		try {
			json.put(decodeString(decodeSeed & 488, decodeTable[9], decodeTable[9] | 42), bernummer);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	/**
	 * Reads an int and narrows it to a byte, so values outside -128..127 wrap; for example, a
	 * stored 200 comes back as -56.
	 */
	public Byte getProdFlag() {
		try {
			return ((Integer) json.getInt(decodeString(75, decodeTable[43], decodeTable[11] - 1))).byteValue();
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	/**
	 * Stores the Byte as a JSON number, so a value set here always reads back unchanged through
	 * getProdFlag.
	 */
	public void setProdFlag(final Byte passwordflag) {
		try {
			json.put(decodeString(75, decodeTable[43], decodeTable[11] - 1), passwordflag);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	/**
	 * Narrows the same way as getProdFlag, so only values within byte range survive a round trip
	 * from JSON supplied elsewhere.
	 */
	public Byte getInstanceFlag() {
		try {
			return ((Integer) json.getInt(decodeString(110, decodeTable[9], decodeTable[9] | 36))).byteValue();
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public void setInstanceFlag(final Byte emergencykey) {
		try {
			json.put(decodeString(110, decodeTable[9], decodeTable[9] | 36), emergencykey);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public Long getProdOrgId() {
		try {
			return json.getLong(decodeString(162, decodeTable[4], decodeTable[0]));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public void setProdOrgId(final Long keyorgid) {
		try {
			json.put(decodeString(162, decodeTable[4], decodeTable[0]), keyorgid);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public Long getAppNumber() {
		try {
			return json.getLong(decodeString(34, -decodeTable[12], decodeTable[0]));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public void setAppNumber(final Long apporgid) {
		try {
			json.put(decodeString(34, -decodeTable[12], decodeTable[0]), apporgid);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	/**
	 * The first and third arguments both depend on decodeTable[11], so editing that entry moves
	 * this key and changes its length together.
	 */
	public Long getEntitlementDataCkm() {
		try {
			return json.getLong(decodeString(decodeTable[11] - 1, -decodeTable[12], decodeTable[11]));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public void setEntitlementDataCkm(final Long entitlementdatackm) {
		try {
			json.put(decodeString(decodeTable[11] - 1, -decodeTable[12], decodeTable[11]), entitlementdatackm);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public Long getOwnerId() {
		try {
			return json.getLong(decodeString(26, decodeTable[43], decodeTable[11]));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public void setOwnerId(final Long sessionid) {
		try {
			json.put(decodeString(26, decodeTable[43], decodeTable[11]), sessionid);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	/**
	 * The first argument is decodeSeed & 187, so this key follows the current value of the mutable
	 * decodeSeed.
	 */
	public Long getEntitlementData() {
		try {
			return json.getLong(decodeString(decodeSeed & 187, decodeTable[4], -decodeTable[39]));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public void setEntitlementData(final Long entitlementdata) {
		try {
			json.put(decodeString(decodeSeed & 187, decodeTable[4], -decodeTable[39]), entitlementdata);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public Long getEntitlementDataMac() {
		try {
			return json.getLong(decodeString(90, -decodeTable[12], -decodeTable[39]));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public void setEntitlementDataMac(final Long entitlementdatamac) {
		try {
			json.put(decodeString(90, -decodeTable[12], -decodeTable[39]), entitlementdatamac);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public Long getTransactionData() {
		try {
			return json.getLong(decodeString(82, decodeTable[4], 38));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public void setTransactionData(final Long transaktionsdaten) {
		try {
			json.put(decodeString(82, decodeTable[4], 38), transaktionsdaten);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	/**
	 * Shares its second and third arguments with getInstanceName. The two keys differ only through
	 * the first argument.
	 */
	public String getOwnerRole() {
		try {
			return json.getString(decodeString(decodeTable[34], decodeTable[5], decodeSeed & 168));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public void setOwnerRole(final String ownerrolle) {
		try {
			json.put(decodeString(decodeTable[34], decodeTable[5], decodeSeed & 168), ownerrolle);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public String getProdNumber() {
		try {
			return json.getString(decodeString(decodeTable[9], decodeTable[45], decodeTable[45] << 2));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public void setProdNumber(final String prodnummer) {
		try {
			json.put(decodeString(decodeTable[9], decodeTable[45], decodeTable[45] << 2), prodnummer);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public String getInstanceName() {
		try {
			return json.getString(decodeString(decodeTable[36], decodeTable[5], decodeSeed & 168));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public void setInstanceName(final String instanz) {
		try {
			json.put(decodeString(decodeTable[36], decodeTable[5], decodeSeed & 168), instanz);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	/**
	 * Returns the stored value as a String, not as a number like the Long-valued accessors.
	 */
	public String getAppOrgId() {
		try {
			return json.getString(decodeString(decodeTable[3] + 1, decodeTable[61], decodeTable[61] | 37));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	public void setAppOrgId(final String apporgid) {
		try {
			json.put(decodeString(decodeTable[3] + 1, decodeTable[61], decodeTable[61] | 37), apporgid);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(155, 23, decodeTable[9])).append(
					e.getMessage()).toString());
		}
	}

	// Rebuilds a string from the difference-encoded table
	private static String decodeString(int maxCount, int initialGuess, int conservatism) {
		// Counts the bytes written so far. It also serves as the stop condition against the output
		// length.
		int outputPosition = 0;
		// Output length is initialGuess + 7. It must be at least 1, because a byte is written
		// before the length is checked; initialGuess 2 gives 9 bytes.
		byte[] decodedBytes = new byte[initialGuess + 7];
		// Serves as the table index. It starts at 165 - maxCount and is incremented before each
		// read, so maxCount 104 makes the first read at index 62.
		int availableDecodingSpace = (165 - maxCount + (-0));
		// Becomes the first output byte. For example, conservatism 2 starts the string at value
		// 71.
		int inputPosition = (conservatism + 69);

		if (decodeTable == null)
			inputPosition = availableDecodingSpace + decodedBytes.length + 2;

		while (true) {
			// The cast keeps only the low 8 bits of the running int value.
			decodedBytes[outputPosition++] = (byte) inputPosition;
			if (outputPosition == decodedBytes.length)
				return new String(decodedBytes, 0).intern();
			availableDecodingSpace = (availableDecodingSpace + 1);
			// Each step computes next = previous + table entry + 2. The running value is an int
			// and is truncated only by the cast on write.
			inputPosition = inputPosition + decodeTable[availableDecodingSpace] + 2;
		}
	}
}
