/*
 * Wraps a JSONObject that holds a nested record, stored as the JSON of an OwnerMessage, and a
 * string label. This class has its own decode and byte table to produce the keys and exception
 * prefixes, and each call site interns the result. Failures from org.json are rethrown as
 * RuntimeException with a decoded prefix.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordEnvelope
{
    private static final String recordKey = "txbgn";
    private static final String labelKey = "cnm";

    private static int scrambleSeed = 200;

    private final JSONObject json;


    public RecordEnvelope()
    {
        // Delegating here means each constructor path ends in the one assignment of the final json
        // field.
        this(new JSONObject());
    }

    public RecordEnvelope(JSONObject json)
    {
        this.json = json;
    }

    public RecordEnvelope(OwnerMessage txbgn, String cnm)
    {
        this(); // Call this(new JSONObject)
        setRecord(txbgn);
        setLabel(cnm);
    }


    public JSONObject getJson()
    {
        return json;
    }

    public OwnerMessage getRecord()
    {
        try
        {
            // getJSONObject returns the nested object held in this envelope, so the OwnerMessage
            // built from it works on this envelope's data in place. A missing key or a non-object
            // value throws.
            JSONObject j = this.json.getJSONObject(decode(data[34] + 1, data[6] - 1, (data[6] - 1) | 0x2b).intern());
            return new OwnerMessage(j);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[16], data[16] | 0x21, data[16]).intern() + e.getMessage());
        }
    }

    public void setRecord(OwnerMessage txbgn)
    {
        try
        {
            // A null record reaches put as null, which removes the key, so a later getRecord
            // throws instead of returning null.
            this.json.put(decode(data[34] + 1, data[6] - 1, (data[6] - 1) | 0x2b).intern(), txbgn == null ? null : txbgn.getJson());
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[16], data[16] | 0x21, data[16]).intern() + e.getMessage());
        }
    }

    public String getLabel()
    {
        try
        {
            return this.json.getString(decode(data[32] - 1, data[16], data[16] | 0x1e).intern());
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[16], data[16] | 0x21, data[16]).intern() + e.getMessage());
        }
    }

    public void setLabel(String cnm)
    {
        try
        {
            this.json.put(decode(data[32] - 1, data[16], data[16] | 0x1e).intern(), cnm);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[16], data[16] | 0x21, data[16]).intern() + e.getMessage());
        }
    }

    /**
     * Only decode reads this table. Static fields are initialised before any instance exists, so
     * its place after the methods does not matter.
     */
    private static final byte[] data = new byte[] { 90, -71, -77, -24, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -2, 24, -3, -5, -9, 3 };

    // Builds a string from the byte table, starting at the given offset.
    private static String decode(int cIndex, int iIndex, int initialSum)
    {
        // The output length is 30 minus cIndex, and the first byte is initialSum plus 69. The
        // table is read from index 37 minus iIndex onward, and each later byte adds 2 minus the
        // entry. The loop writes before it tests against limit, so cIndex must be below 30 or the
        // first write fails.
        int startAt = 30 - cIndex;
        int arrayIndex = 0;
        int interLoopSum = initialSum + 69;
        int ai = 37 - iIndex;
        byte[] table = data;
        byte[] decodedData = new byte[(30 - cIndex)];
        int limit = startAt - 1;
        if (table == null)
        {
            ai++;
            interLoopSum = (limit + -interLoopSum) + 2;
        }
        while (true)
        {
            decodedData[arrayIndex] = (byte) interLoopSum;
            if (arrayIndex == limit)
            {
                break;
            }
            arrayIndex++;
            interLoopSum = (interLoopSum + (-table[ai])) + 2;
            ai++;
        }
        // The result is not interned here; the callers call intern on it.
        return new String(decodedData, 0);
    }

}
