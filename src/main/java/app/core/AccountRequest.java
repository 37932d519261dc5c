/*
 * Builds and reads an account request on top of AuthRequest. The constructor gives the base class
 * a fixed request type and credentials built from the user name and password. serialize produces a
 * joined body of three fixed entries and three URL-encoded metadata blobs. parse fills userId,
 * userName, expiresAt and verified from the JSON reply and hands the reply to parseResponse when a
 * field is missing. Every key, fixed value and the endpoint is rebuilt at run time by decode from
 * the byte table.
 */
package app.core;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountRequest extends AuthRequest {
    /**
     * Delta table read by decode. Each string is a start value followed by a run of these entries,
     * so changing one byte changes every string whose run covers it.
     */
    private static final byte[] encodedData2 = new byte[]{66, -73, 111, 77, 22, -5, -4, 12, -10, 17, -17, 13, 8, -13, 15, 4, -8, 4, 20,
            -10, -3, 5, -3, 13, 8, -5, 12, 5, -2, 3, 2, 6, 5, -12, 2, -2, 5, 23, 2, -9, 9, -12, 23, -13, 8, 0, 11, -5,
            17, 18, 3, -14, 13, 8, -5, 12, 1, 6, -13, 12, 0, -1, 12, 9, -18, 7, 18, -10, 2, 4, 12, 9, -8, -5, 14, 10,
            -5, 10, 2, -6, -3, 20, -4, 8, -6, 13, -5, -9, 8, 0, 22, -16, 14, -14, 16, 9, -18, 24, 8, -6, -8, 5, 3, 5,
            17, 3, -17, 24, -2, -1, -3, 12, -10, 18, 4, 0, -1, -12, 5, 23, 2, -9, 9, -12, 23, -13, 8, 0, 11, -5, 17,
            -86, 84, -13, 15, 4, -8, -64, 27, -21, 73, 15, 3, -1, 6, -54, -8, 3, 53, 18, -4, -56, 69, -12, 27, -6, -12,
            14, -59, 56, 15, 1, -59, 74, -66, 1, 68, -12, 27, -9, -5, 12, 9, 2, -65, 2, -1, -7, 75, 15, 3, -1, 6, -54,
            -8, 3, 53, 18, -4, -56, 69, -12, 27, -6, -12, 14, -59, 56, 15, 1, -59, 74, -66, 1, 74, -18, 23, -6, 11, -66,
            55, 18, -10, 2, 8, 14, -68, 57, 1, 20, -11, -65, 75, 15, 3, -1, 6, -54, -8, 3, 53, 18, -4, -56, 69, -12, 27,
            -6, -12, 14, -59, 56, 15, 1, -59, 74, -66, 1, 74, -18, 23, -6, 11, -66, 55, 18, -10, 2, 8, 14, -68, 57, 1,
            20, -11, -50, 2, -1, -7, 82, 4, -8, 12, -2, -2, -63, 13, -7, 66, 5, 3, 5, 17, 3, -17, 24, -2, -1, -3, 12,
            -73, 27, -21, 74, -22, 9, 39, -32, 1, 37, -32, 30, -59, 56, -30, 5, -14, 59, -61, 7, 68, -28, 9, -20, 33,
            10, 17, -59, 66, -19, -44, 51, -39, 64, -43, 44, -43, 52, -63, 29, 18, -42, 12, 37, 35, -52, -28, 13, -7,
            85, -2, -1, -3, 12, -12, 24, 8, -6, -8, -64, 27, -21, 35, 38, -1, 20, -10, 16, -77, 13, -7, 70, 22, -5, -4,
            12, -10, 17, -17, 13, 8, -73, 27, 2, -6, 3, -1, -7, 84, 5, -2, 3, 2, 6, 5, -12, 2, -2, 5, 23, 2, -9, 9, -12,
            23, -13, 8, 0, 11, -5, 17, -78, 27, -23, 62, -56, 5, 70, 11, -9, 11, 6, -10, 20, -12, 21, 3, 7, -5, 6, -11,
            -63, 13, -9, 5, 81, -5, 10, 2, -6, -3, 20, -4, 8, -73, 1, 64, 35, -2, -1, -3, 12, -10, 17, 0, 2, 2, 8, -11,
            -3, 24, 8, -6, -8};
    /**
     * Mutable static used only as an input to decode arguments: 78 + 1 gives position 79 in
     * serialize, and 48 | 78 gives 126 in getEndpoint.
     */
    private static int decodeKey4 = 78;
    public String userId;
    public String userName;
    public long expiresAt;
    /**
     * Only parse sets this, and only to true, when the reply's array holds the matching marker; a
     * false value can also mean parsing stopped before the loop.
     */
    public boolean verified;

    public AccountRequest(String username, ResultHandler resultHandler, TextLabels textLabels, String password) {
        super(ApiConfig.ACCOUNT_REQUEST, resultHandler, textLabels, AuthRequest.formatCredentials(username, password));
    }

    // Rebuilds a string from the running sum of deltas stored in the data table.
    private static String decode(int pos, int size, int seed) {
        byte[] data = encodedData2;
        // The result is four bytes longer than size. With size 1 it has 5 bytes, and the loop
        // reads deltas data[pos+5] through data[pos+8], so pos+size+7 must stay inside the table.
        int length = (size + 4) + 0;
        int index = pos + 4;
        // The first byte is 123 - seed; each later byte is the previous one plus the next delta
        // minus 3, truncated to a byte.
        int iterator = 123 - seed;
        int count = -1;
        byte[] stringBytes = new byte[length];
        int last = length + -1;
        if (data == null) {
            iterator = (iterator + length) - 3;
        }
        while (true) {
            count++;
            stringBytes[count] = (byte) iterator;
            if (count == last) {
                // The zero high byte turns each stored byte into a character from 0 to 255, and
                // intern returns one shared instance per distinct text.
                return new String(stringBytes, 0).intern();
            }
            index++;
            iterator = ((iterator + data[index]) - 3) + 0;
        }
    }

    @Override
    public final String serialize() {
        // HashMap keeps no insertion order, so the six entries reach joinEntries in the map's own
        // iteration order.
        HashMap hashMap = new HashMap();
        hashMap.put(decode(437, encodedData2[40], encodedData2[40]), decode(433, encodedData2[56], encodedData2[65]));
        hashMap.put(decode(87, encodedData2[31], encodedData2[18]), decode(-encodedData2[145], encodedData2[74], encodedData2[97]));
        hashMap.put(decode(107, encodedData2[94], encodedData2[40]), decode(encodedData2[321], encodedData2[45], encodedData2[65]));
        // The three metadata values are JSON text that is URL-encoded before joining, while the
        // three fixed values above go in exactly as decode returns them.
        hashMap.put(decode(encodedData2[7], encodedData2[65], encodedData2[37]), StringUtils.urlEncode(ClientMetadata.current().toString()));
        hashMap.put(decode(encodedData2[325], encodedData2[15], encodedData2[138] - 1), StringUtils.urlEncode(DeviceMetadata.current().toString()));
        hashMap.put(decode(decodeKey4 + 1, encodedData2[21], encodedData2[40]), StringUtils.urlEncode(SdkClient.getInstance().collectJson().toString()));
        return StringUtils.joinEntries(hashMap);
    }

    @Override
    public final void parse() throws JSONException {
        JSONObject object = parseJsonObject();
        // Fields are assigned one after another, so if a later read throws, the earlier fields
        // keep their new values and the rest keep their old ones.
        try {
            this.userId = object.getString(decode(96, encodedData2[12], encodedData2[12] | 18));
            this.userName = object.getString(decode(encodedData2[12], encodedData2[56], encodedData2[12]));
            this.expiresAt = object.getLong(decode(encodedData2[61], encodedData2[31], encodedData2[4]));
            JSONArray jsonArray = object.getJSONArray(decode(encodedData2[4], -encodedData2[319], encodedData2[12]));
            for (int i = 0; i < jsonArray.length(); i++) {
                // Any matching element sets verified; the loop checks every element and never
                // clears the flag.
                if (jsonArray.get(i).equals(decode((encodedData2[361] + 1) + 0, encodedData2[21], encodedData2[46]))) {
                    this.verified = true;
                }
            }
        } catch (JSONException e) {
            // A missing or mistyped field hands the already parsed object to parseResponse instead
            // of rethrowing from here.
            parseResponse(object);
        }
    }

    @Override
    public final void validate() throws JSONException {
        parseResponse(parseJsonObject());
    }

    @Override
    public final String getEndpoint() {
        // 48 | decodeKey4 is 126 while decodeKey4 stays 78, and size 304 makes the endpoint 308
        // bytes long.
        return decode(48 | decodeKey4, 304 - 0, encodedData2[45]);
    }
}
