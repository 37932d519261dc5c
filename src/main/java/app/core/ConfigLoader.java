/*
 * Builds a Properties table from text decoded out of the byte table and returns the value stored
 * under the requested key. Each getProperty call derives a seed from the table, passes it to
 * decodeString, and parses the resulting string. Nothing is cached, so every call decodes and
 * parses again.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigLoader {
    private static final byte[] encodedData = {61, -94, 38, -95, 3, -46, 36, 4, -6, -22, 20, 13, -7, -39, -13, 69, 7, -5, 2, -14, 9, -61, 74, -21, 8, 6, -62, 69, 3, -106, 106, 3, -4, -10, 14, -28, 31, -13, 14, -48, 48, -4, -45, -13, 69, 7, -5, 2, -14, 9, -61, 51, 16, 1, -64, 37, 35, -4, -10, 14, 4, -1, -13, 14, -67, 52, 16, -4, -96, 92, 9, 4, 5, 6, -47, 40, -50, -12, -1, 3, -1, 3, -1, 3};
    private static int key = 106;

    /**
     * Produces text by a running sum. The first byte is 115 - 2*valueSeed, and each later byte is
     * the previous one plus the next table byte minus one. Reading starts just after index 3 -
     * 2*positionSeed. Output length is 81 - 4*lengthSeed; the first byte is written before the
     * last-index check, so that length must be at least one.
     */
    private static String decodeString(int positionSeed, int valueSeed, int lengthSeed) {
        byte[] data = encodedData;
        int index = -1;
        int position = 3 - positionSeed * 2;
        int value = 115 - valueSeed * 2;
        int length = 81 - lengthSeed * 4;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = position + value - 1;
        }
        while (true) {
            index++;
            out[index] = (byte) value;
            if (index == last) {
                // The hibyte String constructor turns each byte into the char (byte & 0xff),
                // without any charset decoding.
                return new String(out, 0);
            }
            position++;
            value = value + data[position] - 1;
        }
    }

    public static String getProperty(String string) throws IOException {
        Properties properties = new Properties();
        int seed = encodedData[53] - 1;
        // Properties.load reads this stream as ISO 8859-1, while getBytes encodes with the
        // platform default charset.
        InputStream stream = new ByteArrayInputStream(ConfigLoader.decodeString(seed, seed, seed).intern().getBytes());
        try {
            properties.load(stream);
        }
        catch (Throwable throwable) {
            // The stream is closed on the failure path and then the original error is rethrown; on
            // success it is closed after the lookup.
            stream.close();
            throw throwable;
        }
        // Properties.getProperty gives null when the key is absent.
        String value = properties.getProperty(string);
        stream.close();
        return value;
    }
}
