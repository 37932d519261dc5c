package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a key, a value and a mutable attribute map. toString prints the key and attributes but not
 * the value.
 */
public final class Session
{
    private static final byte[] encodedData = new byte[] { 126, 75, -120, 91, 60, -45, 36, -15, 7, -6, -11, 0, 1, -6, -59 };
    private static int seed = 92;
    private Map attributes;
    private String key;
    private String value;

    public Session(String key, String value)
    {
        attributes = new HashMap();
        this.key = key;
        this.value = value;
    }

    private static String decodeString(int valueBase, int positionBase, int lengthBase)
    {
        byte data[] = encodedData;
        int value = 44 - valueBase;
        // lengthBase 0 gives 12 bytes and 1 gives a single byte. The position starts at 3 -
        // positionBase * 2 and moves forward before each read.
        int length = 12 - lengthBase * 11;
        int position = 3 - positionBase * 2;
        int index = 0;
        byte result[] = new byte[length];
        int last = length - 1;
        if(data == null)
        {
            value = last + position + 5;
        }
        do
        {
            result[index] = (byte)value;
            if(index == last)
                break;
            position++;
            index++;
            value = value + data[position] + 5;
        } while(true);
        return new String(result, 0);
    }

    @Override
    public final String toString()
    {
        // The separator strings are decoded again on every call.
        return(new StringBuilder()).append(getClass().getSimpleName()).append(decodeString(seed & 7, encodedData[11], encodedData[12]).intern()).append(key).append(decodeString(encodedData[11], encodedData[11], encodedData[11]).intern()).append(attributes).append(decodeString(3, encodedData[11], encodedData[12]).intern()).toString();
    }

    public final String getKey()
    {
        return key;
    }

    public final String getValue()
    {
        return value;
    }

    public final Map getAttributes()
    {
        // Returns the live map, so callers' changes show up in this session.
        return attributes;
    }
}
