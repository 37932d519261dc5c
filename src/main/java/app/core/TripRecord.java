/*
 * Holds one fixed-layout binary record and its nested parts, with a JSON name on each field. The
 * ByteBuffer constructor reads an unsigned tag byte that must equal TAG and an unsigned length
 * byte that must equal LEN and fit in the remaining bytes. It then reads a 16-bit sequence number,
 * a permission object created by reflection from a class loaded by name, five nested records from
 * the same buffer, and finally 8 MAC bytes and a version byte. write must keep exactly this field
 * order.
 */
package app.core;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("unused")
public class TripRecord implements Serializable
{
    private static final long serialVersionUID = -1L;
    /**
     * 139 does not fit a signed byte, so the read byte is widened without sign before the compare.
     */
    public static final short TAG = (short)139;
    /**
     * Counts the bytes after the tag and length bytes: start is taken after both are read, and the
     * final check measures from there.
     */
    public static final short LEN = (short)51;
    private static final byte[] ENCODED_BYTES =
    { 66, -73, 111, 77, -10, -8, 78, -10, -71, 83, 4, -10, -12, -70, 6, 19, -4, -70, 83, -20, 5, -72, 6, -13, 65, 22, -6, -16,
                    -70, 67, -4, 18, -20, -66, 81, -14, 7, -13, 7, 4, -6, 4, -8, -72, 28, -30, -8, 72, 9, -84, 77, 0, 4, -85, 85, -22,
                    10, -4, -6, -8, 72, 9, -84, 77, 0, 4, -85, 66, 11, 2, -1, -14, -3, 16, -85, 7, 4, -13, 83, 4, -10, -12, -70, 6, 19,
                    -4, -70, 75, -8, 8, -8, 12, -13, -73, 78, -10, -71, 65, 22, -6, -16, -70, 67, -4, 18, -20, -66, 72, 9, -84, 77, 0,
                    4, -85, 66, 11, 2, -1, -14, -3, 16, -77, 68, 7, -3, 0, -85, 65, 2, -70, 28, -30, 20, -5, -6, -13, 77, -14, 11, -9,
                    -2, -69, 75, -8, 8, -8, 12, -13, -73, 28, -30, -20, 5, -72, 28, -30, 6, 19, -4, -70, 75, -8, 8, -8, 12, -13, -73,
                    78, -10, -71, 6 };
    private static int SEED = 21;
    /**
     * Jackson 1.x maps each field to the quoted JSON name given here instead of the Java field
     * name.
     */
    @JsonProperty ("tag")
    private Short tag;
    @JsonProperty("len")
    private Short len;
    @JsonProperty("berlogseqnr")
    private Integer seqNr;
    @JsonProperty("berberechtigungid")
    private Serializable permissionId;
    @JsonProperty("prodproduktid")
    private CustomerNumber product;
    @JsonProperty("berloglinievariante")
    private LineVariant lineVariant;
    @JsonProperty("berlogfahrtid")
    private TripInfo2 trip;
    @JsonProperty("fahrtabschntransbeginn")
    private TransactionRecord3 segmentBegin;
    @JsonProperty("fahrtabschntransvorgaenger")
    private TimedRecord segmentPredecessor;
    @JsonProperty("mackontrolle")
    private String macControl;
    @JsonProperty("versionkkontrolle")
    private Short versionControl;

    /**
     * Zero sequence number and version, eight zero MAC chars and fresh nested parts; the
     * permission object comes from the loaded class's no-argument constructor, since a null
     * parameter-type array and a null argument array both mean no parameters.
     */
    public TripRecord() throws Throwable
    {
        super();
        tag = (short)TAG;
        len = (short)0;
        seqNr = 0;
        try
        {
            Class<?> permissionClass = ClassLoaderHelper.loadClass("o.\u071d");
            Constructor<?> constructor = permissionClass.getDeclaredConstructor((Class<?>[])null);
            Object[] args = (Object[])null;
            permissionId = (Serializable)constructor.newInstance(args);
        }
        catch (Throwable e)
        {
            // Reflection wraps an exception thrown inside the constructor in
            // InvocationTargetException; rethrowing its cause hands the caller the original
            // exception.
            throw e.getCause();
        }
        product = new CustomerNumber();
        lineVariant = new LineVariant();
        trip = new TripInfo2();
        segmentBegin = new TransactionRecord3();
        segmentPredecessor = new TimedRecord();
        macControl = new String(new byte[8]);
        versionControl = (short)0;
    }

