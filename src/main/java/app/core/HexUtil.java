/*
 * Static helpers that convert between ints, bytes and lowercase hex text, and widen signed values
 * to unsigned. The int converters pad to an even digit count, byteToHex always gives two digits,
 * and hexToBytes reverses bytesToHex. The two format strings used come from decodeConstant over
 * keyBytes.
 */
package app.core;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class HexUtil implements Serializable {
	private static final long serialVersionUID = -7681797866397978765L;
	private static final byte[] keyBytes = {69, -35, 59, -80, 9, 18, -18};
	private static int seed = 244;

	/**
	 * Negative input has 2^32 added, so -1 gives "ffffffff". 255 gives "ff", and 256 gives "100",
	 * which is padded to "0100". unsignedIntToHex follows the same steps.
	 */
	public static String intToHex(int value) {
		long unsigned = (long)value;
		if(unsigned < 0L) {
			unsigned += 4294967296L;
		}

		StringBuffer buffer = new StringBuffer(Long.toHexString(unsigned));
		if(buffer.length() % 2 > 0) {
			buffer.insert(0, '0');
		}

		return buffer.toString();
	}

	public static String unsignedIntToHex(int value) {
		long unsigned = (long)value;
		if(unsigned < 0L) {
			unsigned += 4294967296L;
		}

		StringBuffer buffer = new StringBuffer(Long.toHexString(unsigned));
		if(buffer.length() % 2 > 0) {
			buffer.insert(0, '0');
		}

		return buffer.toString();
	}

	public static String formatByte(byte value) {
		// decodeConstant(0, 0, 1) yields a 4-byte format string for String.format.
		return String.format(decodeConstant(0, 0, 1).intern(), value);
	}

	/**
	 * Pads to at least width characters and never truncates. For example, 5 with width 4 goes "5",
	 * then "05", then "0005".
	 */
	public static String intToPaddedHex(int value, int width) {
		long unsigned = (long)value;
		if(unsigned < 0L) {
			unsigned += 4294967296L;
		}

		StringBuffer buffer = new StringBuffer(Long.toHexString(unsigned));
		if(buffer.length() % 2 > 0) {
			buffer.insert(0, '0');
		}

		return padLeft(buffer.toString(), width, '0');
	}

	public static String byteToHex(byte value) {
		// -1 becomes 255, which gives "ff". 10 gives "a", padded to "0a".
		int unsigned = value < 0?256 + value:value;
		StringBuffer buffer = new StringBuffer(Integer.toHexString(unsigned));

		while(buffer.length() < 2) {
			buffer.insert(0, '0');
		}

		return buffer.toString();
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuffer buffer = new StringBuffer();
		byte[] data = bytes;
		int length = bytes.length;

		for(int i = 0; i < length; ++i) {
			byte b = data[i];
			buffer.append(byteToHex(b));
		}

		return buffer.toString();
	}

	public static byte[] hexToBytes(CharSequence hex) {
		StringBuffer buffer = new StringBuffer(hex);
		// An odd length gets a leading zero, so "abc" becomes "0abc" and then the bytes 0x0a and
		// 0xbc. byteValue turns 188 into -68. Non-hex characters cause NumberFormatException.
		if(buffer.length() % 2 > 0) {
			buffer.insert(0, '0');
		}

		ByteBuffer result = ByteBuffer.allocate(buffer.length() / 2);

		for(int i = 0; i < buffer.length(); i += 2) {
			byte b = Integer.valueOf(buffer.subSequence(i, i + 2).toString(), 16).byteValue();
			result.put(b);
		}

		return result.array();
	}

	public static int unsignedByte(byte value) {
		return value < 0?value + 256:value;
	}

	public static int unsignedShort(short value) {
		return value < 0?65536 + value:value;
	}

	public static long unsignedInt(int value) {
		return (long)value & 4294967295L;
	}

	public static String padLeft(String text, int width, char padding) {
		StringBuffer buffer = new StringBuffer(text);

		while(buffer.length() < width) {
			buffer.insert(0, padding);
		}

		return buffer.toString();
	}

	public static String charsToHex(String text, boolean separate, boolean upperCase) {
		StringBuffer buffer = new StringBuffer("");

		for(int i = 0; i < text.length(); ++i) {
			// Each char is converted through intToHex, so chars above 0xff produce four digits.
			// The separator from decodeConstant(0, 1, 0) is a single byte, and the case change
			// applies to the whole buffer.
			String hex = intToHex(text.charAt(i));
			buffer.append(hex);
			if(separate) {
				buffer.append(decodeConstant(0, 1, 0).intern());
			}
		}

		return upperCase?buffer.toString().toUpperCase():buffer.toString().toLowerCase();
	}

	public static Short bytesToShort(byte high, byte low) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.put(high);
		buffer.put(low);
		((Buffer) buffer).flip();
		return Short.valueOf(buffer.getShort());
	}

	// Decodes an obfuscated string constant from the key table.
	private static String decodeConstant(int start, int base, int count) {
		// The result has count * 3 + 1 bytes. The first byte is 37 - 5 * base, and each later byte
		// is the previous one minus the next table entry plus 20. With start 0 and count 1, the
		// reads are keyBytes[4] through keyBytes[6]. With count 0, no table entry is read.
		int tableIndex = 3 - start * 2;
		byte[] table = keyBytes;
		int length = count * 3 + 1;
		int written = 0;
		int value = 37 - base * 5;
		byte[] out = new byte[length];
		if(table == null) {
			value = length + -tableIndex + 20;
		}

		while(true) {
			int position = written;
			tableIndex++;
			written++;
			out[position] = (byte)value;
			if(written == length) {
				return new String(out, 0);
			}

			value = value + -table[tableIndex] + 20;
		}
	}
}
