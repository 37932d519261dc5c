/*
 * Wraps one JSONObject as a record of ten fields, each read and written through a typed getter and
 * setter pair. Each accessor builds its key at call time with decodeString from the static delta
 * table, and a getter and its setter pass the same three arguments, so both reach the same key.
 * The full constructor starts from an empty object and runs every setter in turn. JSON failures
 * surface as RuntimeException, whose message is a decoded prefix followed by the JSONException
 * text.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogRecord {

	private static final String datenzeigerKey = "datenzeiger";
	private static final String pvidKey = "pvid";
	private static final String kvpidKey = "kvpid";
	private static final String applogseqKey = "applogseq";
	private static final String berdatenKey = "berdaten";
	private static final String cnmKey = "cnm";
	private static final String priosKey = "prios";
	private static final String prodkeyidKey = "prodkeyid";
	private static final String abldatenKey = "abldaten";
	private static final String sessionIdKey = "sessionid";
	private static final byte[] encodedBytes = {92, 122, -39, -5, -1, -11, 16, 5, -17, 17, -7, -13, 2, 6, -1, 10, -10, 16, -10, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 0, 11, -4, -2, -9, 3, -4, 15, 7, 0, 5, 13, -5, 8, -18, 18, 7, 16, -12, 2, 12, -4, 3, 7, 7, -9, 8, 9, 7, 1, -8, 10, 5, -17, 17, -7, 5, -17, 17, -7, -10, 23, -2, 4, 4, -11};
	private static int decodeSeed = 140;

	/**
	 * The backing object is held, not copied, so the instance given to the JSONObject constructor
	 * and the one returned by getJson both see every change made through the setters.
	 */
	private final JSONObject json;

	public AppLogRecord() {
		this(new JSONObject());
	}

	public AppLogRecord(JSONObject json) {
		this.json = json;
	}

	public AppLogRecord(
		String datenzeiger,
		String pvid,
		String kvpid,
		String berdaten,
		Byte cnm,
		Long applogseq,
		Long prios,
		Long prodkeyid,
		Long sessionId,
		Long abldaten)
	{
		// Starting from the no-argument constructor gives the setters an empty object. A null
		// argument is put as null, which org.json treats as removing the key, so that field's
		// getter then throws.
		this();
		setDatenzeiger(datenzeiger);
		setPvid(pvid);
		setKvpid(kvpid);
		setBerdaten(berdaten);
		setCnm(cnm);
		setApplogseq(applogseq);
		setPrios(prios);
		setProdkeyid(prodkeyid);
		setSessionId(sessionId);
		setAbldaten(abldaten);
	}

	public JSONObject getJson() {
		return json;
	}

	public String getDatenzeiger() {
		try {
			// getString throws JSONException when the key is absent. Here it becomes a
			// RuntimeException that carries only the message text; the original exception is not
			// attached as the cause.
			return json.getString(decodeString(encodedBytes[47] + 1, encodedBytes[89] - 1, encodedBytes[31]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public void setDatenzeiger(String datenzeiger) {
		try {
			// Uses exactly the same decodeString arguments as getDatenzeiger, so changing one
			// without the other would write a key that the getter never reads.
			json.put(decodeString(encodedBytes[47] + 1, encodedBytes[89] - 1, encodedBytes[31]), datenzeiger);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public String getPvid() {
		try {
			return json.getString(decodeString(30, 27, encodedBytes[41]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public void setPvid(String pvid) {
		try {
			json.put(decodeString(30, 27, encodedBytes[41]), pvid);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public String getKvpid() {
		try {
			return json.getString(decodeString(-encodedBytes[19], 25, 44));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public void setKvpid(String kvpid) {
		try {
			json.put(decodeString(-encodedBytes[19], 25, 44), kvpid);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public String getBerdaten() {
		try {
			return json.getString(decodeString(encodedBytes[47], encodedBytes[89] - 1, 73));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public void setBerdaten(String berdaten) {
		try {
			json.put(decodeString(encodedBytes[47], encodedBytes[89] - 1, 73), berdaten);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public Byte getCnm() {
		try {
			// The stored int is cut to its low eight bits, so a stored 300 comes back as 44 and
			// 200 as -56; values in -128..127 round-trip unchanged.
			return new Integer(json.getInt(decodeString(31, 19, 80))).byteValue();
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public void setCnm(Byte cnm) {
		try {
			json.put(decodeString(31, 19, 80), cnm);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public Long getApplogseq() {
		try {
			// getLong yields a primitive long that is boxed to Long, so this getter never returns
			// null; a missing key throws instead.
			return json.getLong(decodeString(-encodedBytes[19], 26, 50));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public void setApplogseq(Long applogseq) {
		try {
			// The boxed Long selects put(String, Object), so a null applogseq is accepted rather
			// than failing on unboxing.
			json.put(decodeString(-encodedBytes[19], 26, 50), applogseq);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public Long getPrios() {
		try {
			return json.getLong(decodeString(38, 25, 69));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public void setPrios(Long prios) {
		try {
			json.put(decodeString(38, 25, 69), prios);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public Long getProdkeyid() {
		try {
			return json.getLong(decodeString(-encodedBytes[19], encodedBytes[45], encodedBytes[45] | 0x20));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public void setProdkeyid(Long prodkeyid) {
		try {
			json.put(decodeString(-encodedBytes[19], encodedBytes[45], encodedBytes[45] | 0x20), prodkeyid);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public Long getSessionId() {
		try {
			return json.getLong(decodeString(46, encodedBytes[45], encodedBytes[45] | 0x28));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public void setSessionId(Long sessionId) {
		try {
			json.put(decodeString(46, encodedBytes[45], encodedBytes[45] | 0x28), sessionId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public Long getAbldaten() {
		try {
			return json.getLong(decodeString(encodedBytes[47], encodedBytes[45], encodedBytes[56]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	public void setAbldaten(Long abldaten) {
		try {
			json.put(decodeString(encodedBytes[47], encodedBytes[45], encodedBytes[56]), abldaten);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[31], encodedBytes[31], encodedBytes[55]) + e.getMessage());
		}
	}

	// Builds a string by accumulating deltas from the encoded byte table.
	private static String decodeString(int alpha, int gamma, int beta) {
		// Starting four entries past beta makes data[beta + 4] the first delta read. beta + size +
		// 2 must stay below the table length, or the loop throws ArrayIndexOutOfBoundsException.
		int index = beta + 4;
		// gamma sets the length, so gamma 20 gives 10 characters. gamma must stay below 30: at 30
		// the buffer is empty and the first write throws, and above 30 the array size is negative.
		int size = 30 - gamma;
		// alpha fixes the first character's code as alpha + 69, and every later character is
		// derived from it.
		int value = alpha + 69;
		int shift = 0;
		byte[] data = encodedBytes;
		byte[] buffer = new byte[size];
		if (data == null) {
			int previous = index;
			index++;
			value = previous - value + 2;
		}
		while (true) {
			buffer[shift++] = (byte) value;
			if (shift == size) {
				// With high byte 0, this String constructor maps each byte to the char with code
				// byte & 0xff, so a value of -1 becomes char 255. intern makes repeated calls for
				// one key return the same String object.
				return new String(buffer, 0).intern();
			}
			byte delta = data[index];
			index++;
			// Each character is the previous code minus the table entry plus two, so a value of
			// 100 followed by an entry of 5 gives 97. One wrong entry shifts every later
			// character.
			value = value - delta + 2;
		}
	}

}
