/*
 * A serializable record of four unsigned byte values, with JSON names set by Jackson annotations.
 * The ByteBuffer constructor reads four bytes in the order tag, len, logTransactionType,
 * dateOffset, each through ShortByteCodec.unsignedByteToShort, and rejects any tag other than 195.
 * writeTo puts only logTransactionType and dateOffset into a payload from
 * PacketWriter.allocateBuffer and passes it to PacketWriter.writeFrame with tag 195; the tag and
 * len fields are not written themselves.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class LogRecord
    implements Serializable
{

    private static final byte[] ENCODED_BYTES = {
        63, 89, 66, -95, 7, -79, 9, 70, -84, -5, 
        9, 11, 69, -7, -20, 3, 69, -84, 19, -6, 
        71, -7, 7, -73, -10, 83, -78, -1, -5, 84, 
        -67, -12, -3, 0, 13, 2, -17, 84, -8
    };
    private static int ENCODED_SEED = 194;
    /**
     * Equal to the literal that the ByteBuffer constructor checks and that writeTo passes as the
     * frame tag.
     */
    public static final short EXPECTED_TAG = 195;
    private static final long serialVersionUID = -1L;
    @JsonProperty("datenzeiger")
    private Short dateOffset;
    @JsonProperty("len")
    private Short len;
    @JsonProperty("logtranstyp")
    private Short logTransactionType;
    @JsonProperty("tag")
    private Short tag;

    /**
     * Leaves every field null; writeTo would then throw until the fields are set.
     */
    public LogRecord()
    {
    }

    public LogRecord(Short tag, Short len, Short logTransactionType, Short dateOffset)
    {
        this.tag = tag;
        this.len = len;
        this.logTransactionType = logTransactionType;
        this.dateOffset = dateOffset;
    }

    /**
     * Consumes four bytes from the buffer's position; with fewer remaining, ByteBuffer.get throws
     * BufferUnderflowException. The tag byte is already consumed when the check fails, so the
     * buffer is left one byte further on.
     */
    public LogRecord(ByteBuffer buffer)
    {
        tag = ShortByteCodec.unsignedByteToShort(buffer.get());
        if (tag.shortValue() != 195)
            throw new RuntimeException((new StringBuilder(decodeString(ENCODED_BYTES[6], ENCODED_BYTES[6], ENCODED_BYTES[33]).intern())).append(tag).append(decodeString(ENCODED_BYTES[27], ENCODED_BYTES[4], 45).intern()).append(getClass().getName()).append(decodeString(-ENCODED_BYTES[36], ENCODED_BYTES[33], ENCODED_BYTES[33] | 0x2d).intern()).append(195).append(decodeString(ENCODED_BYTES[27], -ENCODED_BYTES[36], 43).intern()).toString());
        len = ShortByteCodec.unsignedByteToShort(buffer.get());
        logTransactionType = ShortByteCodec.unsignedByteToShort(buffer.get());
        dateOffset = ShortByteCodec.unsignedByteToShort(buffer.get());
    }

    // Rebuilds a string from the running differences over ENCODED_BYTES
    private static String decodeString(int i, int j, int k)
    {
        byte table[] = ENCODED_BYTES;
        int length = 18 - j;
        int index = i + 4;
        int value = 84 - k;
        int pos = 0;
        byte chars[] = new byte[length];
        int last = length - 1;
        if (table == null)
            value = last + -index;
        while (true)
        {
            index++;
            chars[pos] = (byte)value;
            if (pos++ == last)
                return new String(chars, 0);
            value += -table[index];
        }
    }

    public Short getDateOffset()
    {
        return dateOffset;
    }

    public Short getLen()
    {
        return len;
    }

    public Short getLogTransactionType()
    {
        return logTransactionType;
    }

    public Short getTag()
    {
        return tag;
    }

    public void setDateOffset(Short value)
    {
        dateOffset = value;
    }

    public void setLen(Short value)
    {
        len = value;
    }

    public void setLogTransactionType(Short value)
    {
        logTransactionType = value;
    }

    public void setTag(Short value)
    {
        tag = value;
    }

    public void writeTo(ByteBuffer buffer)
    {
        ByteBuffer payload = PacketWriter.allocateBuffer();
        // byteValue keeps the low 8 bits, so 300 is written as 44; a null field throws
        // NullPointerException.
        payload.put(logTransactionType.byteValue());
        payload.put(dateOffset.byteValue());
        PacketWriter.writeFrame(buffer, 195, payload);
    }

}
