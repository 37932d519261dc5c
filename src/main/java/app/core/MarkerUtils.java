/*
 * Decodes three marker strings once, at class initialisation, from a private byte table, and
 * offers predicates that test a value against them. MARKER_2 is matched as a prefix, while
 * MARKER_NOT_1 and MARKER_SEC_1 must match exactly. The marker fields must stay declared after
 * encodedData and seed, because static initialisers run in text order and the markers'
 * initialisers read both.
 */
package app.core;

import java.util.Arrays;

public final class MarkerUtils {

    private static final byte[] encodedData = { 37, -118, 14, -118, -1, 15, -15, 4, -10, 10, -16, 15, -8, 0, 15, 11 };

    private static int seed = 86;

    private static final String MARKER_2 = decodeString(encodedData[13], encodedData[13], encodedData[13] + 2).intern();

    private static final String MARKER_NOT_1 = decodeString(seed & 0xf, -encodedData[4], -encodedData[4]).intern();

    private static final String MARKER_SEC_1 = decodeString(7, -encodedData[4], encodedData[13]).intern();

    static {
        Arrays.asList(MARKER_SEC_1, MARKER_2, MARKER_NOT_1);
    }

    /**
     * True when the value starts with MARKER_2 or equals MARKER_NOT_1. A null value throws from
     * the String call.
     */
    public static boolean matchesLaterMarker(String value) {
        return (value.startsWith(MARKER_2) || value.equals(MARKER_NOT_1));
    }

    public static boolean isDefaultMarker(String value) {
        return (value.equals(MARKER_NOT_1));
    }

    public static boolean startsWithMarker(String value) {
        return (value.startsWith(MARKER_2));
    }

    public static boolean isSecondaryMarker(String value) {
        return (value.equals(MARKER_SEC_1));
    }

    /**
     * Returns false as soon as any marker matches, so it is the negation of matching MARKER_SEC_1,
     * the MARKER_2 prefix or MARKER_NOT_1.
     */
    public static boolean isNotAnyMarker(String value) {
        if (value.equals(MARKER_SEC_1)) {
            return false;
        }
        if (value.startsWith(MARKER_2)) {
            return false;
        }
        if (value.equals(MARKER_NOT_1)) {
            return false;
        }
        return true;
    }

    /**
     * Builds a string of 7 - lengthBase * 3 bytes. The first byte is 115 - valueBase. Each later
     * byte adds the table byte minus 2, reading from positionBase * 3 + 4 onward.
     */
    private static String decodeString(int valueBase, int lengthBase, int positionBase) {
        int position = positionBase * 3 + 4;
        int value = 115 - valueBase;
        byte[] data = encodedData;
        int length = 7 - lengthBase * 3;
        int index = 0;
        byte[] result = new byte[length];
        if (data == null) {
            value = position + value - 2;
            position++;
        }
        do {
            result[index] = (byte) value;
            if (++index == length) break;
            value += data[position] - 2;
            position++;
        } while (true);
        return new String(result, 0);
    }
}
