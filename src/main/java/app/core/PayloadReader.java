/*
 * Reads one framed payload from a ByteBuffer: a type byte that must equal 195, a length byte, then
 * that many bytes. The constructor consumes all of these from the buffer's current position and
 * advances it. A type mismatch throws a RuntimeException whose message wraps the class's canonical
 * name between two decoded strings.
 */
package app.core;

import java.nio.ByteBuffer;

public class PayloadReader {
    private static final byte[] encodedBytes = {114, -94, 13, 80, 16, -9, 36, -69, -6, -7, 70, -81, 2, 3, -8, -15, 81, -78, -7, -6, -3, 10, -9, -12, 80};
    private static int key = 56;
    private Integer length;
    private byte[] payload;
    private static final Short expectedType = (short)195;

    public PayloadReader(ByteBuffer payloadBuffer) {
        Short receivedType = ShortByteCodec.unsignedByteToShort(payloadBuffer.get());
        if (!expectedType.equals(receivedType)) {
            throw new RuntimeException(new StringBuilder(PayloadReader.decodeString(PayloadReader.encodedBytes[12] - 1, PayloadReader.encodedBytes[12] - 1 - 1, PayloadReader.encodedBytes[12] - 1 - 1).intern()).append(this.getClass().getCanonicalName()).append(PayloadReader.decodeString(0, 1, 1).intern()).toString());
        }
        // ByteBuffer.get returns a signed byte, so lengths 128 to 255 become negative and the
        // array allocation throws. The usable maximum is therefore 127.
        this.length = Integer.valueOf(payloadBuffer.get());
        this.payload = new byte[this.length];
        // This throws BufferUnderflowException if fewer than length bytes remain.
        payloadBuffer.get(this.payload);
    }

    public byte[] getPayload() {
        // Returns the internal array itself, so changes made by the caller show up in this reader.
        return this.payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Running-difference text: the first byte is 84 - 52*valueSeed, and each next byte is the
     * previous one minus the next table byte minus 3. Reading starts at index 11 - 7*positionSeed,
     * and the output length is 7*lengthSeed + 8.
     */
    private static String decodeString(int positionSeed, int lengthSeed, int valueSeed) {
        byte[] data = encodedBytes;
        int position = 11 - positionSeed * 7;
        int value = 84 - valueSeed * 52;
        int length = lengthSeed * 7 + 8;
        int index = 0;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = value + -position++ - 3;
        }
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            index++;
            byte delta = data[position];
            position++;
            value = value + -delta - 3;
        }
    }
}
