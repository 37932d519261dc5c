/*
 * Reads a length with UnsignedCodec.readAsciiInt, then that many characters with
 * readDefaultString. It trims the text and stores whatever mapCode returns.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Text value read from a buffer; known codes are replaced by fixed texts.
 */
public class TextRecord implements Serializable {
	private Integer length;
	private String value;

	public TextRecord(ByteBuffer buffer) {
		length = UnsignedCodec.readAsciiInt(buffer);
		String value = UnsignedCodec.readDefaultString(buffer, length);
		// Trimming happens before mapping so that padding around a code does not make the exact
		// comparisons in mapCode fail.
		value = value.trim();
		this.value = mapCode(value);
	}

	public Integer getLength() {
		return length;
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * Maps one of two known codes to its replacement text; any other value
	 * yields the default text.
	 */
	private String mapCode(String value)
	{
		// The default text is built first and kept unless one of the two comparisons matches. The
		// first match wins.
		String mapped = decodeString(encodedTable[35] - 1, -encodedTable[53], encodedTable[15]);
		short lastIndex = encodedTable[15];
	
		if (value.equals(decodeString(lastIndex, lastIndex - 1, -encodedTable[25])))
		{
			int replacementLastIndex = -encodedTable[65];
			int replacementStart = encodedTable[2] + 1;
			mapped = decodeString(replacementLastIndex, replacementStart, replacementStart & 7);
		}
		else if (value.equals(decodeString(encodedTable[15], encodedTable[15] - 1, (encodedTable[15] - 1) & 0xd)))
		{
			int replacementStart = encodedTable[15] - 1;
			mapped = decodeString(30, replacementStart, replacementStart & 5);
		}
		return mapped;
	}
	
	private static final long serialVersionUID = 6157379485821566752L;
	private static final short[] encodedTable = {3, -121, 28, -88, -3, -11, 16, 3, -50, -3, -11, 28, -60, -38, -11, 0, -14, -15,
			6, -22, 61, 3, -59, -24, -17, -12, -7, -4, -24, 63, 3, -61, 4, -24, -3, 14, 3, -46, -7, 14, 3, -45, 15, 3,
			-55, -28, -11, -14, -21, -15, -139, 140, -7, -48, -6, 73, -55, -28, -16, -23, 8, -22, -2, -3, -12, -19};
	private static int decodeKey = 73;

	// Rebuilds an obfuscated string from the encoded table.
	private static String decodeString(int lastIndex, int start, int seed) {
		short[] table = encodedTable;
		int index = 0;
		int position = start + 4;
		int current = 78 - seed;
		int length = lastIndex + 1;
		byte[] out = new byte[length];
		int last = length - 1;
		if (table == null) {
			current = current + -position - 9;
		}
		while (true) {
			position++;
			out[index] = (byte) current;
			if (index == last) {
				return new String(out, 0).intern();
			}
			short delta = table[position];
			index++;
			current = current + -delta - 9;
		}
	}
}
