/*
 * Wraps a JSONObject for a sync response holding a user token, a synchronization time and a list
 * of tickets. The accessors read and write the shared object in place, under keys produced by
 * decodeString. The time is stored as epoch milliseconds. The tickets are written as an array, but
 * getTickets accepts either an array or a single object. JSONExceptions are rethrown as
 * RuntimeException with a decoded prefix.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncResponse {

    private final JSONObject json;

    static
    {
        USER_TOKEN_KEY = "usertoken";
        SYNC_TIME_KEY = "synchronizationtime";
        TICKETS_KEY = "tickets";
    }

    /**
     * Starts empty, so getUserToken and getSynchronizationTime throw until they are set, while
     * getTickets returns an empty collection.
     */
    public SyncResponse() {
        this(new JSONObject());
    }

    public SyncResponse(JSONObject json) {
        this.json = json;
    }

    /**
     * Runs the three setters in order; a null date or a null ticket collection throws
     * NullPointerException, which is not wrapped.
     */
    public SyncResponse(String userToken,
                        Date synchronizationTime,
                        Collection<TicketDto> tickets) {
        this();
        setUserToken(userToken);
        setSynchronizationTime(synchronizationTime);
        setTickets(tickets);
    }

    public JSONObject getJson() {
        return json;
    }

    public String getUserToken() {
        try {
            return json.getString(decodeString(encodedBytes[7], encodedBytes[12], encodedBytes[2]).intern());
        } catch (JSONException e) {
            throw new RuntimeException((new StringBuilder(decodeString(-encodedBytes[34],
                    35, encodedBytes[7]).intern())).append(e.getMessage()).toString());
        }
    }

    public void setUserToken(String userToken) {
        try {
            json.put(decodeString(encodedBytes[7], encodedBytes[12], encodedBytes[2]).intern(), userToken);
        } catch (JSONException e) {
            throw new RuntimeException((new StringBuilder(decodeString(-encodedBytes[34],
                    35, encodedBytes[7]).intern())).append(e.getMessage()).toString());
        }
    }

    /**
     * Stored as Date.getTime milliseconds; getLong also accepts values that can be coerced to a
     * long, such as a numeric string.
     */
    public Date getSynchronizationTime() {
        try {
            return new Date(json.getLong(decodeString(encodedBytes[63], encodedBytes[7], encodedBytes[6]).intern()));
        } catch (JSONException e) {
            throw new RuntimeException((new StringBuilder(decodeString(-encodedBytes[34],
                    35, encodedBytes[7]).intern())).append(e.getMessage()).toString());
        }
    }

    /**
     * A null date throws NullPointerException from getTime, which the JSONException catch does not
     * handle.
     */
    public void setSynchronizationTime(Date date) {
        try {
            json.put(decodeString(encodedBytes[63], encodedBytes[7], encodedBytes[6]).intern(), date.getTime());
        } catch (JSONException e) {
            throw new RuntimeException((new StringBuilder(decodeString(-encodedBytes[34],
                    35, encodedBytes[7]).intern())).append(e.getMessage()).toString());
        }
    }

    /**
     * Returns an empty collection when the tickets key is absent. An array is converted element by
     * element, and any other value is treated as one ticket. Unlike the other accessors, a failure
     * here keeps the JSONException as the cause.
     */
    public Collection<TicketDto> getTickets() {
        try {
            Collection<TicketDto> coll = new ArrayList<TicketDto>();
            if (json.has(decodeString(encodedBytes[15], encodedBytes[43], encodedBytes[43] | 0x11).intern())) {
                JSONArray arr = json.optJSONArray(decodeString(encodedBytes[15], encodedBytes[43], encodedBytes[43] | 0x11).intern());
                if (arr != null) {
                    for (int i = 0; i < arr.length(); ++i) {
                        // Every array element must be a JSON object; any other element throws
                        // JSONException, which becomes a RuntimeException.
                        coll.add(new TicketDto(arr.getJSONObject(i)));
                    }
                } else {
                    // If the value is neither an array nor an object, for example a string,
                    // optJSONObject returns null and TicketDto receives null.
                    JSONObject obj = json.optJSONObject(decodeString(encodedBytes[15], encodedBytes[43], encodedBytes[43] | 0x11).intern());
                    coll.add(new TicketDto(obj));
                }
            }
            return coll;
        } catch (JSONException e) {
            throw new RuntimeException(
                    (new StringBuilder(decodeString(-encodedBytes[34], 35, encodedBytes[7]).intern())).append(e.getMessage()).toString(), e);
        }
    }

    /**
     * Replaces any existing tickets value with a new array holding each TicketDto's JSONObject; an
     * empty collection stores an empty array.
     */
    public void setTickets(Collection<TicketDto> tickets) {
        try {
            JSONArray arr = new JSONArray();
            for (TicketDto t : tickets) {
                arr.put(t.getJson());
            }
            json.put(decodeString(encodedBytes[15], encodedBytes[43], encodedBytes[43] | 0x11).intern(), arr);
        } catch (JSONException e) {
            throw new RuntimeException((new StringBuilder(decodeString(-encodedBytes[34],
                    35, encodedBytes[7]).intern())).append(e.getMessage()).toString());
        }
    }

    // Decodes an obfuscated string from encodedBytes.
    private static String decodeString(int i, int j, int k) {
        int i1 = 0;
        int value = 117 - i;
        int l = 30 - k;
        byte abyte0[] = encodedBytes;
        int index = 46 - j;
        byte abyte1[] = new byte[l];
        int last = l - 1;
        if (abyte0 == null) {
            value = index + last + 2;
        }
        do {
            index++;
            abyte1[i1] = (byte) value;
            if (i1 == last) {
                break;
            }
            i1++;
            value = value + abyte0[index] + 2;
        } while (true);
        return (new String(abyte1, 0));
    }

    /**
     * Source table for decodeString; entries 2, 6, 7, 12, 15, 34, 43 and 63 also serve as
     * arguments, so editing any of them changes the keys.
     */
    private static final byte encodedBytes[] = {
            15, -63, 21, -46, -4, -16, 11, 0, -7, -6,
            -8, 7, 43, -2, -5, 1, -84, 85, -17, -1,
            1, -9, -71, 63, 0, -2, 0, 12, -2, -85,
            40, 7, -6, -3, -48, 66, -5, 17, -21, -41,
            -28, -13, -8, 6, -8, 13, -3, 4, -13, -13,
            3, 8, -5, -3, -7, 15, -27, 17, -13, 4,
            -3, 4, -13, 2, -10
    };
    private static int seed = 74;
    private static final String USER_TOKEN_KEY;
    private static final String SYNC_TIME_KEY;
    private static final String TICKETS_KEY;

}
