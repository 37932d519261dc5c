/*
 * Parses one record from a ByteBuffer in a fixed order: a marker byte that must equal 129, an
 * integer length, then three nested structures each built from the same buffer, then a data block
 * sized from the length, and finally a type byte and a byte-prefixed extra block. Every read
 * advances the shared buffer position, so the buffer must be positioned at the marker, and it ends
 * just past the record. Getters and setters expose the parsed parts, and the setters replace
 * fields without changing the stored length.
 */
package app.core;

import java.nio.ByteBuffer;

public class BinaryRecord {

    public BinaryRecord(ByteBuffer byteBuffer) {
        // The marker byte is converted through ShortByteCodec and then compared with 129. On a
        // mismatch parsing stops with an unchecked exception whose message includes this class's
        // canonical name.
        if (!expectedType.equals(ShortByteCodec.unsignedByteToShort(byteBuffer.get()))) {
            throw new RuntimeException(new StringBuilder(decodeString(0, 1, -1).intern()).append(getClass().getCanonicalName()).append(decodeString(key & 1, (key & 1) - 1, encodedStrings[8]).intern()).toString());
        }
        this.length = PacketWriter.readInteger(byteBuffer);
        this.header = new PayloadReader(byteBuffer);
        this.payload = new ByteContentRecord(byteBuffer);
        this.footer = new PayloadBlock(byteBuffer);
        // The data size is the declared length minus 10, minus the bytes already consumed. For
        // example, a length of 40 with the position at 18 gives 12 data bytes. The long cast makes
        // the subtraction run in long arithmetic.
        long dataLength = (long) this.length.intValue() - 10 - byteBuffer.position();
        // A negative size, or one larger than what remains, is rejected before allocation, so a
        // corrupt length cannot allocate an oversized array or underflow while reading the data.
        if (dataLength < 0 || dataLength > byteBuffer.remaining()) {
            throw new IllegalArgumentException("Record length out of range: " + this.length);
        }
        this.data = new byte[(int) dataLength];
        byteBuffer.get(this.data);
        this.type = ShortByteCodec.unsignedByteToShort(byteBuffer.get());
        // One byte gives the size of the extra block. If fewer bytes than that remain, the
        // following get throws BufferUnderflowException.
        this.extraLength = (int) ShortByteCodec.unsignedByteToShort(byteBuffer.get());
        this.extra = new byte[this.extraLength.intValue()];
        byteBuffer.get(this.extra);
    }

    public PayloadReader getHeader() {
        return this.header;
    }

    public ByteContentRecord getPayload() {
        return this.payload;
    }

    public PayloadBlock getFooter() {
        return this.footer;
    }

    public byte[] getData() {
        return this.data;
    }

    public byte[] getExtra() {
        return this.extra;
    }

    public void setHeader(PayloadReader payloadReadStream) {
        this.header = payloadReadStream;
    }

    public void setPayload(ByteContentRecord byteContentBlock) {
        this.payload = byteContentBlock;
    }

    public void setFooter(PayloadBlock payloadBlock) {
        this.footer = payloadBlock;
    }

    public void setData(byte[] bArr) {
        this.data = bArr;
    }

    public void setExtra(byte[] bArr) {
        this.extra = bArr;
    }

    private Integer length;
    private Short type;
    private Integer extraLength;
    private byte[] data;
    private byte[] extra;
    private PayloadReader header;
    private ByteContentRecord payload;
    private PayloadBlock footer;
    private static final Short expectedType = (short) 129;
    private static int key = 143;
    private static final byte[] encodedStrings = {22, 109, -21, 125, -16, 9, -36, 69, 6, 7, -70, 81, -2, -3, 8, 15, -81, 78, 7, 6, 3, -10, 9, 12, -80};

    /**
     * Builds a fixed message string. The first byte comes from the first argument, and each later
     * byte adds the next table byte minus 3 to the running value. The second argument sets the
     * length and the third sets the table start. The String(byte[], int) constructor turns each
     * byte into a char with a zero high byte.
     */
    private static String decodeString(int i, int i2, int i3) {
        int idx = 0;
        int idx2 = i3 + 4;
        byte[] bytes = encodedStrings;
        int position = 84 - (i * 52);
        byte[] result = new byte[15 - i2 * 7];
        if (bytes == null) {
            position = (result.length - 1) + position - 3;
        }
        while (true) {
            result[idx] = (byte) position;
            idx2++;
            if (idx == result.length - 1) {
                return new String(result, 0);
            }
            idx++;
            position = position + bytes[idx2] - 3;
        }
    }
}
