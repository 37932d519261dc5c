/*
 * Holds a fifteen-entry byte table and exposes one string decoded from it through getTag; the
 * private constructor keeps the class from being instantiated.
 */
package app.core;

public final class EncodedStrings {

    private static final byte[] encodedStrings = {38, -100, 99, 29, 22,
            23, 38, 26, 22, -39, 30, 21,
            28, 24, 29};
    private static int decodeSeed = 255;

    public static String getTag() {
        return decode(0, 0, 0)
                .intern();
    }

    private EncodedStrings() {
    }

    // Decodes a string from the encoded byte table.
    private static String decode(int valueKey, int indexKey, int lengthKey) {
        byte[] encodedData;
        // With getTag's keys (0, 0, 0), the output is 12 chars and readIndex starts at 4, so
        // entries 4 through 14 supply the 11 deltas, each reduced by 26. The first char comes from
        // 111 - 2 * valueKey.
        int length = (lengthKey * 4) + 12;
        int readIndex = 4 - (3 * indexKey);
        encodedData = encodedStrings;
        int position = 0;
        int value = (55 + 56) - (2 * valueKey);
        byte[] outBa = new byte[length];
        int last = length - 1;
        if (encodedData == null) {
            int current = readIndex;
            ++readIndex;
            value = current + value - 26;
        }
        while (true) {
            outBa[position] = ((byte) value);
            if (position == last) {
                return new String(outBa, 0);
            }
            ++position;
            int delta = encodedData[readIndex];
            ++readIndex;
            value = (value + delta) - 26;
        }
    }

}
