/*
 * Holds an account id and a status code and answers three checks on them: whether the status is
 * 401, whether a 401 also carries one rebuilt account id, and whether the id matches the
 * current-user error code.
 */
package app.core;

import com.paypal.android.sdk.payments.PayPalService;

public final class ErrorInfo {
    private static final byte[] encodedData = new byte[]{83, 109, -1, -66, 33, -24, -21, 0, -32, -7, -15, -31, -10, -32, -20};
    private static int decodeKey = 131;
    public String accountId;
    Integer statusCode;

    public ErrorInfo(PayPalService service, String accountId, Integer statusCode, String message) {
        this.accountId = accountId;
        this.statusCode = statusCode;
    }

    // Rebuilds a string from the running sum of deltas stored in the data table.
    private static String decode(int size, int base, int shift) {
        byte[] data = encodedData;
        // The length is 12 + 4 * size and the first byte is 4 * base + 50. Deltas are read upward
        // from index 4 - 3 * shift, each added together with 19.
        int length = 12 + (size * 4);
        int value = (base * 4) + 50;
        int iterator = 4 - (shift * 3);
        int count = -1;
        byte[] stringBytes = new byte[length];
        int last = length + -1;
        if (data == null) {
            iterator++;
            value = (value + length) + 19;
        }
        while (true) {
            count++;
            stringBytes[count] = (byte) value;
            if (count == last) {
                return new String(stringBytes, 0);
            }
            value = (value + data[iterator]) + 19;
            iterator++;
        }
    }

    public final boolean isUnauthorized() {
        // A null status is never unauthorized, and equals compares values, so any Integer holding
        // 401 matches.
        return this.statusCode != null && this.statusCode.equals(Integer.valueOf(401));
    }

    public final boolean isValidToken() {
        // All three decode arguments come from the same table entry. When the status is 401,
        // accountId must not be null, or equals throws.
        return isUnauthorized() && this.accountId.equals(decode(encodedData[7], encodedData[7], encodedData[7]).intern());
    }

    public final boolean isCurrentUser() {
        // accountId must not be null here, since equals is called on it.
        return this.accountId.equals(ErrorCode.CURRENT_USER.toString());
    }
}
