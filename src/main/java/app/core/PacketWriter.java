package app.core;

import java.nio.ByteBuffer;

/**
 * Frames of the binary ticket records: a one-byte tag, the body's length and the body. A length
 * below 0x80 is one byte; a longer one is the byte 0x80 + n followed by n length bytes, big-endian
 * (so 200 is 81 C8 and 300 is 82 01 2C).
 */
public final class PacketWriter {

    /** Room for the largest body that a record puts together before it is framed. */
    private static final int BUFFER_SIZE = 0x10000;

    private PacketWriter() {
    }

    /**
     * A scratch buffer for one record's body; writeFrame takes everything put into it so far.
     */
    public static ByteBuffer allocateBuffer() {
        return ByteBuffer.allocate(BUFFER_SIZE);
    }

    /**
     * Writes the tag's low byte, the length of the body written so far (its position) and that
     * body to out.
     */
    public static void writeFrame(ByteBuffer out, int tag, ByteBuffer body) {
        out.put((byte) tag);
        out.put(lengthBytes(body.position()));
        out.put(body.array(), body.arrayOffset(), body.position());
    }

    /**
     * Reads a length as writeFrame writes it. A length field of more than four bytes, or the byte
     * 0x80 alone, is refused.
     */
    public static Integer readInteger(ByteBuffer in) {
        int first = in.get() & 0xff;
        if (first < 0x80) {
            return first;
        }
        int count = first & 0x7f;
        if (count == 0 || count > 4) {
            throw new IllegalArgumentException("Unsupported length field 0x" + Integer.toHexString(first));
        }
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 8) | (in.get() & 0xff);
        }
        return value;
    }

    /**
     * The length field for the given length, as hex digits.
     */
    public static String encodeLength(Integer length) {
        return HexUtil.bytesToHex(lengthBytes(length));
    }

    /**
     * The value of a name such as "cn=value": the text after the first '=', or the whole text
     * when it has none.
     */
    public static String removePrefix(String name) {
        int separator = name.indexOf('=');
        return separator < 0 ? name : name.substring(separator + 1);
    }

    private static byte[] lengthBytes(int length) {
        if (length >= 0 && length < 0x80) {
            return new byte[] { (byte) length };
        }
        int count = 1;
        while (count < 4 && (length >>> (8 * count)) != 0) {
            count++;
        }
        byte[] field = new byte[count + 1];
        field[0] = (byte) (0x80 + count);
        for (int i = 0; i < count; i++) {
            field[count - i] = (byte) (length >>> (8 * i));
        }
        return field;
    }
}
