/*
 * Wraps a JSONObject that holds a session id, an owner id and an owner role byte, and reads or
 * writes that object in place through typed accessors. Every key is produced at run time by decode
 * from a fixed argument triple, and each getter uses the same triple as its setter. Library
 * JSONExceptions become RuntimeExceptions whose message is one decoded prefix plus the original
 * text.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerMessage {
	private static final String SESSION_ID_KEY = "sessionid";
	private static final String OWNER_ID_KEY = "ownerid";
	private static final String OWNER_ROLE_KEY = "ownerrolle";
	private static final byte[] ENCODED_BYTES = {111, 41, -36, -24, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63,
			0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -16, 12, -2, -12, 4, -3, -7, -7, 6,
			-11, -11, 11, -11, -7, 6, -11, -11, 11, -2, -5, -5, -2, -9};
	/**
	 * Not final, and its masked value feeds the session id key triple, so changing it moves that
	 * key.
	 */
	private static int DECODE_SEED = 215;

	/**
	 * Kept by reference, so changes made through getJson or by the supplying caller are what the
	 * getters see.
	 */
	private final JSONObject json;

	public OwnerMessage() {
		this(new JSONObject());
	}

	public OwnerMessage(final JSONObject jsonObject) {
		this.json = jsonObject;
	}

	/**
	 * Fills session id, owner id and role in that order on a fresh object.
	 */
	public OwnerMessage(Long sessionId, Integer ownerId, Byte ownerRole) {
		this();
		this.setSessionId(sessionId);
		this.setOwnerId(ownerId);
		this.setOwnerRole(ownerRole);
	}

	public JSONObject getJson() {
		return this.json;
	}

	public Long getSessionId() {
		try {
			// A missing key makes the library throw JSONException, which is wrapped below.
			return this.json
					.getLong(decode(
							(int) (DECODE_SEED & 63),
							(int) (29),
							(int) (-ENCODED_BYTES[5]))
							.intern());
		} catch (JSONException jsone) {
			// Every catch block in this class builds this same prefix, so each wrapped error
			// starts with one fixed text.
			throw new RuntimeException(decode(
					(int) (ENCODED_BYTES[16]),
					(int) (ENCODED_BYTES[16]),
					(int) (ENCODED_BYTES[16] | 23)).intern()
					+ jsone.getMessage());
		}
	}

	public void setSessionId(Long sessionId) {
		try {
			this.json.put(
					decode(
							(int) (DECODE_SEED & 63),
							(int) (29),
							(int) (-ENCODED_BYTES[5]))
							.intern(),
					sessionId);
		} catch (JSONException jsone) {
			throw new RuntimeException(decode(
					(int) (ENCODED_BYTES[16]),
					(int) (ENCODED_BYTES[16]),
					(int) (ENCODED_BYTES[16] | 23)).intern()
					+ jsone.getMessage());
		}
	}

	public Integer getOwnerId() {
		try {
			return this.json
					.getInt(decode(
							(int) (-ENCODED_BYTES[30]),
							(int) (37),
							(int) (ENCODED_BYTES[16]))
							.intern());
		} catch (JSONException jsone) {
			throw new RuntimeException(decode(
					(int) (ENCODED_BYTES[16]),
					(int) (ENCODED_BYTES[16]),
					(int) (ENCODED_BYTES[16] | 23)).intern()
					+ jsone.getMessage());
		}
	}

	public void setOwnerId(Integer ownerId) {
		try {
			this.json.put(
					decode(
							(int) (-ENCODED_BYTES[30]),
							(int) (37),
							(int) (ENCODED_BYTES[16]))
							.intern(),
					ownerId);
		} catch (JSONException jsone) {
			throw new RuntimeException(decode(
					(int) (ENCODED_BYTES[16]),
					(int) (ENCODED_BYTES[16]),
					(int) (ENCODED_BYTES[16] | 23)).intern()
					+ jsone.getMessage());
		}
	}

	public Byte getOwnerRole() {
		try {
			// Reads the role as an int and narrows it to its low eight bits, so 300 comes back as
			// 44.
			return new Integer(this.json.getInt(decode(
					(int) (-ENCODED_BYTES[30]),
					(int) (ENCODED_BYTES[4]),
					(int) (-ENCODED_BYTES[25])).intern())).byteValue();
		} catch (JSONException jsone) {
			throw new RuntimeException(decode(
					(int) (ENCODED_BYTES[16]),
					(int) (ENCODED_BYTES[16]),
					(int) (ENCODED_BYTES[16] | 23)).intern()
					+ jsone.getMessage());
		}
	}

	public void setOwnerRole(Byte ownerRole) {
		try {
			this.json.put(
					decode(
							(int) (-ENCODED_BYTES[30]),
							(int) (ENCODED_BYTES[4]),
							(int) (-ENCODED_BYTES[25]))
							.intern(),
					ownerRole);
		} catch (JSONException jsone) {
			throw new RuntimeException(decode(
					(int) (ENCODED_BYTES[16]),
					(int) (ENCODED_BYTES[16]),
					(int) (ENCODED_BYTES[16] | 23)).intern()
					+ jsone.getMessage());
		}
	}

	// Rebuilds a string from the difference table in ENCODED_BYTES.
	private static String decode(int p0, int p1, int p2) {
		byte[] encKey = ENCODED_BYTES;
		// Length is p2 + 7, so p2 = 3 gives 10 bytes. A p2 of -7 gives an empty array, and the
		// first write throws.
		int decodedSize = p2 + 7;
		// Here seed holds the current output byte and k the table index. For example, p0 = 5 gives
		// a first byte of 79.
		int seed = p0 * 2 + 69;
		int i = 0;
		int k = p1 + 4;
		byte[] decodedBytes = new byte[decodedSize];

		if (encKey == null) {
			seed = decodedSize + k + 2;
			k += 1;
		}
		do {
			decodedBytes[i++] = (byte) seed;
			if (i == decodedBytes.length)
				return new String(decodedBytes, 0);
			// Adds the entry at k, plus two, to the previous byte, so 100 with an entry of 4 gives
			// 106.
			seed = seed + encKey[k] + 2;
			k += 1;
		} while (true);
	}
}
