package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class TransactionRecord implements Serializable
{

    private static final long serialVersionUID = -1l;
    public static final short TAG_ID = 0xf6;

	@JsonProperty("tag")
    private Short tag;

	@JsonProperty("len")
    private Short len;

	@JsonProperty("allgtransaktionsdaten")
    private TransactionLog allTransactionData;

	@JsonProperty("transaktionprodspezteil")
    private ProductData productData;

	@JsonProperty("ausgabeberdaten")
    private ProdLogAckRecord outputData;

	@JsonProperty("statusaenderung")
    private Serializable statusChange;

    /**
     * Creates a record with all fields null, as Jackson needs a no-argument constructor to build
     * the object before filling the annotated fields.
     */
    public TransactionRecord()
    {
    }

    public TransactionRecord(Short tag, Short len, TransactionLog allTransactionData,
			ProductData productData, ProdLogAckRecord outputData,
			Serializable statusChange)
    {
		this.tag = tag;
		this.len = len;
		this.allTransactionData = allTransactionData;
		this.productData = productData;
		this.outputData = outputData;
		this.statusChange = statusChange;
	}

	public TransactionRecord(ByteBuffer buf) throws Throwable
    {
		this.tag = ShortByteCodec.unsignedByteToShort(buf.get());
		// tag is a Short and TAG_ID a short, so this compares numbers after unboxing; a mismatch
		// throws after one byte has already been taken from buf.
		if (tag != TAG_ID)
        {
            throw new RuntimeException(decode(keyBytes[6], keyBytes[6], keyBytes[33]).intern()
                    + tag
                    + decode(keyBytes[27], keyBytes[4], seed & 0x2d).intern()
                    + getClass().getName()
                    + decode(-keyBytes[36], keyBytes[33], keyBytes[33] | 0x2d).intern()
                    + TAG_ID
                    + decode(keyBytes[27], -keyBytes[36],
                            seed & 0x2b).intern());
		}
		this.len = ShortByteCodec.unsignedByteToShort(buf.get());
		// Each part reads from the shared buffer position, so the order of these calls sets the
		// byte layout.
		this.allTransactionData = new TransactionLog(buf);
		this.productData = new ProductData(buf);
		this.outputData = new ProdLogAckRecord(buf);
		try
        {
            Object args[] =
            { buf };
            this.statusChange = (Serializable) ClassLoaderHelper
                    .loadClass("o.\u05e8")
                    .getDeclaredConstructor(ByteBuffer.class).newInstance(args);

        }
        catch (Throwable throwable)
        {
            // Reflection wraps an exception thrown inside the constructor in
            // InvocationTargetException; throwing its cause passes the constructor's own exception
            // on.
            throw throwable.getCause();
        }

    }

	public Short getTag()
    {
        return tag;
    }

    public void setTag(Short tag)
    {
        this.tag = tag;
    }

    public Short getLen()
    {
        return len;
    }

    public void setLen(Short len)
    {
        this.len = len;
    }

    public TransactionLog getAllTransactionData()
    {
        return allTransactionData;
    }

    public void setAllTransactionData(TransactionLog allTransactionData)
    {
        this.allTransactionData = allTransactionData;
    }

    public ProductData getProductData()
    {
        return productData;
    }

    public void setProductData(ProductData productData)
    {
        this.productData = productData;
    }

    public ProdLogAckRecord getOutputData()
    {
        return outputData;
    }

    public void setOutputData(ProdLogAckRecord outputData)
    {
        this.outputData = outputData;
    }

    public Serializable getStatusChange()
    {
        return statusChange;
    }

    public void setStatusChange(Serializable statusChange)
    {
        this.statusChange = statusChange;
    }

    public void writeTo(ByteBuffer out) throws Throwable
    {
		// The parts are collected in a separate buffer so they are complete before writeFrame
		// receives them with TAG_ID.
		ByteBuffer buffer = PacketWriter.allocateBuffer();
		this.allTransactionData.writeTo(buffer);
		this.productData.writeTo(buffer);
		this.outputData.writeTo(buffer);
		try
        {
            Object args[] =
            { buffer };
            ClassLoaderHelper
                    .loadClass("o.\u05e8")
                    .getMethod("\u02ca",
                            new Class[]
                            { java.nio.ByteBuffer.class }).invoke(statusChange,
                            args);

        }
        catch (Throwable throwable)
        {
            throw throwable.getCause();
        }

        // The frame uses TAG_ID and the filled buffer; the tag and len fields are not read by
        // writeTo.
        PacketWriter.writeFrame(out, TAG_ID, buffer);
    }

    // Builds a string from the running sum of the key bytes
    private static String decode(int indexSeed, int lengthSeed, int valueSeed)
    {
        byte[] data = keyBytes;
        // Start index, length and first value are fixed offsets of the arguments; each later
        // character subtracts the next key byte from the previous value.
        int index = indexSeed + 4;
        int length = 18 - lengthSeed;
        int value = 84 - valueSeed;
        int position = 0;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null)
        {
            value = last + -value;
        }
        while (true)
        {
            out[position] = (byte) value;
            if (position == last)
            {
                return new String(out, 0);
            }
            index++;
            position++;
            value += -data[index];
        }
    }
   
    private static final byte[] keyBytes = { 34, -68, -42, -116, 7, -79, 9, 70,  
        -84, -5, 9, 11, 69, -7, -20, 3, 69, -84, 19, -6, 71, -7, 7, -73,  
        -10, 83, -78, -1, -5, 84, -67, -12, -3, 0, 13, 2, -17, 84, -8  
    };
    private static int seed = 255;    
}