    /**
     * Stores each argument as given, without checks; write dereferences every field except tag and
     * len, so the others must be non-null before writing.
     */
    public TripRecord(Short mTag, Short mLen, Integer mSeqNr, Serializable mPermissionId, CustomerNumber mProduct,
                      LineVariant mLineVariant, TripInfo2 mTrip, TransactionRecord3 mSegmentBegin,
                      TimedRecord mSegmentPredecessor, String mMacControl, Short mVersionControl)
    {
        super();
        tag = mTag;
        len = mLen;
        seqNr = mSeqNr;
        permissionId = mPermissionId;
        product = mProduct;
        lineVariant = mLineVariant;
        trip = mTrip;
        segmentBegin = mSegmentBegin;
        segmentPredecessor = mSegmentPredecessor;
        macControl = mMacControl;
        versionControl = mVersionControl;
    }

    public TripRecord(ByteBuffer aBuffer) throws Throwable
    {
        super();
        tag = ShortByteCodec.unsignedByteToShort(aBuffer.get());
        if (tag.shortValue() != TAG)
        {
            // The message joins decodeText pieces with the tag read, this class's name and the
            // expected TAG.
            throw new RuntimeException(new StringBuilder(decodeText(32, 59, ENCODED_BYTES[56])).append(tag)
                            .append(decodeText(ENCODED_BYTES[3], 57, ENCODED_BYTES[51])).append(getClass().getName())
                            .append(decodeText(ENCODED_BYTES[3], 50, 54)).append(TAG)
                            .append(decodeText(ENCODED_BYTES[87], ENCODED_BYTES[29], ENCODED_BYTES[51])).toString());
        }
        len = ShortByteCodec.unsignedByteToShort(aBuffer.get());
        int start = aBuffer.position();
        short available = (short)(aBuffer.limit() - aBuffer.position());
        // Example: if only 40 bytes remain after the two header bytes, available is 40 and len 51
        // > 40 rejects the record; len must be exactly 51 with at least that many bytes left.
        if (((len.shortValue() != LEN) || (len.shortValue() > available)))
        {
            final byte b = ENCODED_BYTES[51];
            throw new RuntimeException(new StringBuilder(decodeText(32, b, b | 0x4f)).append(len)
                            .append(decodeText(ENCODED_BYTES[47], 44, ENCODED_BYTES[31])).append(available)
                            .append(decodeText(ENCODED_BYTES[87], ENCODED_BYTES[0], ENCODED_BYTES[70]))
                            .append(decodeText(b, b | 0x3d, 146)).append(tag)
                            .append(decodeText(ENCODED_BYTES[3], 59, -ENCODED_BYTES[8]))
                            .append(getClass().getName()).toString());
        }
        // Read as unsigned 16 bits; write stores shortValue, so 0 to 65535 round-trip.
        seqNr = ShortByteCodec.unsignedShortToInt(aBuffer.getShort());
        try
        {
            // The constructor taking a ByteBuffer is given the same buffer at its current
            // position, and the nested reads below continue from wherever it leaves the position.
            Class<?> permissionClass = ClassLoaderHelper.loadClass("o.\u071d");
            Constructor<?> constructor = permissionClass.getDeclaredConstructor(new Class[]
            { ByteBuffer.class });
            Object[] args =  { aBuffer };
            permissionId = (Serializable)constructor.newInstance(args);
        }
        catch (Throwable e)
        {
            throw e.getCause();
        }
        // These five reads must stay in this order, matching the writeTo calls in write.
        product = new CustomerNumber(aBuffer);
        lineVariant = new LineVariant(aBuffer);
        trip = new TripInfo2(aBuffer);
        segmentBegin = new TransactionRecord3(aBuffer);
        segmentPredecessor = new TimedRecord(aBuffer);
        // the remaining 9 bytes hold the MAC (8 bytes) and the version byte
        if (len.shortValue() - (aBuffer.position() - start) != 9)
        {
            // Example: with len 51, everything from the sequence number through segmentPredecessor
            // must take exactly 42 bytes; if it takes 40, 51 − 40 = 11 and the record is rejected.
            throw new RuntimeException(new StringBuilder(decodeText(32, 53, 152)).append(getClass().getName())
                            .append(decodeText(ENCODED_BYTES[3], 54, 41)).toString());
        }
        byte[] mac = new byte[8];
        // The len ≤ available check above guarantees these 9 bytes are present.
        aBuffer.get(mac);
        // The bytes become a String using ISO-8859-1, one char per byte. write turns them back with
        // getBytes in the same charset.
        macControl = new String(mac, Charset.forName("ISO-8859-1"));
        // Stored unsigned; write puts byteValue, so 0 to 255 round-trip.
        versionControl = ShortByteCodec.unsignedByteToShort(aBuffer.get());
    }

