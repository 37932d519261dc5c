/*
 * Wraps a JSONObject holding eight typed values for a terminal record: two Longs, two Bytes read
 * back through getInt, and four Integers. Each accessor gets its key from decode, which here
 * interns the result itself, and wraps any JSONException in a RuntimeException that carries a
 * decoded prefix. The getter and setter for a field pass identical arguments to decode, which is
 * what keeps a value written by the setter readable by the getter. The wrapped object is not
 * copied, so getJson and the JSONObject constructor share state with the caller.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SamTerminalInfo
{
    private static final String sessionIdKey = "sessionid";
    private static final String terminalTypeKey = "terminaltyp";
    private static final String statusKey = "status";
    private static final String terminalNumberKey = "terminalnummer";
    private static final String terminalOrgIdKey = "terminalorgid";
    private static final String logOperatorIdKey = "logtransaktionsoperatorid";
    private static final String samNumberKey = "samnummer";
    private static final String samSequenceNumberKey = "samsequenznr";

    /**
     * This is not final and is read at call time. The log-operator getter and setter mask it into
     * a decode offset, so reassigning it moves both of them to a different key, and values stored
     * under the old key are no longer read.
     */
    private static int scrambleSeed = 105;

    private final JSONObject json;

    public SamTerminalInfo()
    {
        json = new JSONObject();
    }

    public SamTerminalInfo(JSONObject obj)
    {
        json = obj;
    }

    public SamTerminalInfo(
            Long sessionid,
            Byte terminaltyp,
            Byte status,
            Integer terminalnummer,
            Integer terminalorgid,
            Integer logtransaktionsoperatorid,
            Integer samnummer,
            Long samsequenznr
                          )
    {
        // Fields are set in the order the parameters are declared. A null argument makes put
        // remove that key, so its getter then throws.
        this();
        this.setSessionId(sessionid);
        this.setTerminalType(terminaltyp);
        this.setStatus(status);
        this.setTerminalNumber(terminalnummer);
        this.setTerminalOrgId(terminalorgid);
        this.setLogOperatorId(logtransaktionsoperatorid);
        this.setSamNumber(samnummer);
        this.setSamSequenceNumber(samsequenznr);
    }

    public JSONObject getJson()
    {
        return json;
    }

    public Long getSessionId()
    {
        try
        {
            // getLong also accepts numbers stored as Byte or Integer, because org.json reads any
            // stored Number.
            return json.getLong(decode(59, data[42], data[23]));
        }
        catch (JSONException e)
        {
            // The prefix is decoded again on each failure and joined directly to the library
            // message, with no separator added here.
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public void setSessionId(Long sessionid)
    {
        try
        {
            json.put(decode(59, data[42], data[23]), sessionid);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public Byte getTerminalType()
    {
        try
        {
            // getInt accepts the Byte stored by setTerminalType. byteValue then keeps only the low
            // eight bits, so an integer 200 put there by other code reads back as -56.
            Integer iType = json.getInt(decode(data[43], 24, data[23]));
            return iType.byteValue();
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public void setTerminalType(Byte terminaltyp)
    {
        try
        {
            json.put(decode(data[43], 24, data[23]), terminaltyp);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public Byte getStatus()
    {
        try
        {
            Integer iStatus = json.getInt(decode(data[33] + 1, data[104], data[14]));
            return iStatus.byteValue();
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public void setStatus(Byte status)
    {
        try
        {
            json.put(decode(data[33] + 1, data[104], data[14]), status);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public Integer getTerminalNumber()
    {
        try
        {
            return json.getInt(decode(46, data[63], data[14]));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public void setTerminalNumber(Integer terminalnummer)
    {
        try
        {
            json.put(decode(46, data[63], data[14]), terminalnummer);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public Integer getTerminalOrgId()
    {
        try
        {
            return json.getInt(decode(data[14], data[4], data[14]));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public void setTerminalOrgId(Integer terminalorgid)
    {
        try
        {
            json.put(decode(data[14], data[4], data[14]), terminalorgid);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public Integer getLogOperatorId()
    {
        try
        {
            // The first decode argument is the seed ANDed with 0x1f0, which clears its low four
            // bits. This is the only key in the class that depends on scrambleSeed.
            return json.getInt(decode(scrambleSeed & 0x1f0, data[18], -data[108]));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public void setLogOperatorId(Integer logtransaktionsoperatorid)
    {
        try
        {
            json.put(decode(scrambleSeed & 0x1f0, data[18], -data[108]), logtransaktionsoperatorid);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public Integer getSamNumber()
    {
        try
        {
            // This uses the same second and third arguments as the session key but a different
            // first argument, so it reads a different stretch of the table, starting at that
            // argument plus 4.
            return json.getInt(decode(67, data[42], data[23]));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public void setSamNumber(Integer samnummer)
    {
        try
        {
            json.put(decode(67, data[42], data[23]), samnummer);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public Long getSamSequenceNumber()
    {
        try
        {
            return json.getLong(decode(75, data[85], data[23]));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    public void setSamSequenceNumber(Long samsequenznr)
    {
        try
        {
            json.put(decode(75, data[85], data[23]), samsequenznr);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(decode(data[66], data[14], data[14] | 0x2f) + e.getMessage());
        }
    }

    /**
     * Each key and error prefix in this class is a slice of this table picked by decode's offset.
     * Entries are also read directly as decode arguments, so changing one byte can alter both a
     * key's length and its characters.
     */
    private static final byte[] data = new byte[] { 93, 37, 9, -81, 17, -11, 7, 6, -3, 15, -9, -1, -1, 13, 0, 7, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 1, 21, -17, 1, 4, 17, -11, 7, 6, -3, 15, -9, 0, -5, 10, 2, 10, -11, 16, -12, 2, 12, -4, 3, 7, 7, 20, -10, 1, -5, 10, 2, 10, -11, 20, -10, -4, 16, -10, -2, 18, -7, -10, 14, -2, 17, -11, 7, 6, -3, 15, -9, -6, -3, 11, -1, 10, -11, 4, 19, -11, -3, 20, -8, -7, 13, -4, 3, -3, 6, 1, 13, -11, 19, -17, 7, -1, 11, 7 };

    // Builds an interned string from the byte table, starting at the given offset.
    private static String decode(int offset, int lengthBase, int valueBase) {
        // The length is 30 minus lengthBase, the first character is 116 minus valueBase, and the
        // table is read from offset plus 4. Each later character is the previous one plus 2 minus
        // the entry. For example, a first value of 110 followed by entries 4 and 0 gives 110, 108,
        // 110.
        int length = 30 - lengthBase;
        int pos = offset + 4;
        int index = 0;
        int value = 116 - valueBase;
        byte[] table = data;
        byte[] out = new byte[length];
        if (table == null) {
            value = length + (-pos) + 2;
            pos++;
        }
        while (true) {
            int current = index;
            index++;
            // The cast keeps the low eight bits of the running value, and the String constructor
            // below maps them back as unsigned values from 0 to 255.
            out[current] = (byte) value;
            if (index == length) {
                // Interning here gives callers one shared String instance per distinct key.
                return new String(out, 0).intern();
            }
            value = value + (-table[pos]) + 2;
            pos++;
        }
    }

}
