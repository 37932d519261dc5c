/*
 * Three one-byte header fields (tag, length and date pointer) as a serializable bean whose fields
 * Jackson maps to the JSON names tag, len and datenzeiger. The ByteBuffer constructor reads the
 * three bytes in that order and rejects any tag other than MAGIC. writeTo emits only the date
 * pointer, framed under MAGIC by PacketWriter.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class SystemData implements Serializable
{
	private static final long serialVersionUID = -1;
	@JsonProperty ("tag")
	private Short tag;
	@JsonProperty ("len")
	private Short len;
	@JsonProperty ("datenzeiger")
	private Short datePointer;
    
	public SystemData () { }

	public SystemData (Short tag, Short len, Short datePointer)
	{
		this.tag = tag;
		this.len = len;
		this.datePointer = datePointer;
	}

	/**
	 * The tag is checked before the other bytes are read, so a bad tag consumes one byte and
	 * throws an unchecked RuntimeException, not FormatException. Its message joins computed text
	 * with the tag read, the class name and MAGIC.
	 */
	public SystemData (ByteBuffer buffer)
	{
		this.tag = ShortByteCodec.unsignedByteToShort (buffer.get ());
		// MAGIC.equals needs a Short, which the autoboxed tag is, so the match is by value.
		if (!SystemData.MAGIC.equals (this.tag))
		{
			String temporaryString;
			temporaryString = decodeString (SystemData.seed + 3, -decodeTable[6], decodeTable[33]);
			temporaryString = temporaryString.intern ();
			
			StringBuilder sb = new StringBuilder (temporaryString);
			sb.append (this.tag);
			
			temporaryString = decodeString (-decodeTable[6], decodeTable[13], SystemData.seed | 0x2c);
			temporaryString = temporaryString.intern ();
			sb.append (temporaryString);
			sb.append (this.getClass ().getName ());
			
			byte temporaryCode;
			temporaryString = decodeString (temporaryCode = decodeTable[33], temporaryCode, temporaryCode | 0x2d);
			temporaryString = temporaryString.intern ();
			sb.append (temporaryString);
			sb.append (SystemData.MAGIC);
			
			temporaryString = decodeString (-decodeTable[6], decodeTable[36], SystemData.seed | 0x2a);
			temporaryString = temporaryString.intern ();
			sb.append (temporaryString);
			throw new RuntimeException (sb.toString ());
		}
		
		this.len = ShortByteCodec.unsignedByteToShort (buffer.get ());
		this.datePointer = ShortByteCodec.unsignedByteToShort (buffer.get ());
	}
	
	public Short getTag ()
	{
		return this.tag;
	}
	
	public void setTag (Short tag)
	{
		this.tag = tag;
	}
	
	public Short getLen ()
	{
		return this.len;
	}
	
	public void setLen (Short len)
	{
		this.len = len;
	}
	
	public Short getDatePointer ()
	{
		return this.datePointer;
	}
	
	public void setDatePointer (Short datePointer)
	{
		this.datePointer = datePointer;
	}
	
	/**
	 * Neither tag nor len is written here; byteValue keeps the low 8 bits of datePointer, which
	 * must be non-null.
	 */
	public void writeTo (ByteBuffer buffer)
	{
		ByteBuffer systemDataBuffer = PacketWriter.allocateBuffer ();
		systemDataBuffer.put (this.datePointer.byteValue ());
		PacketWriter.writeFrame (buffer, SystemData.MAGIC.shortValue (), systemDataBuffer);
	}
	
	/**
	 * The expected tag, and also the frame tag that writeTo passes.
	 */
	public static final Short MAGIC = 0xC0;
	private static final byte [] decodeTable = {
		0x65, 0xFFFFFFE6, 0x72, 0x10, 0xFFFFFFF9, 0x4F,
		0xFFFFFFF7, 0xFFFFFFBA, 0x54, 0x5, 0xFFFFFFF7, 0xFFFFFFF5,
		0xFFFFFFBB, 0x7, 0x14, 0xFFFFFFFD, 0xFFFFFFBB, 0x54,
		0xFFFFFFED, 0x6, 0xFFFFFFB9, 0x7, 0xFFFFFFF9, 0x49,
		0xA, 0xFFFFFFAD, 0x4E, 0x1, 0x5, 0xFFFFFFAC,
		0x43, 0xC, 0x3, 0x0, 0xFFFFFFF3, 0xFFFFFFFE,
		0x11, 0xFFFFFFAC, 0x8,
	};
	
	/**
	 * An operand in the error message's argument arithmetic, so changing it changes that text.
	 */
	private static int seed = 0x01;
	
	
	/**
	 * Builds 18 - b bytes starting at 0x54 - c and adds table entries from index 22 - 2a; new
	 * String(bytes, 0) maps bytes to chars 0 to 255.
	 */
	private static String decodeString (int a, int b, int c)
	{
		String result;
		int stringBufferSize;
		int encodeTableSkippingIndex;
		int incrementingValue;
		int stringbufferIndex;
		byte[] stringbuffer;
		
		stringBufferSize = 18;
		encodeTableSkippingIndex = 22;
		incrementingValue = 0x54;
		stringbufferIndex = 0;
		incrementingValue = incrementingValue - c; 
		encodeTableSkippingIndex = encodeTableSkippingIndex - (a * 2);
		stringBufferSize = stringBufferSize - b;
		stringbuffer = new byte[stringBufferSize];
		if (decodeTable == null)
		{
			incrementingValue = incrementingValue + stringBufferSize;
			encodeTableSkippingIndex = encodeTableSkippingIndex + 1;
		}
		
		while (true)
		{
			stringbuffer[stringbufferIndex] = (byte) incrementingValue;
			stringbufferIndex = stringbufferIndex + 1;
			if (stringbufferIndex == stringBufferSize)
			{
				break;
			}
			incrementingValue = incrementingValue + decodeTable[encodeTableSkippingIndex];
			encodeTableSkippingIndex = encodeTableSkippingIndex + 1;
		}
		
		result = new String (stringbuffer, 0);
		
		return result;
	}
}
