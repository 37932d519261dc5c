/*
 * Wraps a JSONObject as a typed record of six barcode fields. Each getter/setter pair rebuilds its
 * JSON key on every call from this class's own byte table through decodeString. Both methods of a
 * pair pass the same arguments, so they address one key. Library JSONExceptions are rethrown
 * unchecked behind a decoded message prefix. The wrapped object is the only state, and it is
 * shared by reference with whoever supplied it.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeRecord {
	private static final String SAM_NR = "samnr";
	private static final String SEQUENZ_NR = "sequenznr";
	private static final String SESSION_ID = "sessionid";
	private static final String STATUS = "status";
	private static final String BARCODE_DATA = "barcodedata";
	private static final String BARCODE_RAW_DATA = "barcoderawdata";

	/**
	 * Read only by this class's decoder. Entries serve both as step values and, through
	 * ENCODED_BYTES[n] arguments, as the parameters that select each key, so editing one entry can
	 * move several keys at once.
	 */
	private static final byte[] ENCODED_BYTES = {27, -77, 43, 93, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -1, -21, 17, -1, -4, -16, 10, 2, -18, 7, 10, -14, 2, -16, 12, -2, -12, 4, -3, -7, -7, -3, 15, -17, 10, -13, -1, -3, -5, 17, -21, -3, 15, -17, 10, -13, -1, 11, -19, 20, -21, -5, 17, -21, -20, 10, -1, 2};

	/**
	 * Feeds only the barcode-data key (47 + 2 = 49) and the sequence-number key (47 & 0xf1 = 33).
	 */
	private static int KEY_OFFSET = 47;

	private final JSONObject json;

	public BarcodeRecord() {
		this(new JSONObject());
	}

	public BarcodeRecord(JSONObject json) {
		// Stores the reference as given, so writes through setters are visible to the code that
		// passed the object in.
		this.json = json;
	}

	public BarcodeRecord(Long sessionId, Byte status, String barcodeData, String barcodeRawData, Long samNr, Long sequenzNr) {
		this();
		setSessionId(sessionId);
		setStatus(status);
		setBarcodeData(barcodeData);
		setBarcodeRawData(barcodeRawData);
		setSamNr(samNr);
		setSequenzNr(sequenzNr);
	}

	public JSONObject getJson() {
		return json;
	}

	public Long getSessionId() {
		try {
			return json.getLong(decodeString(-ENCODED_BYTES[31], ENCODED_BYTES[16], ENCODED_BYTES[50]));
		} catch (JSONException e) {
			// The literal 25 fixes the prefix at 30 characters, because this decoder adds 5 to
			// lengthArg.
			throw new RuntimeException(decodeString(ENCODED_BYTES[11], ENCODED_BYTES[11] & 0x2e, 25) + e.getMessage());
		}
	}

	public void setSessionId(Long sessionId) {
		try {
			json.put(decodeString(-ENCODED_BYTES[31], ENCODED_BYTES[16], ENCODED_BYTES[50]), sessionId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[11], ENCODED_BYTES[11] & 0x2e, 25) + e.getMessage());
		}
	}

	public Byte getStatus() {
		try {
			// byteValue keeps the low 8 bits of the stored int, so a status stored as 130 reads
			// back as -126.
			return new Integer(json.getInt(decodeString(-ENCODED_BYTES[32], ENCODED_BYTES[16], ENCODED_BYTES[7]))).byteValue();
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[11], ENCODED_BYTES[11] & 0x2e, 25) + e.getMessage());
		}
	}

	public void setStatus(Byte status) {
		try {
			json.put(decodeString(-ENCODED_BYTES[32], ENCODED_BYTES[16], ENCODED_BYTES[7]), status);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[11], ENCODED_BYTES[11] & 0x2e, 25) + e.getMessage());
		}
	}

	public String getBarcodeData() {
		try {
			return json.getString(decodeString(KEY_OFFSET + 2, ENCODED_BYTES[29], -ENCODED_BYTES[24]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[11], ENCODED_BYTES[11] & 0x2e, 25) + e.getMessage());
		}
	}

	public void setBarcodeData(String barcodeData) {
		try {
			json.put(decodeString(KEY_OFFSET + 2, ENCODED_BYTES[29], -ENCODED_BYTES[24]), barcodeData);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[11], ENCODED_BYTES[11] & 0x2e, 25) + e.getMessage());
		}
	}

	public String getBarcodeRawData() {
		try {
			return json.getString(decodeString(59, ENCODED_BYTES[29], -ENCODED_BYTES[13]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[11], ENCODED_BYTES[11] & 0x2e, 25) + e.getMessage());
		}
	}

	public void setBarcodeRawData(String barcodeRawData) {
		try {
			json.put(decodeString(59, ENCODED_BYTES[29], -ENCODED_BYTES[13]), barcodeRawData);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[11], ENCODED_BYTES[11] & 0x2e, 25) + e.getMessage());
		}
	}

	public Long getSamNr() {
		try {
			// 72 plus the decoder's offset of 4 sets index to 76, and the first step comes from
			// entry 77 because the loop advances before reading.
			return json.getLong(decodeString(72, ENCODED_BYTES[16], ENCODED_BYTES[16]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[11], ENCODED_BYTES[11] & 0x2e, 25) + e.getMessage());
		}
	}

	public void setSamNr(Long samNr) {
		try {
			json.put(decodeString(72, ENCODED_BYTES[16], ENCODED_BYTES[16]), samNr);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[11], ENCODED_BYTES[11] & 0x2e, 25) + e.getMessage());
		}
	}

	public Long getSequenzNr() {
		try {
			return json.getLong(decodeString(KEY_OFFSET & 0xf1, ENCODED_BYTES[16], ENCODED_BYTES[50]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[11], ENCODED_BYTES[11] & 0x2e, 25) + e.getMessage());
		}
	}

	public void setSequenzNr(Long sequenzNr) {
		try {
			json.put(decodeString(KEY_OFFSET & 0xf1, ENCODED_BYTES[16], ENCODED_BYTES[50]), sequenzNr);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(ENCODED_BYTES[11], ENCODED_BYTES[11] & 0x2e, 25) + e.getMessage());
		}
	}

	// Rebuilds a string from the delta-encoded byte table.
	private static String decodeString(int indexArg, int valueArg, int lengthArg) {
		int pos = 0;
		// The start value uses the same 115 base as the authorization decoder.
		int value = 115 - valueArg;
		// Here length grows with lengthArg, where the other two decoders subtract lengthArg from
		// 30.
		int length = lengthArg + 5;
		int index = indexArg + 4;
		byte[] source = ENCODED_BYTES;
		byte[] result = new byte[length];
		int last = length - 1;
		if (source == null) {
			value = last + index + 2;
		}
		while (true) {
			result[pos] = (byte) value;
			if (pos == last) {
				// The high-byte-0 String constructor maps each byte to one char in 0..255. intern
				// shares one instance per distinct key.
				return new String(result, 0).intern();
			}
			// Advancing before the read means a string of length n consumes entries indexArg + 5
			// through indexArg + 3 + n.
			index++;
			pos++;
			// Adds the entry plus 2, where the authorization decoder subtracts it. The cast on the
			// next pass keeps the low 8 bits.
			value = value + source[index] + 2;
		}
	}
}
