/*
 * Wraps a JSONObject holding six typed values: a session Long, two Bytes read back through getInt,
 * and three Integers. The accessor names and types match the first six of SamTerminalInfo, but
 * this class has its own byte table and its own decode routine. Keys are rebuilt and interned on
 * each access, and a JSONException from org.json is rethrown as a RuntimeException with a decoded
 * prefix. The wrapped object is shared with the caller and with getJson, not copied.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminalInfo
{
    private static final String sessionIdKey = "sessionid";
    private static final String terminalTypeKey = "terminaltyp";
    private static final String statusKey = "status";
    private static final String terminalNumberKey = "terminalnummer";
    private static final String terminalOrgIdKey = "terminalorgid";
    private static final String logOperatorIdKey = "logtransaktionsoperatorid";

    private static int scrambleSeed = 82;

    private final JSONObject json;


    /**
     * decode adds these entries where the other wrappers subtract theirs. Several entries are also
     * passed directly as decode arguments, so they act both as step values and as parameters.
     */
    private static final byte[] data = new byte[] { 66, -73, 111, 77, -17, 11, -7, -6, 3, -15, 9, 1, 1, -13, 0, -7, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -1, -21, 17, -1, -4, -17, 11, -7, -6, 3, -15, 9, 0, 5, -10, -2, -10, 11, -16, 12, -2, -12, 4, -3, -7, -7, -17, 11, -7, -6, 3, -15, 9, 6, 3, -11, 1, -10, 11, -4, -19, 11, 3, -20, 8, 7, -13, 4, -3, 3, -6, -1, -13, 11, -19, 17, -7, 1, -11, -7 };

    public TerminalInfo()
    {
        json = new JSONObject();
    }

    public TerminalInfo(JSONObject obj)
    {
        json = obj;
    }

    public TerminalInfo(
            Long sessionid,
            Byte terminaltyp,
            Byte status,
            Integer terminalnummer,
            Integer terminalorgid,
            Integer logtransaktionsoperatorid
                       )
    {
        // As in the other wrappers, a null argument removes its key through put, so the matching
        // getter throws until a value is set.
        this();
        this.setSessionId(sessionid);
        this.setTerminalType(terminaltyp);
        this.setStatus(status);
        this.setTerminalNumber(terminalnummer);
        this.setTerminalOrgId(terminalorgid);
        this.setLogOperatorId(logtransaktionsoperatorid);
    }

    public JSONObject getJson()
    {
        return json;
    }

    public Long getSessionId()
    {
        try
        {
            return json.getLong(decode(46, 59, data[8]));
        }
        catch (JSONException e)
        {
            // The prefix length comes from data[31] shifted left by one, so decode builds 6 plus
            // twice that entry characters.
            throw new RuntimeException(decode(data[14], data[31], data[31] << 1) + e.getMessage());
        }
    }

    public void setSessionId(Long sessionid)
    {
        try
        {
            json.put(decode(46, 59, data[8]), sessionid);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[14], data[31], data[31] << 1) + e.getMessage());
        }
    }

    public Byte getTerminalType()
    {
        try
        {
            // The negated table entry serves as the offset. byteValue truncates the result, so 255
            // stored by other code reads back as -1.
            Integer iType = json.getInt(decode(46, -data[43], data[14]));
            return iType.byteValue();
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[14], data[31], data[31] << 1) + e.getMessage());
        }
    }

    public void setTerminalType(Byte terminaltyp)
    {
        try
        {
            json.put(decode(46, -data[43], data[14]), terminaltyp);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[14], data[31], data[31] << 1) + e.getMessage());
        }
    }

    public Byte getStatus()
    {
        try
        {
            Integer iStatus = json.getInt(decode(47, data[0] + 1, data[58]));
            return iStatus.byteValue();
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[14], data[31], data[31] << 1) + e.getMessage());
        }
    }

    public void setStatus(Byte status)
    {
        try
        {
            json.put(decode(47, data[0] + 1, data[58]), status);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[14], data[31], data[31] << 1) + e.getMessage());
        }
    }

    public Integer getTerminalNumber()
    {
        try
        {
            return json.getInt(decode(47, 46, data[89]));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[14], data[31], data[31] << 1) + e.getMessage());
        }
    }

    public void setTerminalNumber(Integer terminalnummer)
    {
        try
        {
            json.put(decode(47, 46, data[89]), terminalnummer);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[14], data[31], data[31] << 1) + e.getMessage());
        }
    }

    public Integer getTerminalOrgId()
    {
        try
        {
            return json.getInt(decode(47, data[14], data[35]));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[14], data[31], data[31] << 1) + e.getMessage());
        }
    }

    public void setTerminalOrgId(Integer terminalorgid)
    {
        try
        {
            json.put(decode(47, data[14], data[35]), terminalorgid);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[14], data[31], data[31] << 1) + e.getMessage());
        }
    }

    public Integer getLogOperatorId()
    {
        try
        {
            // Here both the start value and the length come from table entries, the length from a
            // negated one, so data[85] fixes the size of this key.
            return json.getInt(decode(data[34] - 1, data[3], -data[85]));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[14], data[31], data[31] << 1) + e.getMessage());
        }
    }

    public void setLogOperatorId(Integer logtransaktionsoperatorid)
    {
        try
        {
            json.put(decode(data[34] - 1, data[3], -data[85]), logtransaktionsoperatorid);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[14], data[31], data[31] << 1) + e.getMessage());
        }
    }

    // Builds an interned string from the byte table, starting at the given offset.
    private static String decode(int base, int offset, int extra) {
        // In this decode the length is 6 plus extra, the first character is 69 plus base, and each
        // step adds the table entry plus 2 instead of subtracting it. Reading starts at offset
        // plus 4. For example, starting at 100 with entries 1 and -3 gives 100, 103, 102.
        int index = 0;
        int pos = offset + 4;
        int value = 69 + base;
        int length = 6 + extra;
        byte[] table = data;
        byte[] out = new byte[length];
        int last = length + -1;
        if (table == null) {
            value = value + pos + 2;
            pos++;
        }
        while (true) {
            out[index] = (byte) value;
            // The test runs after each write, so extra must be at least -5 to give a length of one
            // or more; at -6 the first write fails.
            if (index == last) {
                // The result is interned, so the accessors share one instance per key.
                return new String(out, 0).intern();
            }
            index++;
            value = value + table[pos] + 2;
            pos++;
        }
    }

}
