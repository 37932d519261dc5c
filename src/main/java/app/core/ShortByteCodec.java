/*
 * Static helpers for binary fields: unsigned widening of signed byte, short and int values, 24-bit
 * big-endian integers read from and written to buffers, and numeric fields read as hex text. The
 * hex field readers parse the text from HexUtil.bytesToHex as a decimal number, so they succeed
 * only when that text holds decimal digits.
 */
package app.core;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class ShortByteCodec implements Serializable {

	private static final long serialVersionUID = -8190297799288202402L;

	private static int keysi = 74;

	private static final byte[] decodeTable = { 52, 102, -84, 102, -54, 54, -10,
		-12, -6 };
		
	// decodes an obfuscated string from decodeTable
	private static String decodeString(int keyOffset, int indexOffset, int lengthIndex) {
		// Builds size = lengthIndex * 4 + 6 bytes: the first byte is keyOffset * 4 + 67, and each
		// later byte is the previous one minus the next table entry minus 9.
		int key = keyOffset * 4 + 67;
		int count = 0;
		int index = 3 - indexOffset * 3;
		byte[] table = decodeTable;
		int size = lengthIndex * 4 + 6;
		byte[] result = new byte[size];
		int last = size - 1;
		if (table == null) {
			key = key + -index - 9;
		}
		while (true) {
			index++;
			result[count] = (byte) key;
			if (count == last) {
				return new String(result, 0);
			}
			count++;
			key = key + -table[index] - 9;
		}
	}

	
	// ----- section for unsigned conversion into basic Java-Types
	public static short unsignedByteToShort(byte b) {
		// Negative bytes get 256 added, so (byte) 0xC4, which is -60, becomes 196; results range
		// from 0 to 255.
		return (new Integer ((b < 0) ?  b + 0x100 :  b)).shortValue();
	}
	
	public static int unsignedShortToInt(short b) {
		// Negative shorts get 65536 added, so -1 becomes 65535.
		return (new Integer ((b < 0) ?  b + 0x10000 :  b));	
	}
	
	public static long unsignedIntToLong(int b) {
		// Negative ints get 2^32 added, so -1 becomes 4294967295.
		return (new Long ((b < 0) ?  b + 0x100000000L :  b));
	}
	
	// ----- 24 bit values ------ //
	public static int readInt24(ByteBuffer content) {
		// A zero high byte followed by three bytes from content forms a big-endian int from 0 to
		// 16777215; for example, bytes 01 02 03 give 66051.
		ByteBuffer tmp = ByteBuffer.allocate(4);
		tmp.put( (byte) 0 );
		tmp.put(content.get());
		tmp.put(content.get());
		tmp.put(content.get());
		tmp.rewind();
		return tmp.getInt();		
	}

	/**
	 * Works like readInt24 on the array's first three bytes; an array shorter than three throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int bytesToInt24(byte[] bytes) {
		ByteBuffer tmp = ByteBuffer.allocate(4);
		tmp.put( (byte) 0 );
		tmp.put(bytes[0]);
		tmp.put(bytes[1]);
		tmp.put(bytes[2]);
		tmp.rewind();
		return tmp.getInt();		
	}
	
	/**
	 * Writes only the low three bytes in big-endian order and drops the top byte, so 0x01020304
	 * writes 02 03 04.
	 */
	public static void writeInt24(int value, ByteBuffer content) {
		ByteBuffer tmp = ByteBuffer.allocate(4);
		tmp.putInt(value);
		tmp.position(1);
		content.put(tmp.get());
		content.put(tmp.get());
		content.put(tmp.get());
	}
	
	public static String readString(ByteBuffer content, int len) {
		byte[] raw = new byte[len];
		content.get(raw);
		String s = "";
		try {
			// The charset name comes from decodeString; if it is unsupported, the bytes are
			// decoded with the platform default and the stack trace is printed.
			s = new String(raw, (decodeString(0, 0, 0)).intern());
		} catch (UnsupportedEncodingException e) {
			s = new String(raw);
			e.printStackTrace();
		}
		return s;		
	}
	
	public static String readHexString(ByteBuffer content, int len) {
		byte[] raw = new byte[len];
		content.get(raw);
		return HexUtil.bytesToHex(raw);
	}
	
	public static char[] readChars(ByteBuffer content, int len) {
		return readHexString(content, len).toCharArray();
	}
	
	public static Integer readIntField(ByteBuffer content) {
		return Integer.parseInt(readHexString(content, 4).trim());
	}

	public static Short readShortField(ByteBuffer content) {
		return Short.parseShort(readHexString(content, 2).trim());
	}
	
	/**
	 * Any exception from the hex conversion or from the put is swallowed and reported only as
	 * false.
	 */
	public static boolean writeString(ByteBuffer content, String value) {
		try {
			content.put(HexUtil.hexToBytes(value));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static Long readLongField(ByteBuffer t) {
		return Long.parseLong(readHexString(t, 2).trim());
	}
	
	public static Byte readByteField(ByteBuffer t) {
		return Byte.parseByte(readHexString(t, 1).trim());
	}

}
