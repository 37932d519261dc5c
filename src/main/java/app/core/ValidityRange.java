package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("unused")
public class ValidityRange implements Serializable
{
    private static final long serialVersionUID = -3977037768441265808L;
    private Short major;
    private Short minor;
    private DosDateTime2 from;
    private DosDateTime2 to;
    private Integer count;
    private Integer size;
    private byte length;
    private ArrayList<TimetableItem> entries;

    /**
     * Reads every field in a fixed order. The buffer's byte order decides how the multi-byte
     * values are read.
     */
    public ValidityRange(ByteBuffer aBuffer)
    {
        super();
        major = aBuffer.getShort();
        minor = aBuffer.getShort();
        from = new DosDateTime2(aBuffer);
        to = new DosDateTime2(aBuffer);
        count = UnsignedCodec.read3ByteInt(aBuffer);
        size = aBuffer.getInt();
        // length is a signed byte and is read back unsigned below, so 128 to 255 count as such.
        length = aBuffer.get();
        int i = aBuffer.position();
        entries = new ArrayList<TimetableItem>();
        // Reads entries until length bytes past i are used up. The last entry may run past that
        // mark.
        while (aBuffer.position() < i + (length & 0xFF))
        {
            entries.add(new TimetableItem(aBuffer));
        }

    }

    /**
     * @return the major
     */
    public Short getMajor()
    {
        return major;
    }

    /**
     * @return the minor
     */
    public Short getMinor()
    {
        return minor;
    }

    /**
     * @return the from
     */
    public Date getFrom()
    {
        return from.toDate();
    }

    /**
     * @return the to
     */
    public Date getTo()
    {
        return to.toDate();
    }

    /**
     * @return the count
     */
    public Integer getCount()
    {
        return count;
    }

    /**
     * @return the size
     */
    public Integer getSize()
    {
        return size;
    }

    /**
     * @return the length
     */
    public byte getLength()
    {
        return length;
    }

    /**
     * @return the entries
     */
    public ArrayList<TimetableItem> getEntries()
    {
        return entries;
    }

}
