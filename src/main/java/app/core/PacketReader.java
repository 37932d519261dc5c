/*
 * Reads a packet from a ByteBuffer and keeps the header parsed from what follows. When force is
 * set, it first checks a magic byte and a length byte, throwing FormatException on a mismatch.
 * Either way, BinaryHeader is built from the buffer's current position, so the two checked bytes
 * are consumed before it.
 */
package app.core;

import java.nio.ByteBuffer;

public class PacketReader {
//Constants
	private static final short[] STRING_TABLE = new short[]{55, -21, -30, 43, 9, 2, -75, 66, 146, -142, -86, 47, 12, 1, 0, 5, -20, 10, -4, -18, 3, 2, -17, -2, -2, 6, -3, -19, 9, -73, 37, 11, 9, 4, -25, 0, -10, 1, 2, -9, 6, -87, 74, -9, -10, 1, 8, -88, 71, 0, -1, -4, -17, 2, 5, -87, 148, -122, -11, -6, -73, 64, -3, 9, -86, 32, 25, 15, -19, 5, 1, -3, -6, -1, -14, 5, -3, -7, -86, 64, -3, 10, -87, 47, 12, 1, 0, 140, -141, -4, -18, 3, 2, -17, -2, -2, 6, -3, -19, 9, -3, -87, 81, -11, -11, 145, -148, 4, -15, -6, -74};
	private static int seed = 153;

	// Decodes an obfuscated string from STRING_TABLE
	private static String decodeString (int off, int len, int baseDiff) {
		short[] arr;
		byte[] decodedBytes;
		// Each unit of off moves the start index back by 52. The output has len*3+53 bytes, so len
		// 1 gives 56.
		int index = 56 - off*52;
		len = len*3 + 53;
		int val = baseDiff * 8 + 76;

		arr = STRING_TABLE;
		decodedBytes = new byte[len];
		int i = 0;
		int max = decodedBytes.length - 1;

		if (arr == null) {
			val = max + index + 4;
			index++;
		}

		for (;;) {
			decodedBytes[i] = (byte) val;
			if (i == max) {
				break;
			}
			i++;
			val += arr[index] + 4;
			index++;
		}
		
		// Not interned here. Callers intern the result.
		return new String(decodedBytes, 0);
	}

//Attributes
	public
	final static Short MAGIC_BYTE = (short) 235;	//0xEB

	private BinaryHeader payload;
	private byte EB;
	private int len;

//Constructor
	public PacketReader(ByteBuffer buffer, boolean force) throws FormatException {
		// Without force, no bytes are checked, and BinaryHeader reads from the buffer's current
		// position.
		if (force) {
			EB = buffer.get();
			// Masking with 0xFF turns a signed byte such as -21 into 235 before comparing it with
			// MAGIC_BYTE.
			if ((EB & 0xFF) != MAGIC_BYTE) {
				throw new FormatException(decodeString(STRING_TABLE[13], STRING_TABLE[14], STRING_TABLE[13]).intern());
			}

			len = buffer.get();
			// A length byte above 123 is rejected before the header is read.
			if (len > 123) {
				throw new FormatException(decodeString(STRING_TABLE[14], STRING_TABLE[13], STRING_TABLE[14]).intern());
			}
		}
		setPayload(new BinaryHeader(buffer));
	}

//Helpers
	public BinaryHeader getPayload() {
		return payload;
	}

	public void setPayload(BinaryHeader payload) {
		this.payload = payload;
	}
}
