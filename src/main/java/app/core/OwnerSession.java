/*
 * Keeps three typed values (a Long, an Integer and a Byte) in a JSONObject, each under a key that
 * the private decode method rebuilds from the static byte table on every access and that is then
 * interned. Each getter and setter passes its key to org.json and turns any JSONException into a
 * RuntimeException whose message is a decoded prefix followed by the library's message. The
 * wrapped object is shared with whoever supplied it or calls getJson, so changes show through in
 * both directions.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerSession
{
    private static final String sessionIdKey = "sessionid";
    private static final String ownerIdKey = "ownerid";
    private static final String ownerRoleKey = "ownerrolle";

    private static int scrambleSeed = 100;

    private final JSONObject json;


    /**
     * Every key and error prefix in this class is read from this table, and some entries are also
     * passed straight to decode as arguments, so editing or reordering entries changes the keys
     * written to and read from JSON.
     */
    private static final byte[] data = new byte[] { 26, -51, -104, -75, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 16, -12, 2, 12, -4, 3, 7, 7, -6, 11, 11, -11, 11, 7, -6, 11, 11, -11, 2, 5, 5, 2, 9 };

    public OwnerSession()
    {
        json = new JSONObject();
    }

    public OwnerSession(JSONObject obj)
    {
        // Stores the caller's object itself rather than a copy, so getters see any keys the caller
        // already set.
        json = obj;
    }

    public OwnerSession(Long sessionid, Integer ownerid, Byte ownerrolle)
    {
        // The setters run after an empty object exists; a null argument goes to JSONObject.put,
        // which removes the key instead of storing it, so the matching getter then throws.
        this();
        this.setSessionId(sessionid);
        this.setOwnerId(ownerid);
        this.setOwnerRole(ownerrolle);
    }

    public JSONObject getJson()
    {
        return json;
    }

    public Long getSessionId()
    {
        try
        {
            // getLong throws JSONException when the key is missing or not numeric, and that
            // surfaces here as a RuntimeException.
            return json.getLong(decode(data[16], data[16] | 0xe, data[30]).intern());
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(23, -data[4], data[16]).intern() + e.getMessage());
        }
    }

    public void setSessionId(Long sessionid)
    {
        try
        {
            json.put(decode(data[16], data[16] | 0xe, data[30]).intern(), sessionid);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(23, -data[4], data[16]).intern() + e.getMessage());
        }
    }

    public Integer getOwnerId()
    {
        try
        {
            return json.getInt(decode(data[5], data[24], data[24] + 17).intern());
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(23, -data[4], data[16]).intern() + e.getMessage());
        }
    }

    public void setOwnerId(Integer ownerid)
    {
        try
        {
            json.put(decode(data[5], data[24], data[24] + 17).intern(), ownerid);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(23, -data[4], data[16]).intern() + e.getMessage());
        }
    }

    public Byte getOwnerRole()
    {
        try
        {
            // A stored value outside the byte range is cut by byteValue to its low eight bits, so
            // 300 reads back as 44.
            Integer iRole = json.getInt(decode(data[5], data[16], data[16] + 20).intern());
            return iRole.byteValue();
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(23, -data[4], data[16]).intern() + e.getMessage());
        }
    }

    public void setOwnerRole(Byte ownerrolle)
    {
        try
        {
            json.put(decode(data[5], data[16], data[16] + 20).intern(), ownerrolle);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(23, -data[4], data[16]).intern() + e.getMessage());
        }
    }

    // Builds a string from the byte table, starting at the given offset.
    private static String decode(int valueBase, int offset, int lengthBase) {
        // The output length is 30 minus lengthBase, and the first character is 115 minus twice
        // valueBase. Each later byte adds 2 minus the table entry at pos, where pos starts at 47
        // minus offset and moves forward one per byte. For example, a start of 100 with entries 1
        // and -3 yields 100, 101, 106.
        int pos = 47 - offset;
        byte[] table = data;
        int length = 30 - lengthBase;
        int index = 0;
        int value = 115 - (valueBase * 2);
        byte[] out = new byte[length];
        if (table == null) {
            value = value + (-length) + 2;
            pos++;
        }
        while (true) {
            int current = index;
            index++;
            // The first slot is written before the length test, so length must be at least 1 or
            // this write fails.
            out[current] = (byte) value;
            if (index == length) {
                // The String constructor with a high byte of 0 maps each byte to the char with the
                // same unsigned value, so no charset is involved.
                return new String(out, 0);
            }
            value = value + (-table[pos]) + 2;
            pos++;
        }
    }
}
