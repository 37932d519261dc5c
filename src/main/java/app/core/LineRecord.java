/*
 * A serializable, JSON-mapped record with a tag, a length, an organisation and two line-number
 * fields. It can be parsed from a ByteBuffer and written as a frame. The parsing constructor
 * checks the first byte against typeCode, then reads the remaining fields in a fixed order.
 * writeTo packs only organisation, lineNumber and lineNumberLong and frames them with typeCode.
 * The record's own tag and length fields are not used when writing.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Line report record
 */
public class LineRecord implements Serializable {

    private static final long serialVersionUID = -1L;
    /**
     * The tag the ByteBuffer constructor requires, and the tag writeTo passes to the frame writer.
     */
    public static final Short typeCode = (short) 216;


    @JsonProperty("tag")
    private Short tag;

    @JsonProperty("len")
    private Short length;

    @JsonProperty("organisationdl")
    private Integer organisation;

    @JsonProperty("liniennummer")
    private Integer lineNumber;

    @JsonProperty("liniennummerlong")
    private Long lineNumberLong;

    /**
     * Leaves tag null and sets the other fields to zero, so writeTo works on a default-built
     * record.
     */
    public LineRecord() {
    	length = new Short((short) 0);
    	organisation = new Integer(0);
    	lineNumber = new Integer(0);
    	lineNumberLong = new Long(0);
    }

    /**
     * Stores the arguments without checks. writeTo calls value methods on organisation, lineNumber
     * and lineNumberLong, so those three must be non-null before it runs.
     */
    public LineRecord(Short tag, Short length, Integer organisation, Integer lineNumber, Long lineNumberLong) {
        this.tag = tag;
        this.length = length;
        this.organisation = organisation;
        this.lineNumber = lineNumber;
        this.lineNumberLong = lineNumberLong;
    }

    /**
     * Reads from the buffer's current position in this order: unsigned tag byte, unsigned length
     * byte, two unsigned shorts, then the readInt24 value. The tag is checked before anything else
     * is read.
     */
    public LineRecord(ByteBuffer buf) {
        tag = ShortByteCodec.unsignedByteToShort(buf.get());
        // The error message mixes decoded text with the tag, the class name, typeCode and a hex
        // dump of buf.array(). That dump is the whole backing array, whatever the buffer's
        // position. A buffer with no accessible array throws from array() instead.
        if (!tag.equals(typeCode))
            throw new RuntimeException(new StringBuilder(decodeString(encodedData[12], encodedData[4], encodedData[4] | 36).intern()).append(tag).append(decodeString(-encodedData[28], seed, encodedData[34]).intern()).append(getClass().getName()).append(decodeString(encodedData[19], encodedData[34], encodedData[34]).intern()).append(typeCode).append(decodeString(encodedData[34], encodedData[34] | 16, encodedData[36]).intern()).append(HexUtil.bytesToHex(buf.array())).toString());
        length = ShortByteCodec.unsignedByteToShort(buf.get());
        organisation = ShortByteCodec.unsignedShortToInt(buf.getShort());
        lineNumber = ShortByteCodec.unsignedShortToInt(buf.getShort());
        lineNumberLong = ShortByteCodec.unsignedIntToLong(ShortByteCodec.readInt24(buf));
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

    public Integer getOrganisation() {
        return organisation;
    }

    public void setOrganisation(Integer organisation) {
        this.organisation = organisation;
    }

    public Integer getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(Integer lineNumber) {
        this.lineNumber = lineNumber;
    }

    public Long getLineNumberLong() {
        return lineNumberLong;
    }

    public void setLineNumberLong(Long lineNumber) {
        this.lineNumberLong = lineNumber;
    }

    /**
     * Write the line record
     *
     * @param buffer
     *      the buffer to write the record to
     */
    public void writeTo(ByteBuffer buffer) {
        ByteBuffer contentBuffer = PacketWriter.allocateBuffer();
        // shortValue keeps only the low 16 bits. For example, organisation 70000 is written as
        // 4464. Values from 32768 to 65535 come back intact because the reader treats them as
        // unsigned.
        contentBuffer.putShort(organisation.shortValue());
        contentBuffer.putShort(lineNumber.shortValue());
        ShortByteCodec.writeInt24(lineNumberLong.intValue(), contentBuffer);

        PacketWriter.writeFrame(buffer, typeCode.shortValue(), contentBuffer);
    }

    /**
     * Builds a string of 18 - lengthBase bytes. The first byte is 39 + valueBase. Each later byte
     * subtracts the table byte at the current position, which starts at positionBase + 4 and moves
     * forward one per byte.
     */
    private static String decodeString(int positionBase, int lengthBase, int valueBase)
    {
        byte result[] = new byte[18 - lengthBase];
        int value = 39 + valueBase;
        int index = 0;
        byte data[] = encodedData;
        int position = positionBase + 4;
        if(data == null)
        {
            position++;
            value = (result.length - value) + index;
        }
        do
        {
            result[index] = (byte)value;
            if(++index == result.length)
                break;
            value += -data[position];
            position++;
        } while(true);
        return new String(result, 0);
    }

    private static final byte encodedData[] = {
        55, -21, -30, 43, 9, 7, -79, 9, 70, -84, 
        -5, 9, 11, 69, -7, -20, 3, 69, -84, 19, 
        -6, 71, -7, 7, -73, -10, 83, -78, -1, -5, 
        84, -67, -12, -3, 0, 13, 2, -17, 84, -8
    };
    private static int seed = 7;

}
