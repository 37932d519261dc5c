package app.core;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds a type code read from a buffer and resolves its name.
 */
public class TypeCodec {

    /** The encoded string data. */
    private static final short[] encodedData = {72, 52, -46, 5, 22, -9, -9, -13, -25, -18, -12, -2, -22, -10, -15, -8, -16, -17,
            -17, -14, -19, -16, -1, 100, -126, -83, -29, 23, 27, -8, -11, -32, -1, -12, -29, -1, 22, -15, -8, -16, -17,
            -17, -14, -6, -29, -1, -19, -18, -9, -27, -3, -90, -6, 55, -12, -27, -7, -11, -78, -26, 66, -25, -1, -13,
            -18, -15, -27, -3, -24, -11, -15, -9, -18, -5, -8, -89, 11, -1, -24, 7, -51, 7, -20, -6, -20, 1, -15, -28,
            -1, -10, -31, -1, 1, -1, -21, -24, 6, -29, -1, -84, -27, 71, -21, -24, -82, 29, 22, -15, -8, -16, -17, -17,
            -14, -6, -29, -1, -19, -18, -9, -27, -3, -13, -12, -27, -7, -11, -90, -6, 58, -25, -1, -13, -18, -15, -27,
            -3, -24, -11, -15, -9, -18, -5, -8, -89, 26, -23, -6, -25, -17, 1, -21, -17, -5, -25, -8, -15, -9, -13, -29,
            -1, -19, -18, -9, -27, -3, -90, -6, 53, -4, -21, -24, -13, -5, -26, -11, -15, -9, -18, -5, -8, -89, 7, -11,
            -13, 1, -29, -1, -19, -18, -9, -27, -3, -90, 56, 136, -152, -96, 168, -148, -8, -55, 28, 0, -1, -12, -29,
            -10, -9, -20, -17, -10, -3, -29, -5, 8, 3, -12, -29, -5, -27, 6, -16, -26, -20, -13, -11, 1, -29, -1, -19,
            -18, -9, -27, -3, 31, -26, -19, 4, -14, -12, -21, -21, -2, -13, -29, -1, -19, -18, -9, -27, -3, -90, 56,
            136, -152, -96, -6, 13, -8, -20, -2, -46, 5, -7, -21, -1, -52, -36, 17, -16, -17, -9, -23, -83, 38, 7, -20,
            -6, -20, 1, -15, -28, -1, -10, -31, -1, 3, -1, -19, -18, -9, -27, -3, -90, 52, -11, -10, -10, -91, 31, 6, 4,
            -14, -28, -5, -12, -25, -1, -13, -18, -15, -27, -3, -17, -4, -24, -18, -1, -27, -1, 1, -1, -21, -24, 6, -29,
            -1, -32, 6, -15, -19, -16, -26, 5, -98, -6, 68, -90, -28, 20, -34, -28, 20, 21, -1, -27, -16, -9, -2, -25,
            -16, 0, -21, -21, -16, -5, -83, 11, -26, -11, -8, -24, -1, -14, -8, -29, -1, -96, 38, 23, -23, 23, -22, -5,
            -11, -19, -26, 5, -25, -8, -15, -9, -13, -29, -1, -19, -18, -9, -27, -3, 3, -1, -19, -18, -9, -27, -3, -90,
            59, -9, -92, 40, 1, -1, -12, -16, -23, -18, -17, 3, -84, -27, 65, -25, -13, -1, -96, 37, 4, -1, -10, -27,
            -20, -12, 0, -13, -29, -7, -14, -21, 0, -13, -29, -7, -14, -21, -83, -6, 58, -25, -1, -13, -18, -15, -27,
            -3, -24, -11, -15, -9, -18, -5, -8, -89, 1, -1, -21, -24, 6, -29, -1, -32, 6, -15, -19, -16, -26, 5, -98,
            63, -12, -27, -7, -11, -90, -6, 53, -4, -21, -24, -13, -5, -26, -11, -15, -9, -18, -5, -8, -89, 11, -26,
            -11, 0, -13, -25, -10, -14, -7, 13, -7, -4, -27, -1, -12, -29, -1, -19, -18, -9, -27, -3, -90, -6, 32, 1,
            -1, -21, -24, 6, -29, -84, 71, -21, -24, -82, 29, 22, -15, -8, -16, -17, -17, -14, -21, -74, 8, 3, -12, -29,
            -5, -10, 124, -167, -6, -18, -20, -13, -11, 1, -29, -1, -19, -18, -9, -27, -3};

    /** Value masked to form some of the decoding arguments. */
    private static int salt = 251;