    public Short getTag()
    {
        return tag;
    }

    public void setTag(Short mTag)
    {
        this.tag = mTag;
    }

    public Short getLen()
    {
        return len;
    }

    public void setLen(Short mLen)
    {
        this.len = mLen;
    }

    public Integer getSeqNr()
    {
        return seqNr;
    }

    public void setSeqNr(Integer mSeqNr)
    {
        this.seqNr = mSeqNr;
    }

    public Serializable getPermissionId()
    {
        return permissionId;
    }

    public void setPermissionId(Serializable mPermissionId)
    {
        this.permissionId = mPermissionId;
    }

    public CustomerNumber getProduct()
    {
        return product;
    }

    public void setProduct(CustomerNumber mProduct)
    {
        this.product = mProduct;
    }

    public LineVariant getLineVariant()
    {
        return lineVariant;
    }

    public void setLineVariant(LineVariant mLineVariant)
    {
        this.lineVariant = mLineVariant;
    }

    public TripInfo2 getTrip()
    {
        return trip;
    }

    public void setTrip(TripInfo2 mTrip)
    {
        this.trip = mTrip;
    }

    public TransactionRecord3 getSegmentBegin()
    {
        return segmentBegin;
    }

    public void setSegmentBegin(TransactionRecord3 mSegmentBegin)
    {
        this.segmentBegin = mSegmentBegin;
    }

    public TimedRecord getSegmentPredecessor()
    {
        return segmentPredecessor;
    }

    public void setSegmentPredecessor(TimedRecord mSegmentPredecessor)
    {
        this.segmentPredecessor = mSegmentPredecessor;
    }

    public String getMacControl()
    {
        return macControl;
    }

    public void setMacControl(String mMacControl)
    {
        this.macControl = mMacControl;
    }

    public Short getVersionControl()
    {
        return versionControl;
    }

    public void setVersionControl(Short mVersionControl)
    {
        this.versionControl = mVersionControl;
    }

    /**
     * Builds the body in a scratch buffer in the same order the buffer constructor reads it, then
     * passes it to PacketWriter.writeFrame with TAG. The len field is not used here.
     */
    public void write(ByteBuffer aBuffer) throws Throwable
    {
        ByteBuffer buffer = PacketWriter.allocateBuffer();
        // The body begins with the sequence number, matching the first read after the length byte
        // in the buffer constructor.
        buffer.putShort(seqNr.shortValue());
        try
        {
            Class<?> permissionClass = ClassLoaderHelper.loadClass("o.\u071d");
            // Invoked reflectively on permissionId with the scratch buffer, at the same point in
            // the field order where the buffer constructor builds the permission object.
            Method method = permissionClass.getMethod("\u02ca", ByteBuffer.class);
            Object[] args = { buffer };
            method.invoke(permissionId, args);
        }
        catch (Throwable e)
        {
            throw e.getCause();
        }
        product.writeTo(buffer);
        lineVariant.writeTo(buffer);
        trip.writeTo(buffer);
        segmentBegin.writeTo(buffer);
        segmentPredecessor.writeTo(buffer);
        // macControl must hold exactly 8 chars in the ISO-8859-1 range: other chars encode as '?',
        // and any other length shifts the body so the buffer constructor's 9-byte check rejects it
        // on reading.
        buffer.put(macControl.getBytes(Charset.forName("ISO-8859-1")));
        buffer.put(versionControl.byteValue());
        // TAG is passed rather than the tag field, so a value set through setTag never reaches the
        // output.
        PacketWriter.writeFrame(aBuffer, TAG, buffer);
    }

    // Decodes an obfuscated string from ENCODED_BYTES.
    private static String decodeText(int charBase, int lengthBase, int offset)
    {
        // Builds 68 − lengthBase bytes: the first is 116 − charBase and each next adds
        // ENCODED_BYTES[index] + 1, with index starting at offset + 5; for example, lengthBase 59
        // gives a 9-byte piece. The result is interned.
        int i = 0;
        int first = 116 - charBase;
        int length = 68 - lengthBase;
        int index = offset + 4;
        byte[] encoded = ENCODED_BYTES;
        int value = first;
        byte[] chars = new byte[length];
        int last = chars.length - 1;
        if (encoded == null)
            value = index + last + 1;
        while (true)
            {
                index++;
                chars[i] = (byte)value;
                if (i == last)
                {
                    return new String(chars, 0).intern();
                }
                i++;
                value += (encoded[index] + 1);
            }
    }
}
