/*
 * Translates a single character, given as a one-character string or as a byte, into a string by
 * looking it up in a map that is filled once when the class loads. decodeString builds every key
 * and value in that map, and the fallback result for unknown input, from the numeric table. An
 * instance holds one character read from a buffer and translates it on demand through the same
 * static lookup.
 */
package app.core;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.HashMap;

/**
 * Maps single characters to strings through a fixed lookup table.
 */
public class CharTranslator {
	private static final short[] encodedTable = new short[] {61, -94, 38, -95, -14, -3, -146, 146, 9, -11, 19, -18, 4, -2, 20, -2, -8, -19, -11, 1, 6, 3, 15, -9, 13, -18, 4, -2, 20, -2, -8, -31, 1, 19, 1, -7, -4, 17, -7, 15, -18, 4, -2, 20, -2, -8, 136, 4, -6, 43, -28, -40, 9, 12, 1, -7, 5, 12, -15, 0, 17, -17, -2, -8, 16, -9, 17, -16, 2, -23, 14, -1, -4, 12, -11, 2, -4, 17, -11, 84, -50, -35, 11, -32, -7, 5, 14, 4, -15, 16, 70, -66, 1, -11, 84, -66, 1, -14, 3, 3, 18, -3, 5, -7, 80, -41, -37, 15, 3, -3, -9, -1, 16, -7, 0, 3, 18, -3, 9, -3, -12, 86, -6, -59, 4, 69, -41, -20, -15, 0, 17, 62, -15, -5, 9, 1, -7, 3, 2, -5, 10, 2, 10, -11, -37, 15, 3, -3, -9, 11, 12, -15, 0, 17, -26, -9, 19, 10, -9, -2, 17, -16, 2};
	private static int tableKey = 117;
	
	/**
	 * Written only by the static block below and read only by translate. The table and key are
	 * declared above that block, so static initialization has set them before it calls
	 * decodeString.
	 */
	private static final Map<String, String> cache = new HashMap<String, String>();
	static {
		cache.put(decodeString(encodedTable[12], tableKey, encodedTable[59]), decodeString(encodedTable[20], encodedTable[104], tableKey & 0xbb));
		cache.put(decodeString(encodedTable[140], tableKey, encodedTable[59]), decodeString(encodedTable[140], encodedTable[10], encodedTable[140]));
		cache.put(decodeString(149, encodedTable[59], encodedTable[59]), decodeString(149, tableKey, encodedTable[22]));
		cache.put(decodeString(encodedTable[22], tableKey, encodedTable[59]), decodeString(encodedTable[22], encodedTable[7], encodedTable[70]));
		cache.put(decodeString(encodedTable[37], tableKey, encodedTable[59]), decodeString(encodedTable[37], 102, -encodedTable[16]));
		cache.put(decodeString(encodedTable[10], tableKey, encodedTable[59]), decodeString(encodedTable[10], -encodedTable[31], encodedTable[53]));
		cache.put(decodeString(25, tableKey, encodedTable[59]), decodeString(encodedTable[100], encodedTable[8], encodedTable[8]));
		cache.put(decodeString(encodedTable[100], tableKey, encodedTable[59]), decodeString(encodedTable[100], encodedTable[100] | 0x8d, encodedTable[24]));
		cache.put(decodeString(encodedTable[59], tableKey, encodedTable[59]), decodeString(encodedTable[100], 132, encodedTable[22]));
	}
	public static String translate(String s) {
		// Any input that is not a key gets the same fallback string, including null and strings
		// longer than one character. Keys and values are both non-null decoded strings, so callers
		// never receive null.
		return cache.containsKey(s) ? cache.get(s) : decodeString(encodedTable[14], -encodedTable[1], encodedTable[70]);
	}

	public CharTranslator(ByteBuffer buf) {
		// Reads one byte and advances the buffer's position. The cast sign-extends, so bytes 0x80
		// to 0xFF become chars U+FF80 to U+FFFF rather than U+0080 to U+00FF.
		text = String.valueOf((char)buf.get());
	}

	public static String translateByte(byte b) {
		return translate(String.valueOf((char) b));
	}

	public String getTranslated() {
		return translate(text);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	private String text;
	
	// Decodes an obfuscated string from the table.
	private static String decodeString(int valueSeed, int indexSeed, int lengthSeed) {
		int length = lengthSeed + 1;
		int written = 0;
		// The result has lengthSeed + 1 bytes. The first is valueSeed + 65, and each later byte
		// adds 2 minus the next table entry, reading upward from 163 - indexSeed. With lengthSeed
		// 0 the table is never read. The length must be at least one, because the first byte is
		// written before the length check.
		int index = 163 - indexSeed;
		int value = valueSeed + 65;
		short[] table = encodedTable;
		byte[] out = new byte[length];
		if (table == null) {
			value = value + -index + 2;
			index++;
		}
		while (true) {
			out[written++] = (byte) value;
			if (written == length) {
				// String(byte[], int) puts 0 in each char's high byte, so every byte becomes a
				// char from U+0000 to U+00FF. intern returns the pooled instance.
				return new String(out, 0).intern();
			}
			value = value + -table[index] + 2;
			index++;
		}
	}
	
	
}
