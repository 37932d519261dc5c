/*
 * Parses an envelope out of a ByteBuffer and exposes its parts through getters and setters. The
 * constructor reads a tag byte, which must equal expectedTag, and a length byte. Only when that
 * length is 0x19 does it go on to read a sequence number, a payload object built by reflection
 * from the same buffer, a CustomerNumber, an offset, a length, an 8-byte label and a flags byte.
 * Each read advances the shared buffer, so the order of these reads fixes the byte layout. For any
 * other length, those fields stay null.
 */
package app.core;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;

/*
 * contains fields that are  relevant for the envelope
 */
public class EnvelopeRecord {
	private Short tag;
	
	private Short payloadLength;
	
	public static final Short expectedTag = Short.valueOf((short) 0x9e);
	
	private Integer sequence;
	
	Serializable payload;
	
	CustomerNumber header;
	
	Integer dataOffset;
	
	Integer dataLength;
	
	String label;
	
	Short flags;
	
	/**
	 * @param payload the sequence to set
	 */
	public void setSequence(Integer payload) {
		this.sequence = payload;
	}

	/**
	 * @param payload the payload to set
	 */
	public void setPayload(Serializable payload) {
		this.payload = payload;
	}

	/**
	 * @param header the header to set
	 */
	public void setHeader(CustomerNumber header) {
		this.header = header;
	}

	/**
	 * @param dataOffset the dataOffset to set
	 */
	public void setDataOffset(Integer dataOffset) {
		this.dataOffset = dataOffset;
	}

	/**
	 * @param dataLength the dataLength to set
	 */
	public void setDataLength(Integer dataLength) {
		this.dataLength = dataLength;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @param flags the flags to set
	 */
	public void setFlags(Short flags) {
		this.flags = flags;
	}

	public Integer getSequence() {
		return sequence;
	}

	public Serializable getPayload() {
		return payload;
	}

	public CustomerNumber getHeader() {
		return header;
	}

	public Integer getDataOffset() {
		return dataOffset;
	}

	public Integer getDataLength() {
		return dataLength;
	}

	public String getLabel() {
		return label;
	}

	public Short getFlags() {
		return flags;
	}
	
	private static int keysb = 75;

	private static final byte[] decodeTable = { 77, 2, 110, 18, 7, -79, 9, 70,
		-84, -5, 9, 11, 69, -7, -20, 3, 69, -84, 19,
		-6, 71, -7, 7, -73, -10, 83, -78, -1, -5, 84,
		-67, -12, -3, 0, 13, 2, -17, 84, -8 };


	
	public EnvelopeRecord(ByteBuffer buffer) throws Throwable {
		super();
		// Stored unsigned, so a tag byte such as 0x9e becomes 158 and compares by value with
		// expectedTag.
		tag = ShortByteCodec.unsignedByteToShort(buffer.get());
		if (!tag.equals(expectedTag))
			throw new RuntimeException(decodeString((-decodeTable[9]), ((int) decodeTable[33]), (-decodeTable[38])).intern() + tag 
				+ decodeString((int) decodeTable[33], (decodeTable[33] | 0x2d), (-decodeTable[24])).intern() 
					 +this.getClass().getName()
				+ decodeString((int) decodeTable[6], (decodeTable[6] | 0x24),
							(-decodeTable[36])).intern() + expectedTag
				+ decodeString((int) decodeTable[33], (decodeTable[33]| 0x2b),
							(decodeTable[33])).intern());
		this.payloadLength = ShortByteCodec.unsignedByteToShort(buffer.get());
		// For any length other than 0x19, the bytes are read and discarded only to move the buffer
		// past the block; every field except tag and payloadLength stays null.
		if (this.payloadLength.shortValue() != 0x19) {
			byte[] payload = new byte[this.payloadLength.shortValue()];
			buffer.get(payload);
		} else {
			// Two bytes are read in the buffer's byte order and widened to 0 to 65535.
			sequence = ShortByteCodec.unsignedShortToInt(buffer.getShort());
			// the payload class is looked up by name at runtime
			Constructor<?> evConstructor;
			try {
				// The same buffer is handed to the loaded constructor, so the payload consumes its
				// own bytes, and the header read starts right after them.
				Object[] params = { buffer };
				Class<?> evClass = ClassLoaderHelper.loadClass("o.\u071d");
				evConstructor = evClass.getDeclaredConstructor(ByteBuffer.class);
				payload = (Serializable) evConstructor.newInstance(params);
			} catch (Throwable e) {
				// Constructor.newInstance wraps exceptions from the constructor in
				// InvocationTargetException, so rethrowing the cause surfaces the payload's own
				// exception to the caller.
				throw e.getCause();
			}

			header = new CustomerNumber(buffer);
			dataOffset = ShortByteCodec.unsignedShortToInt(buffer.getShort());
			dataLength = ShortByteCodec.unsignedShortToInt(buffer.getShort());
			// The label is always exactly 8 bytes, turned into text with the platform default
			// charset.
			byte[] dataLabel = new byte[8];
			buffer.get(dataLabel);
			label = new String(dataLabel);
			flags = ShortByteCodec.unsignedByteToShort(buffer.get());
		}
	}
	
	// decodes an obfuscated string from decodeTable
	private static String decodeString(int indexOffset, int keyOffset, int lastIndex) {
		int i = indexOffset * 2 + 4;
		byte[] table = decodeTable;
		int count = 0;
		int key = 84 - keyOffset;
		int size = lastIndex + 1;
		byte[] bs = new byte[size];
		if (table == null) {
			key = i + -size;
			i++;
		}
		while (true) {
			bs[count++] = (byte) key;
			if (count == size)
				return new String(bs, 0);
			key += -table[i];
			i++;
		}
	}
	
}
