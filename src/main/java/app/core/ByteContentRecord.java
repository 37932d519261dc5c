/*
 * Reads a tag-length-value record from a ByteBuffer: one tag byte that must match a fixed value,
 * one unsigned length byte, then that many content bytes, which stay available through a getter
 * and setter.
 */
package app.core;

import java.nio.ByteBuffer;

public class ByteContentRecord {
	
	private static final Short expectedTag = Short.valueOf((short) 0xc4);
	
	private byte[] content;
	
	private Integer length;

	public ByteContentRecord(ByteBuffer content) {
		super();
		// The tag byte is widened to an unsigned short first, so tags above 127 compare by value;
		// a mismatch throws a RuntimeException that includes this class's canonical name.
		if (!expectedTag.equals(ShortByteCodec.unsignedByteToShort(content.get())))
			throw new RuntimeException(decodeString(off & 7, (off & 7)-1, (off & 7)-1).intern() + this.getClass().getCanonicalName() + decodeString(0, (0+1), (0+1)).intern());
		// Masking with 0xff gives a length of 0 to 255; if fewer bytes remain in the buffer, the
		// bulk get below throws BufferUnderflowException.
		this.length = content.get() & 0xff;
		this.content = new byte[length];
		content.get(this.content);
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	private static final byte[] decodeTable = { 105, 83, -83, 20, -16, 9, -36,
		69, 6, 7, -70, 81, -2, -3, 8, 15, -81,
		78, 7, 6, 3, -10, 9, 12, -80 };
	
	private static int off = 249;
	
	// decodes an obfuscated string from decodeTable
	private static String decodeString(int indexOffset, int keyOffset, int lengthIndex) {
		int index = 11 - indexOffset * 7;
		int key = 84 - keyOffset * 52;
		int count = 0;
		byte[] table = decodeTable;
		int size = lengthIndex * 7 + 8;
		byte[] result = new byte[size];
		int last = size - 1;
		if (table == null) {
			key = key + index++ - 3;
		}
		do {
			result[count] = (byte) key;
			if (count++ == last) {
				return new String(result, 0);
			}
			key = key + (int) table[index++] - 3;
		} while (true);
	}


}
