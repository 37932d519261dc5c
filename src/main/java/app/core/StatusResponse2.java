/*
 * Wraps a JSONObject and reads or writes one integer field in it. The key for that field, and the
 * prefix of any error message, are built at run time by decodeString from the encodedBytes table.
 * getStatus and setStatus pass encodedBytes[12] as all three arguments, so both reach the same
 * key. A JSONException, such as a missing or non-integer value, is rethrown as a RuntimeException
 * whose message is the decoded prefix followed by the original message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/// Domain object holding a status value in a JSON object
public class StatusResponse2 {

	
    private static final String STATUS_KEY = "status";
    private static final byte[] encodedBytes = { 63, 89, 66, -95, -1, -21,
	    17, -1, -4, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0,
	    -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41,
	    -28 };
    private static int decodeSeed = 105;
    private final JSONObject json;

    public StatusResponse2() {
	this(new JSONObject());
    }

    public StatusResponse2(JSONObject jsonObject) {
	this.json = jsonObject;
    }

    public StatusResponse2(Integer status) {
	this();
	setStatus(status);
    }

    public JSONObject getJson() {
	return this.json;
    }

    public Integer getStatus() {
	try {
	    int i = encodedBytes[12];
	    JSONObject localJSONObject = this.json;
	    String str = decodeString(i, i, i).intern();
	    return Integer.valueOf(localJSONObject.getInt(str));
	} catch (JSONException localJSONException) {
	    int i = encodedBytes[21];
	    throw new RuntimeException(
		    decodeString(i, i, i).intern()
			    + localJSONException.getMessage());
	}
    }

    public void setStatus(Integer status) {
	try {
	    int i = encodedBytes[12];
	    JSONObject localJSONObject = this.json;
	    String str = decodeString(i, i, i).intern();
	    localJSONObject.put(str, status);
	    return;
	} catch (JSONException localJSONException) {
	    int i = encodedBytes[21];
	    throw new RuntimeException(
		    decodeString(i, i, i).intern()
			    + localJSONException.getMessage());
	}
    }

    /**
     * Builds k = 30 - 24 * paramInt1 bytes. The first byte is 46 * paramInt3 + 69, cast to a byte.
     * Each later byte adds encodedBytes[i] + 2 to the running value, where i starts at 9 - 5 *
     * paramInt2 and rises by one per byte. For example, paramInt1 = 1 gives 6 bytes and reads 5
     * table entries.
     */
    private static String decodeString(int paramInt1, int paramInt2,
	    int paramInt3) {
	int i = 9 - 5 * paramInt2;
	byte[] arrayOfByte = encodedBytes;
	int j = 46 * paramInt3 + 69;
	int k = 30 - 24 * paramInt1;
	int l = 0;
	byte[] arrayOfByte1 = new byte[k];
	if (arrayOfByte == null) {
	    i++;
	    j = k + j + 2;
	}
	for (;;) {
	    arrayOfByte1[l++] = ((byte) j);
	    if (l == k)
		break;
	    j = j + arrayOfByte[i] + 2;
	    i++;
	}
	// String(byte[], int) with high byte 0 turns each byte into the char of its unsigned value,
	// from 0 to 255.
	return new String(arrayOfByte1, 0);
    }
}
