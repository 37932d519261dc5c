/*
 * Builds and reads a session request on top of JsonErrorParser. The constructor stores client,
 * account and version settings and rejects a null account number. serialize writes six of these
 * values as a JSON object, and getEndpoint builds a path from rebuilt text pieces, the account
 * number's last four characters and both version numbers. parse takes a token, a refresh value and
 * an expiry date from the reply. All keys and path pieces come from decode, and a reply with a
 * missing field goes through validate to parseError.
 */
package app.core;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionInfo extends JsonErrorParser {
    /**
     * Delta table for decode, read forward from index 453 - offset.
     */
    private static final byte[] encodedData3 = new byte[]{126, 75, -120, 91, -10, 10, -67, -19, 8, 7, -9, 13, 6, -14, -2, 1, -6, 12, 70,
            -24, 24, -7, 8, 11, -3, -13, -19, 8, 7, -9, 13, 6, -26, 20, 4, -17, 5, 2, -17, 14, 22, -39, 8, 11, -3, -13,
            82, -83, 11, -7, -6, 9, 8, 68, -78, -1, -5, 84, -66, -3, 69, -78, -7, 9, 0, 62, 14, 0, -41, -29, 70, -73,
            -11, 84, -73, -10, 71, 12, -84, 12, 3, -9, 78, -89, 10, -6, 78, -75, 13, 69, -80, -2, 3, 13, 1, -1, -10,
            -13, 89, -84, 2, -7, 16, -5, 7, 71, -84, 5, 79, -84, 5, 4, 6, -9, 5, -17, 21, 69, -65, 65, -67, 2, -17, 14,
            68, -84, 12, 7, -19, 77, -76, 83, -65, -11, -6, 13, 4, -3, -21, 89, -66, -3, 0, -9, 78, -84, 5, 4, 6, -9, 5,
            -17, 21, 1, 54, 21, -11, 3, 5, 5, -22, 7, -6, 11, -3, 89, -70, -10, 13, -1, 68, -24, 24, -70, -12, 0, 4, -3,
            57, 11, 0, -50, -15, 7, 59, -69, 18, -13, 10, 2, -13, -9, 74, -66, 15, -24, 9, 15, -11, 62, -53, -12, 2, 62,
            -71, 69, 2, -71, 21, -20, 9, -8, 69, -52, -15, 13, 1, -5, -11, 71, -54, 2, -17, 14, 53, -20, 2, -17, 14, 23,
            -8, 5, -41, 36, -3, -1, 3, 4, -30, 8, 23, -7, -1, 0, 0, 9, -1, -26, 5, 0, 4, -17, 15, 3, 31, -10, 89, -71,
            5, 66, -24, 24, -33, 2, -17, 14, 23, -8, 5, -41, 36, -3, -1, 3, 4, -30, 8, 23, -7, -1, 0, 0, 9, -1, -26, 5,
            0, 4, -17, 15, 3, 31, -10, 10, -84, 21, -11, 3, 5, 5, -22, 7, -6, 11, -3, 74, -24, 24, -16, 2, -1, -5, 9,
            -3, -3, 6, -4, -8, -27, 36, 0, -10, 10, 0, -10, 10, 0, 2, -2, 0, 0, -42, 56, -10, 10, -81, -1, 19, -19, 15,
            67, -24, 24, -77, 4, 73, -10, 10, -82, -5, 9, 11, 67, -24, 24, -84, 13, -10, 18, 63, -10, 10, -76, -7, 8,
            11, -3, -13, 80, -24, 24, -86, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -19, 0, 68, -10, 10, -67, -19, 8, 7, -9, 13,
            6, -26, 20, 4, -17, 80, -24, 24, -19, 8, 7, -9, 13, 6, -14, -2, 1, -6, 12, -10, 10, -74, 3, -5, 3, -8, 81,
            -24, -33, -80, 13, -7, 74, -24, 24, -81, 14, -7, 6, 68, -10, 10, -75, 8, -15, 12, -7, 11, 66, -24, 24, -37,
            2, -15, 50, -5, 9, 11, 32, 15, -24, 20, -13, 19, -10, 5};
    /**
     * Only used ORed into decode arguments. With 2, seed3 | 120 is 122 (a 6-byte string) and seed3
     * | 125 is 127 (a 1-byte string).
     */
    private static int seed3 = 2;
    private final String accountNumber;
    private final int majorVersion;
    private final int minorVersion;
    private final String redirectUri;
    private final String secret;
    /**
     * These three fields are set only by parse, each as its field is read, and they stay null
     * before that.
     */
    private String token;
    private String refreshToken;
    private Date expiryDate;
    public final String clientId;

    public SessionInfo(ResultHandler resultHandler, TextLabels textLabels, String credentials, String clientId, String redirectUri, String accountNumber, String secret, int majorVersion, int minorVersion) {
        super(ApiConfig.SESSION_REQUEST, resultHandler, textLabels, credentials);
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        // Checked up front because getEndpoint calls substring on the account number, which also
        // needs at least four characters there.
        if (accountNumber == null) {
            throw new RuntimeException(decode(encodedData3[51], encodedData3[119], 416));
        }
        this.accountNumber = accountNumber;
        this.secret = secret;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    // Rebuilds a string by subtracting the deltas stored in the data table.
    private static String decode(int size, int start, int offset) {
        // The first byte is start + 34; each next byte subtracts the delta at the current index,
        // which then advances.
        int value = (start + 34) + 0;
        int count = -1;
        byte[] data = encodedData3;
        int index = (453 - offset) + 0;
        // The string has 128 - size bytes, so size must be below 128. Size 124 gives 4 bytes using
        // deltas at 453 - offset through 455 - offset; size 128 makes the first write fail, and a
        // larger size gives a negative array size.
        byte[] stringBytes = new byte[((128 - size) + 0)];
        int last = ((128 - size) + 0) + -1;
        if (data == null) {
            value = last - value;
            index++;
        }
        while (true) {
            count++;
            stringBytes[count] = (byte) value;
            if (count == last) {
                return new String(stringBytes, 0).intern();
            }
            value -= data[index];
            index++;
        }
    }

    public final String getRedirectUri() {
        return this.redirectUri;
    }

    @Override
    public final String serialize() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // accumulate stores a value directly under a new key and turns a repeated key into an
        // array.
        jsonObject.accumulate(decode(-encodedData3[2], encodedData3[82], encodedData3[64]), this.clientId);
        jsonObject.accumulate(decode(124, encodedData3[119], encodedData3[18]), this.secret);
        jsonObject.accumulate(decode(116, encodedData3[340], seed3 | 49), this.majorVersion);
        jsonObject.accumulate(decode(117, encodedData3[340], seed3 | 425), this.minorVersion);
        // These are the same decode arguments as the key that parse reads into the refresh value,
        // so the account number is sent under that same name.
        jsonObject.accumulate(decode((seed3 | 120) + 0, -encodedData3[130], 432), this.accountNumber);
        jsonObject.accumulate(decode(124, encodedData3[46], encodedData3[34]), this.redirectUri);
        return jsonObject.toString();
    }

    @Override
    public final void parse() throws JSONException {
        JSONObject object = parseJsonObject();
        try {
            this.token = object.getString(decode(encodedData3[0], encodedData3[76], 417));
            // The new value needs at least four characters, or substring throws an exception that
            // the JSONException handler below does not catch. With no stored value, the reply's
            // value is always taken.
            String string = object.getString(decode(seed3 | 120, -encodedData3[130], 432));
            // Keep the stored value while it still ends with the same last four characters.
            if (this.refreshToken == null || !this.refreshToken.endsWith(string.substring(string.length() - 4))) {
                // For example, a stored value ending in 1234 is kept when the new one also ends in
                // 1234, and is replaced when it ends in 5678.
                this.refreshToken = string;
            }
            // The expiry is read last, so a reply without a date still leaves token and refresh
            // value updated before the handler runs.
            this.expiryDate = FlexibleDateFormat.parseDate(object.getString(decode(117, encodedData3[57], seed3 | 296)));
        } catch (JSONException e) {
            // validate parses the body again with parseJsonObject instead of reusing object, then
            // passes the result to parseError.
            validate();
        }
    }

    @Override
    public final void validate() throws JSONException {
        parseError(parseJsonObject());
    }

    /** The secret given for the account, the type of what is stored. */
    public final String getSourceType() {
        return this.secret;
    }

    public final int getMajorVersion() {
        return this.majorVersion;
    }

    public final int getMinorVersion() {
        return this.minorVersion;
    }

    @Override
    public final String getEndpoint() {
        // The pieces go in a fixed order: text, the account number's last four characters, text,
        // majorVersion, text, minorVersion, then five more text pieces.
        return new StringBuilder(decode(encodedData3[64], encodedData3[98], 197)).append(this.accountNumber.substring(this.accountNumber.length() - 4)).append(decode(seed3 | 108, encodedData3[64], encodedData3[64] | 449)).append(this.majorVersion).append(decode((seed3 | 109) + 0, encodedData3[64], encodedData3[340])).append(this.minorVersion).append(decode(117, encodedData3[64], encodedData3[64] | 40)).append(decode(encodedData3[233], encodedData3[98], 288)).append(decode(101, encodedData3[64], -encodedData3[238])).append(decode(encodedData3[0], encodedData3[3], encodedData3[15])).append(decode(seed3 | 125, encodedData3[3], 449)).toString();
    }

    public final String getToken() {
        return this.token;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final Date getExpiryDate() {
        return this.expiryDate;
    }
}
