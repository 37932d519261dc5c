/*
 * Parses and checks a three-byte section header from a ByteBuffer: a magic byte, a version byte
 * and a type byte, read in that order. Construction fails with a FormatException, carrying a
 * message from decodeString, unless the magic is 0xC0, the version is 1 and the type is 4.
 */
package app.core;

import java.nio.ByteBuffer;

public class MetaSection
{
	/**
	 * A boxed Short, so equals matches only another Short; the short read in the constructor is
	 * autoboxed to one, which makes the check compare values.
	 */
	public static final Short magic = 0xC0;
	private int version;
	private byte type;
	private Short extra;
	
	/**
	 * Consumes three bytes when valid; a bad magic consumes one byte and a bad version two before
	 * throwing.
	 */
	public MetaSection (ByteBuffer metaSectionBuffer) throws FormatException
	{
		short argumentValue = ShortByteCodec.unsignedByteToShort (metaSectionBuffer.get ());
		if (!magic.equals (argumentValue))
		{
			short temporaryCode;
			String exceptionMessage;
			exceptionMessage = decodeString (temporaryCode = decodeTable[23], temporaryCode, temporaryCode);
			exceptionMessage = exceptionMessage.intern ();
			throw new FormatException (exceptionMessage);
		}
		
		// get returns a signed byte, so 0x81 reads as -127; only 1 passes.
		this.version = metaSectionBuffer.get ();
		
		if (this.version != 1)
		{
			String exceptionMessage; 
			exceptionMessage = decodeString (MetaSection.seed | 0x24, -decodeTable[51], decodeTable[24]);
			exceptionMessage = exceptionMessage.intern ();
			throw new FormatException (exceptionMessage);
		}
		
		// The type is stored through the setter before it is checked.
		this.setType (metaSectionBuffer.get ());
		
		if (this.type != 4)
		{
			String exceptionMessage;
			exceptionMessage = decodeString (decodeTable[2] - 1, -decodeTable[40], -decodeTable[5]);
			exceptionMessage = exceptionMessage.intern ();
			throw new FormatException (exceptionMessage);
		}
	}
	
	public byte getType ()
	{
		return this.type;
	}
	
	public void setType (byte value)
	{
		this.type = value;
	}
	
	private static final short [] decodeTable = {
		0x37, 0xFFFFFFD4, 0x25, 0x37, 0xFFFFFFF7, 0xFFFFFFFE,
		0x4B, 0xFFFFFFBE, 0xFFFFFF6E, 0x8E, 0x56, 0xFFFFFFD1,
		0xFFFFFFDE, 0xA, 0x3, 0x13, 0xFFFFFFFC, 0x1E,
		0xFFFFFFE7, 0xF, 0xFFFFFFEF, 0x2A, 0xFFFFFFF3, 0x0,
		0x1, 0x50, 0xFFFFFFB6, 0x9, 0xA, 0xFFFFFFFF,
		0xFFFFFFF8, 0x58, 0xFFFFFFB9, 0x0, 0x1, 0x4,
		0x11, 0xFFFFFFFE, 0xFFFFFFFB, 0x57, 0xFFFFFFE3, 0xFFFFFFF7,
		0x56, 0xFFFFFFCA, 0xFFFFFFF9, 0x0, 0x6, 0x6,
		0xFFFFFFF7, 0x56, 0xFFFFFFC3, 0xFFFFFFF0, 0x13, 0x4A,
		0xFFFFFFC0, 0xFFFFFFFF, 0x8, 0x49, 0xFFFFFFE0, 0xFFFFFFE7,
		0xFFFFFFF1, 0x13, 0xFFFFFFFB, 0xFFFFFFFF, 0x3, 0x6,
		0x1, 0xE, 0xFFFFFFFB, 0x3, 0x7, 0x56,
		0xFFFFFFC0, 0x3, 0xFFFFFFF6, 0x57, 0xFFFFFFD1, 0xFFFFFFDE,
		0xA, 0x3, 0x13, 0xFFFFFFFC, 0x1E, 0xFFFFFFE7,
		0xF, 0xFFFFFFEF, 0x2A, 0xFFFFFFF3, 0x0, 0x1,
		0xFFFFFFFD, 0x57, 0xFFFFFFBB, 0xFFFFFFFA, 0x3, 0x58,
		0xFFFFFFAF, 0xB, 0xB, 0xFFFFFF6F, 0x94, 0xFFFFFFFC,
		0xF, 0x6, 0x4A, 0xFFFFFF6C, 0x7A, 0xB, 0x6,
		0x49, 0xFFFFFFC0, 0x3, 0xFFFFFFF7, 0x56, 0xFFFFFFE0,
		0xFFFFFFE7, 0xFFFFFFF1, 0x13, 0xFFFFFFFB, 0xFFFFFFFF, 0x3,
		0x6, 0x1, 0xE, 0xFFFFFFFB, 0x3, 0x7,
		0x56, 0xFFFFFFC0, 0x3, 0xFFFFFFF6, 0x57, 0xFFFFFFD1,
		0xFFFFFFDE, 0xA, 0x3, 0x13, 0xFFFFFFFC, 0x1E,
		0xFFFFFFE7, 0xF, 0xFFFFFFEF, 0x2A, 0xFFFFFFF3, 0x0,
		0x1, 0xFFFFFFFD, 0x57, 0xFFFFFFAF, 0xB, 0xB,
		0xFFFFFF6F, 0x94, 0xFFFFFFFC, 0xF, 0x6, 0x4A,
	};
	
	/**
	 * An operand in the version message's argument arithmetic, so changing it changes that text.
	 */
	private static int seed = 0x41;
	
	
	/**
	 * Builds b + 37 bytes starting at 84 - 8c; each later byte subtracts the next table entry and
	 * adds 4, reading from index a + 4, and new String(bytes, 0) maps bytes to chars 0 to 255.
	 */
	private static String decodeString (int a, int b, int c)
	{
		int incrementingValue;
		int encodeTableSkippingIndex;
		int stringBufferSize;
		byte[] stringbuffer;
		String result;
		int stringbufferIndex;
		
		stringbufferIndex = -1;
		incrementingValue = 84;
		incrementingValue = incrementingValue - (c * 8);
		encodeTableSkippingIndex = a + 4;
		stringBufferSize = b + 37;
		stringbuffer = new byte[stringBufferSize];
		stringBufferSize = stringBufferSize - 1;
		
		if (decodeTable == null)
		{
			incrementingValue = stringBufferSize - encodeTableSkippingIndex + 4;
			encodeTableSkippingIndex = encodeTableSkippingIndex + 1;
		}
		
		while (true)
		{
			stringbufferIndex = stringbufferIndex + 1;
			stringbuffer[stringbufferIndex] = (byte) incrementingValue;
			if (stringbufferIndex == stringBufferSize)
			{
				break;
			}
			incrementingValue = incrementingValue - decodeTable[encodeTableSkippingIndex] + 4;
			encodeTableSkippingIndex = encodeTableSkippingIndex + 1;
		}
		result = new String (stringbuffer, 0);
		
		return result;
	}
}
