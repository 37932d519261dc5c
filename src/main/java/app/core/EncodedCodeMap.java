/*
 * Maps the Integer keys 0, 1 and 2, and also 3 when the device API level is 11 or higher, to
 * strings built by a private decoder over a fixed byte table. Key 3 uses the same decoder
 * arguments as key 0. Every string is interned before it is stored.
 */
package app.core;

import android.os.Build;

import java.util.HashMap;

final class EncodedCodeMap extends HashMap
{

    EncodedCodeMap()
    {
        put(Integer.valueOf(2), decodeString(encodedData[51] - 1, encodedData[16], encodedData[15]).intern());
        put(Integer.valueOf(1), decodeString(encodedData[16], encodedData[16], encodedData[16]).intern());
        if(android.os.Build.VERSION.SDK_INT >= 11)
            put(Integer.valueOf(3), decodeString(encodedData[10], encodedData[16], encodedData[16] | 0x1f).intern());
        put(Integer.valueOf(0), decodeString(encodedData[10], encodedData[16], encodedData[16] | 0x1f).intern());
    }

    /**
     * Builds a string of lengthBase + 16 bytes. The first byte is valueBase * 2 + 65. Each later
     * byte is the previous byte minus the table byte at the current position plus 7, and the
     * position starts at positionBase + 4 and moves forward one per byte. String(byte[], int) sets
     * each char's high byte to zero.
     */
    private static String decodeString(int lengthBase, int valueBase, int positionBase)
    {
        int value = valueBase * 2 + 65;
        byte data[] = encodedData;
        int index = -1;
        int length = lengthBase + 16;
        int position = positionBase + 4;
        byte result[] = new byte[length];
        int last = length - 1;
        if(data == null)
        {
            value = position + -last + 7;
            position++;
        }
        do
        {
            index++;
            result[index] = (byte)value;
            if(index == last)
                return new String(result, 0);
            value = value + -data[position] + 7;
            position++;
        } while(true);
    }

    private static final byte encodedData[] = {
        119, -97, 11, 90, -6, 17, -7, 10, 13, 12, 
        4, -5, 13, -11, 22, 15, 0, 8, 16, -6, 
        17, -7, 10, 13, 12, 8, 6, -2, 19, -23, 
        22, 15, 0, 8, 16, -6, 17, -7, 10, 13, 
        12, 4, -5, 13, -11, 17, 14, 17, 6, 6, 
        4, 2, 16, 8
    };
    private static int seed = 26;

}
