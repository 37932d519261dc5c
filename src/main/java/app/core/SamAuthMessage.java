/*
 * Wraps a JSONObject with seven fields: a session id, a status byte and five strings. Typed
 * accessors read and write that object in place. Each key comes from decode with a fixed triple,
 * and each getter passes the same triple as its setter, so they address one key. The shared decode
 * routine interns its result before returning. JSONExceptions are rethrown as RuntimeExceptions
 * prefixed by one decoded text that every accessor uses.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SamAuthMessage {
	private static final String SAM_ID_KEY = "idsam";
	private static final String ID_NM_KEY = "idnm";
	private static final String SAM_AUTH_CERT_TC_KEY = "samauthcertsigpkcstc";
	private static final String SESSION_ID_KEY = "sessionid";
	private static final String STATUS_KEY = "status";
	private static final String SAM_AUTH_CERT_PKCS_KEY = "samauthcertsigpkcs";
	private static final String CSAM_KEY = "csam";
	/**
	 * Difference table for decode. In this class each entry is subtracted rather than added, so
	 * the table is tied to this decode and is not interchangeable with the tables of the other
	 * message classes.
	 */
	private static final byte[] ENCODED_BYTES = {71, 15, 114, 23, 7, -8, 3, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71,
			-63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 20, -10, 14, -18, 3, 14, 7, 0, -11,
			0, 3, 12, 4, -7, 7, 10, -14, 1, 19, -14, 20, -10, 7, -13, 20, -10, 1, 21, -17, 1, 4, 20, -10, 14, -18, 3,
			14, 7, 0, -11, 0, 3, 12, 4, -7, 7, 10, -14, 16, -12, 2, 12, -4, 3, 7, 7};
	private static int DECODE_SEED = 102;

	/**
	 * Kept by reference, so the supplying caller and getJson share the same live fields.
	 */
	private final JSONObject json;

	public SamAuthMessage() {
		this(new JSONObject());
	}

	public SamAuthMessage(final JSONObject jsonObject) {
		this.json = jsonObject;
	}

	/**
	 * Parameters map to setters by position, not by name: samId is stored through setSamAuthCert
	 * and url through setIdNm. All seven setters run in this order on a fresh object, and any one
	 * of them can throw RuntimeException.
	 */
	public SamAuthMessage(Long sessionId, Byte status, String samAuthCertPkcs, String csam, String samId, String url,
			String tc) {
		this();
		this.setSessionId(sessionId);
		this.setStatus(status);
		this.setSamAuthCertPkcs(samAuthCertPkcs);
		this.setCsam(csam);
		this.setSamAuthCert(samId);
		this.setIdNm(url);
		this.setSamAuthCertTc(tc);
	}

	public JSONObject getJson() {
		return this.json;
	}

	public Long getSessionId() {
		try {
			// Same triple as setSessionId, so this reads what that setter writes.
			return this.json.getLong(decode((int) (ENCODED_BYTES[9]), (int) (ENCODED_BYTES[9] | 74),
					(int) (ENCODED_BYTES[19])));
		} catch (JSONException jsone) {
			// Every catch block in this class uses this one triple, so each wrapped error starts
			// with the same prefix before the library message.
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	public void setSessionId(Long sessionId) {
		try {
			this.json.put(
					decode((int) (ENCODED_BYTES[9]), (int) (ENCODED_BYTES[9] | 74),
							(int) (ENCODED_BYTES[19])),
					sessionId);
		} catch (JSONException jsone) {
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	public Byte getStatus() {
		try {
			int statusInt = this.json.getInt(decode((int) (ENCODED_BYTES[8]), (int) (57),
					(int) (ENCODED_BYTES[19])));
			// Keeps the low eight bits of the stored int, so 200 comes back as -56.
			return Integer.valueOf(statusInt).byteValue();
		} catch (JSONException jsone) {
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	public void setStatus(Byte status) {
		try {
			this.json.put(
					decode((int) (ENCODED_BYTES[8]), (int) (57), (int) (ENCODED_BYTES[19])),
					status);
		} catch (JSONException jsone) {
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	public String getSamAuthCertPkcs() {
		try {
			// Matches the triple in setSamAuthCertPkcs.
			return this.json.getString(decode((int) (ENCODED_BYTES[38]), (int) (ENCODED_BYTES[38] | 48),
					(int) (ENCODED_BYTES[19])));
		} catch (JSONException jsone) {
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	public void setSamAuthCertPkcs(String samAuthCertPkcs) {
		try {
			this.json.put(
					decode((int) (ENCODED_BYTES[38]), (int) (ENCODED_BYTES[38] | 48),
							(int) (ENCODED_BYTES[19])),
					samAuthCertPkcs);
		} catch (JSONException jsone) {
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	public String getCsam() {
		try {
			// Matches the triple in setCsam.
			return this.json.getString(decode((int) (ENCODED_BYTES[19]), (int) (ENCODED_BYTES[19] | 50),
					(int) (-ENCODED_BYTES[5])));
		} catch (JSONException jsone) {
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	public void setCsam(String csam) {
		try {
			this.json.put(
					decode((int) (ENCODED_BYTES[19]), (int) (ENCODED_BYTES[19] | 50),
							(int) (-ENCODED_BYTES[5])),
					csam);
		} catch (JSONException jsone) {
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	public String getSamAuthCert() {
		try {
			// Matches the triple in setSamAuthCert, which the constructor feeds from samId.
			return this.json.getString(decode((int) (ENCODED_BYTES[14]), (int) (ENCODED_BYTES[14] | 52),
					(int) (ENCODED_BYTES[9])));
		} catch (JSONException jsone) {
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	public void setSamAuthCert(String samAuthCert) {
		try {
			this.json.put(
					decode((int) (ENCODED_BYTES[14]), (int) (ENCODED_BYTES[14] | 52),
							(int) (ENCODED_BYTES[9])),
					samAuthCert);
		} catch (JSONException jsone) {
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	public String getIdNm() {
		try {
			// Matches the triple in setIdNm, which the constructor feeds from url.
			return this.json.getString(decode((int) (ENCODED_BYTES[19]), (int) (ENCODED_BYTES[10]),
					(int) (ENCODED_BYTES[9])));
		} catch (JSONException jsone) {
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	public void setIdNm(String idNm) {
		try {
			this.json.put(
					decode((int) (ENCODED_BYTES[19]), (int) (ENCODED_BYTES[10]),
							(int) (ENCODED_BYTES[9])),
					idNm);
		} catch (JSONException jsone) {
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	public String getSamAuthCertTc() {
		try {
			// Matches the triple in setSamAuthCertTc.
			return this.json.getString(decode((int) (ENCODED_BYTES[84]), (int) (ENCODED_BYTES[84] | 15),
					(int) (ENCODED_BYTES[19])));
		} catch (JSONException jsone) {
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	public void setSamAuthCertTc(String samAuthCertTc) {
		try {
			this.json.put(
					decode((int) (ENCODED_BYTES[84]), (int) (ENCODED_BYTES[84] | 15),
							(int) (ENCODED_BYTES[19])),
					samAuthCertTc);
		} catch (JSONException jsone) {
			throw new RuntimeException(
					decode((int) (26), (int) (ENCODED_BYTES[8]), (int) (ENCODED_BYTES[3])) + jsone.getMessage());
		}
	}

	// Rebuilds a string from the difference table in ENCODED_BYTES.
	private static String decode(int p0, int p1, int p2) {
		// First output byte is 115 - p2 * 2, so p2 = 4 gives 107.
		int k = 115 - p2 * 2;
		int i = 0;
		byte[] encKey = ENCODED_BYTES;
		// Length is p0 + 4, so p0 = 1 gives 5 bytes. A p0 of -4 gives an empty array, and the
		// first write throws.
		int decodedSize = p0 + 4;
		// seed is the table index. It is increased at the top of each pass before use, so the
		// first difference comes from entry p1 + 5.
		int seed = p1 + 4;
		byte[] decodedBytes = new byte[decodedSize];

		if (encKey == null)
			k = decodedSize + -k + 2;

		do {
			seed += 1;
			// The byte cast keeps only the low eight bits of k.
			decodedBytes[i++] = (byte) k;
			if (i == decodedSize)
				return new String(decodedBytes, 0).intern();

			// The entry is subtracted and then two is added, so 100 followed by an entry of -3
			// gives 105.
			k = k + -encKey[seed] + 2;
		} while (true);
	}
}
