/*
 * Wraps a JSONObject with typed accessors for four properties: a long, a byte and two strings.
 * Every accessor gets its key from decodeString, which interns its result, and turns a
 * JSONException into a RuntimeException whose message starts with a decoded prefix shared by all
 * of them. The four-argument constructor builds on an empty object by calling the setters in
 * order, and getJson returns that live object rather than a copy.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRequest3 {
    private static final String SESSION_ID = "sessionid";
    private static final String STATUS = "status";
    private static final String TRANSACTION_REQ_DATA = "transactionreqdata";
    private static final String TRANSACTION_REQ_DATA_MAC = "transactionreqdatamac";
    private static final byte[] encoded = {101, -26, 114, 16, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12,
            -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -4, -19, 11, 3, -20, 0, 15, -13, 4, -3, 2, -15, 10,
            -15, -5, 17, -21, 10, -14, 0, -4, -19, 11, 3, -20, 0, 15, -13, 4, -3, 2, -15, 10, -15, -5, 17, -21, -1, -21,
            17, -1, -4, -16, 12, -2, -12, 4, -3, -7, -7};
    private static int seed = 193;
    private final JSONObject json;

    public TransactionRequest3() {
        this(new JSONObject());
    }

    public TransactionRequest3(JSONObject jsonObject) {
        this.json = jsonObject;
    }

    /**
     * The second argument goes through setType and the third, a String, through setStatus.
     */
    public TransactionRequest3(Long sessionId, Byte type, String status, String transactionReqData) {
        this();
        setSessionId(sessionId);
        setType(type);
        setStatus(status);
        setTransactionReqData(transactionReqData);
    }

    public JSONObject getJson() {
        return json;
    }

    public Long getSessionId() {

        Long longValue;
        try {
            // The setter passes the same three arguments, so both address one entry; getLong
            // throws when the key is absent or not numeric.
            longValue = Long.valueOf(json.getLong(decodeString(-encoded[14], encoded[23], encoded[7])));
        } catch (JSONException e) {
            // The prefix is decoded with off set to encoded[16] | 47, so its first character is
            // 116 minus that value.
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16] | 47) + e.getMessage());
        }
        return longValue;
    }

    public void setSessionId(Long sessionId) {
        try {
            json.put(decodeString(-encoded[14], encoded[23], encoded[7]), sessionId);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16] | 47) + e.getMessage());
        }
    }

    public Byte getType() {
        try {
            // byteValue keeps only the low 8 bits of the stored int, so 256 reads back as 0.
            return Integer.valueOf(json.getInt(decodeString(encoded[27], encoded[23] + 1, encoded[7]))).byteValue();
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16] | 47) + e.getMessage());
        }
    }

    public void setType(Byte type) {
        try {
            json.put(decodeString(encoded[27], encoded[23] + 1, encoded[7]), type);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16] | 47) + e.getMessage());
        }
    }

    public String getStatus() {
        String stringValue;
        try {
            // The status and request-data keys both pass off encoded[16], so they start with the
            // same character and differ through key and len.
            stringValue = json.getString(decodeString(49, encoded[41], encoded[16]));
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16] | 47) + e.getMessage());
        }
        return stringValue;
    }

    public void setStatus(String status) {
        try {
            json.put(decodeString(49, encoded[41], encoded[16]), status);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16] | 47) + e.getMessage());
        }
    }

    public String getTransactionReqData() {
        String stringValue;
        try {
            stringValue = json.getString(decodeString(29, encoded[36], encoded[16]));
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16] | 47) + e.getMessage());
        }
        return stringValue;
    }

    public void setTransactionReqData(String transactionReqData) {
        try {
            json.put(decodeString(29, encoded[36], encoded[16]), transactionReqData);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encoded[16], encoded[16], encoded[16] | 47) + e.getMessage());
        }
    }

    // Builds a string from the encoded table by accumulating byte deltas.
    private static String decodeString(int key, int len, int off) {
        // The result has 30 - len * 3 characters, starting at 116 - off, each later one adding
        // encoded[x] + 2 to the previous, with x from key + 4. For example, len 8 gives six
        // characters using deltas at key + 4 through key + 8; a len of 10 or more leaves an empty
        // or negative-size buffer and throws.
        byte[] passwd = encoded;
        int x = key + 4;
        int b = 116 - off;
        byte[] buf = new byte[30 - len * 3];
        int last = buf.length - 1;
        if (passwd == null) {
            b = x + last + 2;
            x++;
        }
        for (int i = 0; ; i++) {
            // The cast keeps the low 8 bits, so running sums outside the byte range wrap.
            buf[i] = (byte) b;
            if (i == last) {
                // The hibyte-0 constructor maps each byte to the char of the same unsigned value;
                // intern shares equal keys across calls.
                return new String(buf, 0).intern();
            }
            b = b + passwd[(x++)] + 2;
        }
    }
}
