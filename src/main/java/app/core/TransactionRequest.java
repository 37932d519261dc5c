/*
 * Wraps a JSONObject as a request with a session id, a one-byte status and two string fields, each
 * reached through a getter and setter pair. As in the other wrappers, each key is built per call
 * by decodeString from a delta table. This decoder, however, adds its deltas and takes its
 * arguments in the order gamma, alpha, beta. Failures become RuntimeException with a decoded
 * prefix and the JSONException message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRequest {

	private static final String sessionIdKey = "sessionid";
	private static final String statusKey = "status";
	private static final String transactionReqDataKey = "transactionreqdata";
	private static final String transactionReqDataMacKey = "transactionreqdatamac";
	private static final byte[] encodedBytes = {70, 66, 38, -62, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -4, -19, 11, 3, -20, 0, 15, -13, 4, -3, 2, -15, 10, -15, -5, 17, -21, 10, -14, 0, -4, -19, 11, 3, -20, 0, 15, -13, 4, -3, 2, -15, 10, -15, -5, 17, -21, -1, -21, 17, -1, -4, -16, 12, -2, -12, 4, -3, -7, -7};
	private static int decodeSeed = 50;

	private final JSONObject json;

	public TransactionRequest() {
		this(new JSONObject());
	}

	public TransactionRequest(JSONObject json) {
		this.json = json;
	}

	public TransactionRequest(
		Long sessionId,
		Byte status,
		String transactionReqData,
		String transactionReqDataMac)
	{
		this();
		setSessionId(sessionId);
		setStatus(status);
		setTransactionReqData(transactionReqData);
		setTransactionReqDataMac(transactionReqDataMac);
	}

	public JSONObject getJson() {
		return json;
	}

	public Long getSessionId() {
		try {
			// getLong returns a primitive, so the boxed result is never null; a missing key throws
			// instead.
			return json.getLong(decodeString(encodedBytes[23], encodedBytes[7], encodedBytes[16]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[16], encodedBytes[16] | 0x2f, -encodedBytes[14]) + e.getMessage());
		}
	}

	public void setSessionId(Long sessionId) {
		try {
			json.put(decodeString(encodedBytes[23], encodedBytes[7], encodedBytes[16]), sessionId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[16], encodedBytes[16] | 0x2f, -encodedBytes[14]) + e.getMessage());
		}
	}

	public Byte getStatus() {
		try {
			// The int is narrowed to a byte, so a stored 130 comes back as -126.
			return new Integer(json.getInt(decodeString(encodedBytes[23] + 1, encodedBytes[7], -encodedBytes[6]))).byteValue();
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[16], encodedBytes[16] | 0x2f, -encodedBytes[14]) + e.getMessage());
		}
	}

	public void setStatus(Byte status) {
		try {
			json.put(decodeString(encodedBytes[23] + 1, encodedBytes[7], -encodedBytes[6]), status);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[16], encodedBytes[16] | 0x2f, -encodedBytes[14]) + e.getMessage());
		}
	}

	public String getTransactionReqData() {
		try {
			return json.getString(decodeString(encodedBytes[41], encodedBytes[16], encodedBytes[16] | 0x16));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[16], encodedBytes[16] | 0x2f, -encodedBytes[14]) + e.getMessage());
		}
	}

	public void setTransactionReqData(String transactionReqData) {
		try {
			json.put(decodeString(encodedBytes[41], encodedBytes[16], encodedBytes[16] | 0x16), transactionReqData);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[16], encodedBytes[16] | 0x2f, -encodedBytes[14]) + e.getMessage());
		}
	}

	public String getTransactionReqDataMac() {
		try {
			return json.getString(decodeString(encodedBytes[36], encodedBytes[16], encodedBytes[16] | 0x2a));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[16], encodedBytes[16] | 0x2f, -encodedBytes[14]) + e.getMessage());
		}
	}

	public void setTransactionReqDataMac(String transactionReqDataMac) {
		try {
			json.put(decodeString(encodedBytes[36], encodedBytes[16], encodedBytes[16] | 0x2a), transactionReqDataMac);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[16], encodedBytes[16] | 0x2f, -encodedBytes[14]) + e.getMessage());
		}
	}

	// Builds a string by accumulating deltas from the encoded byte table.
	private static String decodeString(int gamma, int alpha, int beta) {
		byte[] data = encodedBytes;
		// The first character's code is 116 - alpha.
		int value = 116 - alpha;
		// Length falls in steps of three: gamma 5 gives 15 characters and gamma 9 gives 3. At
		// gamma 10 or more the buffer is empty or negative in size, and the method throws.
		int size = 30 - gamma * 3;
		int shift = 0;
		// Reading starts at data[75 - beta] and covers size - 1 entries, so 75 - beta + size - 2
		// must be below the table length.
		int index = 75 - beta;
		byte[] buffer = new byte[size];
		if (data == null) {
			value = index + value + 2;
			index++;
		}
		while (true) {
			buffer[shift++] = (byte) value;
			if (shift == size) {
				// With high byte 0, each stored byte becomes the char byte & 0xff before the
				// result is interned.
				return new String(buffer, 0).intern();
			}
			// Unlike the other two decoders, this one adds the entry, so a value of 100 followed
			// by an entry of -3 gives 99.
			value = value + data[index] + 2;
			index++;
		}
	}

}
