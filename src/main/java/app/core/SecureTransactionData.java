/*
 * Wraps a JSONObject that holds a nested header object and four string fields, each behind a
 * getter and setter pair. Each call to an accessor produces its key with decodeString from this
 * file's own delta table, and a getter and its setter use matching arguments. Every JSONException
 * is rethrown as a RuntimeException with a decoded prefix before its message. The full constructor
 * fills an empty object by calling each setter in order.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SecureTransactionData {

	private static final String transdatenKey = "transdaten";
	private static final String txbgnKey = "txbgn";
	private static final String secmackvpKey = "secmackvp";
	private static final String secmacpvKey = "secmacpv";
	private static final String mackommKey = "mackomm";
	private static final byte[] encodedBytes = {0, -128, 99, -104, -50, 4, 19, -11, -3, 17, 5, -17, 17, -7, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -2, 24, -3, -5, 16, 4, -8, 14, 0, -11, -4, 14, 0, -6, -2, 4, 2, 16, 4, -8, 14, 0, -6, -9, 8};
	private static int decodeSeed = 130;

	private final JSONObject json;

	public SecureTransactionData() {
		this(new JSONObject());
	}

	public SecureTransactionData(JSONObject json) {
		this.json = json;
	}

	public SecureTransactionData(
		OwnerMessage header,
		String txbgn,
		String secmackvp,
		String secmacpv,
		String mackomm)
	{
		this();
		setHeader(header);
		setTxbgn(txbgn);
		setSecmackvp(secmackvp);
		setSecmacpv(secmacpv);
		setMackomm(mackomm);
	}

	public JSONObject getJson() {
		return json;
	}

	public OwnerMessage getHeader() {
		try {
			// getJSONObject throws when the key is missing or holds something other than an
			// object. Each call wraps the nested object in a new OwnerMessage.
			return new OwnerMessage(json.getJSONObject(decodeString(encodedBytes[9], encodedBytes[9] | 8, encodedBytes[36] - 1)));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(46, encodedBytes[0], encodedBytes[0]) + e.getMessage());
		}
	}

	public void setHeader(OwnerMessage header) {
		try {
			// The header's JSON is passed to put. A null header removes the key, and
			// getHeader then throws.
			json.put(decodeString(encodedBytes[9], encodedBytes[9] | 8, encodedBytes[36] - 1), header == null ? null : header.getJson());
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(46, encodedBytes[0], encodedBytes[0]) + e.getMessage());
		}
	}

	public String getTxbgn() {
		try {
			// A missing key makes getString throw, and the RuntimeException keeps only the
			// message, not the JSONException as its cause.
			return json.getString(decodeString(encodedBytes[0], encodedBytes[40], 46));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(46, encodedBytes[0], encodedBytes[0]) + e.getMessage());
		}
	}

	public void setTxbgn(String txbgn) {
		try {
			json.put(decodeString(encodedBytes[0], encodedBytes[40], 46), txbgn);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(46, encodedBytes[0], encodedBytes[0]) + e.getMessage());
		}
	}

	public String getSecmackvp() {
		try {
			return json.getString(decodeString(encodedBytes[50] - 1, encodedBytes[40] + 1, 46));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(46, encodedBytes[0], encodedBytes[0]) + e.getMessage());
		}
	}

	public void setSecmackvp(String secmackvp) {
		try {
			json.put(decodeString(encodedBytes[50] - 1, encodedBytes[40] + 1, 46), secmackvp);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(46, encodedBytes[0], encodedBytes[0]) + e.getMessage());
		}
	}

	public String getSecmacpv() {
		try {
			return json.getString(decodeString(encodedBytes[34], encodedBytes[34] | 0x11, -encodedBytes[32]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(46, encodedBytes[0], encodedBytes[0]) + e.getMessage());
		}
	}

	public void setSecmacpv(String secmacpv) {
		try {
			json.put(decodeString(encodedBytes[34], encodedBytes[34] | 0x11, -encodedBytes[32]), secmacpv);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(46, encodedBytes[0], encodedBytes[0]) + e.getMessage());
		}
	}

	public String getMackomm() {
		try {
			return json.getString(decodeString(55, 20, encodedBytes[36] - 1));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(46, encodedBytes[0], encodedBytes[0]) + e.getMessage());
		}
	}

	public void setMackomm(String mackomm) {
		try {
			json.put(decodeString(55, 20, encodedBytes[36] - 1), mackomm);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(46, encodedBytes[0], encodedBytes[0]) + e.getMessage());
		}
	}

	// Builds a string by accumulating deltas from the encoded byte table.
	private static String decodeString(int alpha, int gamma, int beta) {
		int value = beta + 69;
		int shift = 0;
		// gamma sets the length as 30 - gamma and must stay below 30.
		int size = 30 - gamma;
		// The index starts one before the first delta read because the loop increments it before
		// each read, so the first entry used is data[60 - alpha].
		int index = 59 - alpha;
		byte[] data = encodedBytes;
		byte[] buffer = new byte[size];
		int last = size - 1;
		if (data == null) {
			value = value - last + 2;
		}
		while (true) {
			buffer[shift] = (byte) value;
			// Testing shift against last right after the write means exactly size characters are
			// stored, and the last one needs no further table read.
			if (shift++ == last) {
				// With high byte 0, each byte becomes the char with code byte & 0xff, and intern
				// makes repeated decodes of one key return the same object.
				return new String(buffer, 0).intern();
			}
			index++;
			// Each character is the previous code minus the entry plus two. Entries 60 - alpha
			// through 58 - alpha + size are read, so that range must lie inside the table.
			value = value - data[index] + 2;
		}
	}

}
