/*
 * A serializable record of a tag, a length and a nested SystemData, with JSON names set by Jackson
 * annotations. The ByteBuffer constructor reads the tag byte and rejects any value but 231, reads
 * one length byte, and then lets SystemData's ByteBuffer constructor read the rest. writeTo
 * serialises systemData into a payload from PacketWriter.allocateBuffer and frames it with tag
 * 231; the tag and len fields are not written themselves.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class SystemRecord
    implements Serializable
{

    private static final byte[] ENCODED_BYTES = {
        34, -28, 48, 127, -7, 79, -9, -70, 84, 5, 
        -9, -11, -69, 7, 20, -3, -69, 84, -19, 6, 
        -71, 7, -7, 73, 10, -83, 78, 1, 5, -84, 
        67, 12, 3, 0, -13, -2, 17, -84, 8
    };
    private static int ENCODED_SEED = 246;
    /**
     * Matches the literal that the ByteBuffer constructor checks and that writeTo passes to
     * writeFrame.
     */
    public static final short EXPECTED_TAG = 231;
    private static final long serialVersionUID = -1L;
    @JsonProperty("len")
    private Short len;
    @JsonProperty("systemspezifischesverzrec")
    private SystemData systemData;
    @JsonProperty("tag")
    private Short tag;

    public SystemRecord()
    {
    }

    public SystemRecord(Short tag, Short len, SystemData systemData)
    {
        this.tag = tag;
        this.len = len;
        this.systemData = systemData;
    }

    /**
     * The tag byte is consumed before the check, so a rejected buffer is left one byte further on.
     * The len value is stored but does not limit how much SystemData reads.
     */
    public SystemRecord(ByteBuffer buffer)
    {
        tag = ShortByteCodec.unsignedByteToShort(buffer.get());
        if (tag.shortValue() != 231)
            throw new RuntimeException((new StringBuilder(decodeString(ENCODED_BYTES[38], ENCODED_BYTES[33], -ENCODED_BYTES[6]).intern())).append(tag).append(decodeString(ENCODED_BYTES[24], 45, -ENCODED_BYTES[27]).intern()).append(getClass().getName()).append(decodeString(ENCODED_BYTES[36], 45, ENCODED_BYTES[36]).intern()).append(231).append(decodeString(ENCODED_BYTES[33], ENCODED_BYTES[33] | 0x2b, -ENCODED_BYTES[27]).intern()).toString());
        len = ShortByteCodec.unsignedByteToShort(buffer.get());
        systemData = new SystemData(buffer);
    }

    // Rebuilds a string from the running sums over ENCODED_BYTES
    private static String decodeString(int i, int j, int k)
    {
        int index = k + 4;
        int pos = -1;
        int value = 84 - j;
        int length = i + 1;
        byte table[] = ENCODED_BYTES;
        byte chars[] = new byte[length];
        int last = length - 1;
        if (table == null)
            value = last + index;
        while (true)
        {
            pos++;
            chars[pos] = (byte)value;
            index++;
            if (pos == last)
                return new String(chars, 0);
            value += table[index];
        }
    }

    public Short getLen()
    {
        return len;
    }

    public SystemData getSystemData()
    {
        return systemData;
    }

    public Short getTag()
    {
        return tag;
    }

    public void setLen(Short value)
    {
        len = value;
    }

    public void setSystemData(SystemData value)
    {
        systemData = value;
    }

    public void setTag(Short value)
    {
        tag = value;
    }

    /**
     * A null systemData throws NullPointerException here, as it is after the no-argument
     * constructor.
     */
    public void writeTo(ByteBuffer buffer)
    {
        ByteBuffer payload = PacketWriter.allocateBuffer();
        systemData.writeTo(payload);
        PacketWriter.writeFrame(buffer, 231, payload);
    }

}
