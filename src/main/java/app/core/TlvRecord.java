/*
 * Holds one tag-length-value record whose tag must be 236. The ByteBuffer constructor reads a tag
 * byte and checks it, then reads a length byte and copies that many content bytes. write emits
 * those content bytes back, framed under the same fixed tag through PacketWriter. The JSON-mapped
 * sub-record fields are filled only by the field constructor or the setters, never by the buffer
 * parse, and write ignores them.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * TLV record.
 */
public class TlvRecord implements Serializable {
    /**
     * A signed Java byte can never equal 236, so the parse compares this constant with the value
     * returned by ShortByteCodec.unsignedByteToShort, not with the raw byte.
     */
    public static final short EXPECTED_TAG = 236;
    private static final long serialVersionUID = -1;

    @JsonProperty("tag")
    private Short tag;

    @JsonProperty("len")
    private Short length;

    @JsonProperty("systemspezifischesverzrec")
    private SystemData systemRecord;

    @JsonProperty("verzstat")
    private TicketRecord statusRecord;

    @JsonProperty("verzdyn")
    private SyncFrame dynamicRecord;
    
    @JsonProperty("consumecontent")
    byte[] consumeContent;

    public TlvRecord() {
        super();
    }

    public TlvRecord(Short tag, Short length, SystemData systemRecord, TicketRecord statusRecord, SyncFrame dynamicRecord) {
        super();
        this.tag = tag;
        this.length = length;
        this.systemRecord = systemRecord;
        this.statusRecord = statusRecord;
        this.dynamicRecord = dynamicRecord;
    }

    public TlvRecord(ByteBuffer buffer) {
        super();
        this.tag = ShortByteCodec.unsignedByteToShort(buffer.get());
        // A wrong tag aborts the parse after one byte has been consumed. The RuntimeException
        // message joins decoded fragments, the tag read, the class name and EXPECTED_TAG.
        if (this.tag.shortValue() != EXPECTED_TAG) {
            throw new RuntimeException(new StringBuilder(decodeString(ENCODED_BYTES[6], ENCODED_BYTES[6] | 0x24, (ENCODED_BYTES[6] | 0x24) & 0x16).intern())
                .append(this.tag)
                .append(decodeString(ENCODED_BYTES[4], ENCODED_BYTES[33], ENCODED_BYTES[6]).intern())
                .append(this.getClass().getName())
                .append(decodeString(ENCODED_BYTES[33], ENCODED_BYTES[33], ENCODED_BYTES[33]).intern())
                .append(EXPECTED_TAG)
                .append(decodeString(- ENCODED_BYTES[36], ENCODED_BYTES[35], ENCODED_BYTES[6]).intern())
                .toString());
        }
        this.length = ShortByteCodec.unsignedByteToShort(buffer.get());
        // The content array is sized by the length byte. buffer.get(byte[]) throws
        // BufferUnderflowException when fewer bytes remain; on success the buffer position has
        // advanced by 2 plus the length.
        this.consumeContent = new byte[this.length.shortValue()];
        buffer.get(this.consumeContent);
    }

    public Short getTag() {
        return tag;
    }

    public void setTag(Short tag) {
        this.tag = tag;
    }

    public Short getLength() {
        return length;
    }

    public void setLength(Short length) {
        this.length = length;
    }

    public SystemData getSystemRecord() {
        return systemRecord;
    }

    public void setSystemRecord(SystemData systemRecord) {
        this.systemRecord = systemRecord;
    }

    public TicketRecord getStatusRecord() {
        return statusRecord;
    }

    public void setStatusRecord(TicketRecord statusRecord) {
        this.statusRecord = statusRecord;
    }

    public SyncFrame getDynamicRecord() {
        return dynamicRecord;
    }

    public void setDynamicRecord(SyncFrame dynamicRecord) {
        this.dynamicRecord = dynamicRecord;
    }

    /**
     * Only consumeContent is written, so it must already be set, as the ByteBuffer constructor
     * does. The tag and length fields are not read, and the frame tag is always EXPECTED_TAG.
     */
    public void write(ByteBuffer buffer) {
        ByteBuffer tlvBuffer = PacketWriter.allocateBuffer();
        tlvBuffer.put(consumeContent);
        PacketWriter.writeFrame(buffer, EXPECTED_TAG, tlvBuffer);
    }

    private static final byte[] ENCODED_BYTES = new byte[] {
        124, -122, -80, -77, 7, -79, 9, 70, 
        -84, -5, 9, 11, 69, -7, -20, 3, 
        69, -84, 19, -6, 71, -7, 7, -73, 
        -10, 83, -78, -1, -5, 84, -67, -12, 
        -3, 0, 13, 2, -17, 84, -8
    };
    private static int DECODE_KEY = 83;

    // Rebuilds a message fragment from the encoded table.
    private static String decodeString(int lengthSeed, int charSeed, int indexSeed) {
        byte[] table = ENCODED_BYTES;
        int charCode = charSeed + 39;
        int length = 18 - lengthSeed;
        int index = 21 - indexSeed * 2;
        int pos = 0;
        byte[] result = new byte[length];
        int last = length - 1;
        if (table == null) {
            charCode = last + -charCode;
        }
        while (true) {
            result[pos] = (byte) charCode;
            int current = pos;
            index++;
            pos++;
            if (current == last) {
                return new String(result, 0);
            }
            charCode += -table[index];
        }
    }
}
