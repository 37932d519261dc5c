/*
 * Holds one framed packet: a type byte, a length byte and that many payload bytes. The buffer
 * constructor requires the first byte to equal marker, then reads the length and copies the
 * payload, leaving the buffer just past the packet; the field constructor and setters assign with
 * no check. Example: bytes 0x9A 0x03 a b c give type 154, version 3 and a three-byte payload.
 */
package app.core;

import java.nio.ByteBuffer;

public class PacketHeader {
    public static final short marker = 154; //0x9A
    private static final byte[] tableBytes = {72, 52, -46, 5, -7, 79, -9, -70, 84, 5, -9, -11, -69, 7, 20, -3, -69, 84, -19, 6, -71, 7, -7, 73, 10, -83, 78, 1, 5, -84, 67, 12, 3, 0, -13, -2, 17, -84, 8};
    private static int tableOffset = 229;

    private Short type;
    private Short version;
    private byte[] payload;

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public Short getVersion() {
        return version;
    }

    public void setVersion(Short version) {
        this.version = version;
    }


    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public PacketHeader(Short type, Short version, byte[] payload) {
        this.type = type;
        this.version = version;
        this.payload = payload;
    }

    public PacketHeader(ByteBuffer buffer) {

        type = ShortByteCodec.unsignedByteToShort(buffer.get());
        // type is a Short and marker a short, so != unboxes and compares numbers rather than
        // references; a mismatch throws RuntimeException naming the byte read, this class and the
        // expected marker.
        if (type != PacketHeader.marker) {
            String s = (new StringBuilder())
                    .append(decodeString(45,tableBytes[38],tableBytes[3]).intern())
                    .append(type)
                    .append(decodeString(tableBytes[33],tableBytes[24],tableBytes[33]).intern())
                    .append(getClass().getName())
                    .append(decodeString(tableBytes[33],tableBytes[36],-tableBytes[6]).intern())
                    .append(PacketHeader.marker)
                    .append(decodeString(-tableBytes[35],tableBytes[33],tableBytes[33]).intern())
                    .toString();
            throw new RuntimeException(s);
        }
        // the second byte gives the payload length
        version = ShortByteCodec.unsignedByteToShort(buffer.get());
        // Checked before allocating, so a length beyond the remaining bytes throws
        // BufferUnderflowException and nothing is copied.
        if (version < 0 || version > buffer.remaining()) {
            throw new java.nio.BufferUnderflowException();
        }
        payload = new byte[version];
        buffer.get(payload);
    }
    /**
     * Builds size = len + 1 bytes starting at base + 39, adding table entries from index offset1*2
     * + 5 onward.
     */
    private static String decodeString(int base, int len, int offset1) {
        int iv = -1;
        byte[] keys = tableBytes;
        int key  = base + 39;
        int offset = offset1*2 + 4;
        int size = len + 1;
        byte[] bytes = new byte[size];
        int last = size - 1;
        if (keys == null) {
            key = key + last;
            offset = offset + 1;
        }
        while (true) {
            iv++;
            bytes [iv] = (byte)key;
            if (iv == last) {
                return new String(bytes, 0);
            }
            key += keys[offset];
            offset++;
        }
    }
}
