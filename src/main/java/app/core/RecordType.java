/*
 * Holds a single record-type byte read from a ByteBuffer and maps codes to display names. A static
 * block fills NAMES once at class load with names built by decode. nameOf falls back to another
 * decoded name for codes that have no entry. getName applies nameOf to the current code, which
 * setCode can replace.
 */
package app.core;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.WeakHashMap;

public class RecordType {

    static final private byte[] ENCODED = {2, -55, -69, 119, -7, -25, -38, -15, 0, 17, -30, -25, -10, 7, -27, -18, 10, -10,
            -6, -25, 6, -33, -21, 2, -29, 29, -29, -2, -16, -2, -23, 76, -51, -44, -7, -14, -3, -2, -12, -13, 1, 61,
            -41, -53, -1, -2, -9, -11, -6, 46, -38, -30, -25, -10, 7, 61, -23, -37, -29, -26, -9, -7, 8, -13, -18, 1,
            -5, -22, -27, -6, -13, -14, -15, -1, -1, -54, -7, -7, 8, -13, -5, -12, -13, 55, -47, -33, -14, 10, -13, -5,
            -21, -7, 5, 11, 7, -56, 3, -5, -22, -21, -10, 7, -12, -13, -2, -5, -12, -19, 7, -17, -33, 4, -11, -14, 2,
            -21, -8, -14, 7, -21, 74, -60, -45, 1, -47, 5, -7, -13, -19, 1, 2, -25, -10, 7, 4, -23, 45, -43, -10, -17,
            -6, 59, -75, -6, -26, 3, -28, -26, -9, 7, -21, 7, -6, -25, 6, -42, 5, -15, -11, -2, -23, -1, -5, -15, 5, -6,
            -13, -14, -15, -1, -1};
    private static int seed = 32;

    /**
     * Autoboxed Byte keys come from the Byte.valueOf cache, which stays reachable, so the weak
     * keys do not let entries vanish.
     */
    private static final Map<Byte, String> NAMES = new WeakHashMap<>();

    static {
        NAMES.put((byte) 0x00, decode(ENCODED[8], -ENCODED[21], -ENCODED[46]));
        NAMES.put((byte) 0x01, decode(-ENCODED[46], ENCODED[8], ENCODED[8]));
        NAMES.put((byte) 0x03, decode(seed, seed | 0x58, ENCODED[62]));
        NAMES.put((byte) 0x05, decode(-ENCODED[14], 87, ENCODED[92]));
        NAMES.put((byte) 0x06, decode(ENCODED[20], -ENCODED[33], -ENCODED[15]));
        NAMES.put((byte) 0x07, decode(-ENCODED[5], seed << 1, ENCODED[92]));
        NAMES.put((byte) 0x08, decode(20, 94, ENCODED[16]));
        NAMES.put((byte) 0x0e, decode(seed + 4, 71, -ENCODED[35]));
        NAMES.put((byte) 0x11, decode(ENCODED[20], 136, ENCODED[111]));
        // Codes 0x13 through 0x17 use identical decode arguments and so share one name.
        NAMES.put((byte) 0x13, decode(-ENCODED[5], 130, ENCODED[111]));
        NAMES.put((byte) 0x14, decode(-ENCODED[5], 130, ENCODED[111]));
        NAMES.put((byte) 0x15, decode(-ENCODED[5], 130, ENCODED[111]));
        NAMES.put((byte) 0x16, decode(-ENCODED[5], 130, ENCODED[111]));
        NAMES.put((byte) 0x17, decode(-ENCODED[5], 130, ENCODED[111]));
        NAMES.put((byte) 0x18, decode(seed + 4, ENCODED[0], ENCODED[20]));
        NAMES.put((byte) 0x19, decode(-ENCODED[10], 142, ENCODED[13]));
        NAMES.put((byte) 0x1a, decode(-ENCODED[22], ENCODED[16], ENCODED[92]));
        NAMES.put((byte) 0x1b, decode(seed + 3, ENCODED[9], -ENCODED[35]));
        NAMES.put((byte) 0x1c, decode(-ENCODED[10], 151, -ENCODED[35]));
    }

    private byte code;

    public static String nameOf(byte b) {
        // Checks containsKey rather than relying on get returning null. A code without an entry,
        // such as 0x02, gets the fallback name.
        return NAMES.containsKey(b) ? NAMES.get(b) : decode(-ENCODED[67], seed | 0x4a, -ENCODED[38]);
    }

    public RecordType(ByteBuffer b) {
        // Consumes exactly one byte, advancing the buffer position by one.
        code = b.get();
    }

    public String getName() {
        return nameOf(code);
    }

    public byte getCode() {
        return code;
    }

    public void setCode(byte b) {
        code = b;
    }

    // Decodes an obfuscated string stored in ENCODED.
    private static String decode(int start, int offset, int count) {
        // Output is count + 3 bytes starting at 107 - start. Each later byte subtracts
        // ENCODED[index] + 8 from the previous value, with index starting at offset + 4, so count
        // 0 reads only ENCODED[offset + 4] and ENCODED[offset + 5].
        int size = count + 3;
        int value = 107 - start;
        int position = 0;
        int index = offset + 4;
        byte[] data = ENCODED;
        byte[] result = new byte[size];
        int last = size - 1;
        if ( data == null ) {
            int previous = index;
            index++;
            value = previous + -last - 8;
        }
        while ( true ) {
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0).intern();
            }
            position++;
            byte delta = data[index];
            index++;
            value = value + -delta - 8;
        }
    }
}