    /** A map of type codes to type names. */
    private static final Map<Byte, String> typeNames = new WeakHashMap<Byte, String>();
    static {
        // Field order matters: encodedData and salt are declared above this block, so both are set
        // before it runs. Keys are boxed through Byte.valueOf, whose cached instances stay
        // reachable, so the weak map keeps these entries. Codes 10 to 12 are never added.
        typeNames.put((byte) 0, decodeString(encodedData[53], 486,
                -encodedData[16]));
        typeNames.put((byte) 1, decodeString(encodedData[234], 230,
                encodedData[514]));
        typeNames.put((byte) 2, decodeString(encodedData[28], 316,
                -encodedData[14]));
        typeNames.put((byte) 3, decodeString(-encodedData[68],
                encodedData[514], encodedData[144]));
        // The field salt is 251, so salt & 0x3d6 here is 210. Changing the field changes every
        // masked argument.
        typeNames.put((byte) 4, decodeString(44, salt & 0x3d6,
                encodedData[144]));
        typeNames.put((byte) 5, decodeString(salt & 0x2f, 532,
                encodedData[144]));
        typeNames.put((byte) 6, decodeString(encodedData[514],
                encodedData[202], encodedData[514]));
        typeNames.put((byte) 7, decodeString(encodedData[28], 140,
                -encodedData[68]));
        typeNames.put((byte) 8, decodeString(45, 367, encodedData[201]));
        typeNames.put((byte) 9, decodeString(encodedData[234], salt & 0x3b5,
                -encodedData[8]));
        typeNames.put((byte) 13, decodeString(encodedData[234] - 1, 282,
                encodedData[268]));
        typeNames.put((byte) 14, decodeString(encodedData[202],
                encodedData[202] | 0x182, encodedData[268]));
        typeNames.put((byte) 15, decodeString(encodedData[28], 495,
                encodedData[234]));
        typeNames.put((byte) 16, decodeString(salt & 0x34, encodedData[0],
                encodedData[105]));
        typeNames.put((byte) 17, decodeString(45, 263, encodedData[202]));
        typeNames.put((byte) 18, decodeString(encodedData[201], 450,
                -encodedData[14]));
        typeNames.put((byte) 19, decodeString(-encodedData[10], salt & 0x15c,
                -encodedData[14]));
    }

    /**
     * Gets the type name for a given type code. Unknown codes get a
     * default name.
     *
     * @param typeCode
     *            The type code.
     * @return The type name.
     */
    public static String nameOf(byte typeCode) {
        // Codes without an entry, including 10 to 12, all resolve to one fixed default name.
        if (typeNames.containsKey(typeCode)) {
            return typeNames.get(typeCode);
        }
        return decodeString(salt & 0x36, 353, -encodedData[16]);
    }

    /** The type code. */
    private byte type;

    /**
     * Creates a type codec by reading one byte, the type code, from the
     * current position of the buffer. The buffer position advances.
     *
     * @param buffer The buffer.
     */
    public TypeCodec(ByteBuffer buffer) {
        // Reads one signed byte and throws BufferUnderflowException when no bytes remain.
        this.type = buffer.get();
    }

    /**
     * Gets the type name.
     *
     * @return The type name.
     */
    public String getTypeName() {
        return nameOf(this.type);
    }

    /**
     * Gets the type code
     *
     * @return The type code.
     */
    public byte getType() {
        return this.type;
    }

    /**
     * Sets the type code
     *
     * @param type The type code.
     */
    public void setType(byte type) {
        // Any byte is accepted; a code without an entry resolves to the default name.
        this.type = type;
    }

    /**
     * Decodes a string from the encoded data.
     *
     * @param offset
     *            Determines the string length, which is 65 minus this value.
     * @param count
     *            The start index into the encoded data, less four.
     * @param salt
     *            Determines the first character.
     * @return The decoded string.
     */
    private static String decodeString(int offset, int count, int salt) {
        // The length is 65 - offset, so offset must be below 65, because a zero-length array fails
        // on the first write. Offset 44 gives 21 bytes.
        byte[] data = new byte[65 - offset];
        // The first byte is 101 - salt, truncated to a byte. This parameter shadows the static
        // salt field.
        byte last = (byte) (101 - salt);
        // Reads start at count + 4 and take length - 1 entries, which must all lie inside
        // encodedData.
        int off = count + 4;
        int index = 0;

        if (encodedData == null) {
            last += data.length + 14;
            off++;
        }

        while (true) {
            data[index++] = last;

            if (index == data.length) {
                break;
            }

            // Each stored value is a delta: the next byte is the previous one plus the value plus
            // 14, wrapping within byte range. A stored -14 repeats the previous byte.
            last += encodedData[off++] + 14;
        }

        // With a high byte of 0, each byte b becomes char b & 0xff. Interning makes equal names
        // share one instance.
        return new String(data, 0).intern();
    }
}
