/*
 * Parses a binary header from a ByteBuffer in the constructor, reading in order a marker byte, a
 * length byte, two unsigned 16-bit values and an unsigned 32-bit value. It throws FormatException
 * when the marker, the length or the minor value fails its check, with error texts built at
 * runtime by decodeText from ENCODED_SHORTS. Once built, major, minor and timestamp can be read or
 * replaced through the accessors.
 */
package app.core;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public class FileHeader
{
    public static final Short MAGIC = (short)128;
    private byte formatVersion;
    private int headerLength;
    private Integer major;
    private Integer minor;
    private Long timestamp;

    public FileHeader(final ByteBuffer aBuffer) throws FormatException
    {
        super();
        // MAGIC is 128, outside the signed byte range, so the check only works because the byte is
        // widened to a Short without sign here.
        final Short magic = ShortByteCodec.unsignedByteToShort(aBuffer.get());
        // equals compares values; 128 is outside the -128 to 127 range that Short.valueOf caches,
        // so == on two boxed Shorts could differ even for equal values.
        if (!MAGIC.equals(magic))
        {
            final short s = ENCODED_SHORTS[82];
            throw new FormatException(decodeText(37, s, s).intern());
        }
        // Read as a signed byte and only 8 is accepted; on any throw the buffer's position stays
        // after the bytes already read.
        headerLength = aBuffer.get();
        if (headerLength != 8)
        {
            throw new FormatException(decodeText(85, ENCODED_SHORTS[28], ENCODED_SHORTS[48]).intern());
        }
        major = ShortByteCodec.unsignedShortToInt(aBuffer.getShort());
        minor = ShortByteCodec.unsignedShortToInt(aBuffer.getShort());
        // Only minor is range-checked, so values from 4359 up pass, and major is kept as read.
        if (minor.intValue() < 4359)
        {
            final short s = ENCODED_SHORTS[82];
            throw new FormatException(decodeText(s, s | 0x1f, ENCODED_SHORTS[90]).intern());
        }
        timestamp = ShortByteCodec.unsignedIntToLong(aBuffer.getInt());
    }

    /**
     * @return the major
     */
    public Integer getMajor()
    {
        return major;
    }

    /**
     * @return the minor
     */
    public Integer getMinor()
    {
        return minor;
    }

    /**
     * @return the timestamp
     */
    public Long getTimestamp()
    {
        return timestamp;
    }

    /**
     * @param major
     *            the major to set
     */
    public void setMajor(final Integer major)
    {
        this.major = major;
    }

    /**
     * @param minor
     *            the minor to set
     */
    public void setMinor(final Integer minor)
    {
        this.minor = minor;
    }

    /**
     * @param timestamp
     *            the timestamp to set
     */
    public void setTimestamp(final Long timestamp)
    {
        this.timestamp = timestamp;
    }

    // Decodes an obfuscated string from ENCODED_SHORTS.
    private static String decodeText(final int offset, final int lengthBase, final int charBase)
    {
        // Produces 38 + lengthBase bytes: the first is 84 − 2·charBase and each next adds
        // ENCODED_SHORTS[index] + 4, with index starting at 89 − offset. String(bytes, 0) turns
        // each byte into a char with a zero high byte.
        int i = 0;
        int index = 88 - offset;
        final int first = 84 - charBase * 2;
        final int length = 38 + lengthBase;
        final short[] encoded = ENCODED_SHORTS;
        int value = first;
        final byte[] chars = new byte[length];
        final int last = chars.length - 1;
        if (encoded == null)
        {
            value = index + last + 4;
        }
        while (true)
        {
            index++;
            chars[i] = (byte)value;
            if (i++ == last)
            {
                return new String(chars, 0);
            }
            value += (encoded[index] + 4);
        }
    }

    private static int SEED = 241;
    private static final short[] ENCODED_SHORTS =
    { 72, 52, -46, 5, 148, -122, -11, -6, -73, 64, -3, 9, -86, 32, 25, 15, -19, 5, 1, -3, -6, -1, -14, 5, -3, -7, -86, 50, 11, 9, -3, -14,
                    2, -5, 1, -50, 32, 1, 2, -6, -21, 2, -75, 81, -11, -11, 145, -148, 4, -15, -6, -74, 9, 2, -75, 66, 146, -142, -86, 50, 11, 9,
                    -3, -14, 2, -5, 1, -50, 32, 1, 2, -6, -21, 2, -75, 74, -9, -10, 1, 8, -88, 71, 0, -1, -4, -17, 2, 5, -87, 23, 7, 3, -20, 1,
                    -7, -73, 42, 35, -5, 2, -25, 9, -9, -12, -5, 1, 8, -12, 2, -74, 34, 25, -15, 17, -21, -7, -1, -2, -14, 15, -15, 2, -5, 1, -1,
                    -21, 9, -3, -14, 2, -5, -82, 66, 146, -142, -86, 47, 12, 1, 0, 140, -141, -4, -18, 3, 6, -21, 9, 4, -25, 0, -10, 1, 2, -9, 6,
                    -86 };

}
