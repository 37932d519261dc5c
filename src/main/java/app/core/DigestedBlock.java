/*
 * Reads a fixed 128-byte block from the buffer's position: a start marker of 106, 106 body bytes,
 * 20 digest bytes and an end marker of -68. When both markers match, the header's payload becomes
 * the salt. The body's hex followed by the salt's hex is then hashed through Decryptor.hash and
 * must equal the digest's hex. Any mismatch throws a RuntimeException whose text is a decoded
 * prefix, the expected value, a decoded separator and the actual value. The setters replace arrays
 * after validation and do not update combined.
 */
package app.core;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;

public class DigestedBlock {
	private byte[] digest;
	private byte marker;
	private String combined;
	private static final byte markerStart = 106;
	private static final byte markerEnd = -68;
	private byte[] salt;
	private static final short[] encodedTable = { 70, 66, 38, -62, -3, 110, -17, 14, 35, 21, 26, 50, 20, 46, 34, 88, -2, 16, 16, 31, 117, -35, 32, 20, 115, -8, 23, 37, 65, 7, 37, 35, 68, 8, 35, 31, 36, 42, 28, 51, -18, 17, 28, 36, 25, 45, 98, 16, 50, -17, 14, 35, 21, 26, 50,
			20, 26, 122, -40, 23, 32, 117, -35, 36, 15, 116, -36, 20, 32, 32, 48, 102, -1, -22, 38, 48, 102, -37, 38, 22, 26, 49, 28, 104, 34, -18, 5, 36, 33, 25, 48, 102, 0, 20, 115, -7, 8, 15, 44, 18, 51, 20, 31, 117, -35, 32, 20, 115, -12, 9, 19, 33, 51, 27, 35, 52, 14, 35, 21,
			26, 50, 20, 26, 122, -50, 32, 44, 29, 33, 26, 117, -45, 38, 39, 28, 21, 117, -44, 37, 22, 117, -35, 32, 25, 110, -40, 28, 27, 48, 31, 22, 42, 37, 20, 31, 48, 24, 111, -7, 8, 15, 44, 105, -187, 187, 30, 20, 46, 29, 28, 110, 34, -18, 5, 36, 33, 25, 48,
			102, -50, 47, 29, 28, 99, 45, -40, 23, 32, 117, -32, 32, 30, 20, 115, -3, 110, -17, 14, 35, 21, 26, 50, 20, 46, 34, 88, -2, 16, 16, 31, 117, -35, 32, 20, 115, -8, 23, 37, 65, 7, 37, 35, 68, 8, 35, 31, 36, 42, 28, 51, -18, 17, 28, 36, 25, 45, 98, 16, 50, -17, 14,
			35, 21, 26, 50, 20, 26, 122, -40, 23, 32, 117, -35, 36, 15, 116, -43, 40, 18, 27, 39, 48, 102, -1, -22, 38, 48, 102, -37, 38, 22, 26, 49, 28, 104, 34, -18, 5, 36, 33, 25, 48, 102 };
	private byte[] body;
	private static int offset = 64;

	public byte[] getBody() {
		return this.body;
	}

	public byte[] getDigest() {
		return this.digest;
	}

	public byte[] getSalt() {
		return this.salt;
	}

	public void setBody(byte[] array) {
		this.body = array;
	}

	public void setDigest(byte[] array) {
		this.digest = array;
	}

	public void setSalt(byte[] array) {
		this.salt = array;
	}

	public String getCombined() {
		return this.combined;
	}

	public DigestedBlock(ByteBuffer byteBuffer, PacketHeader header) {
		this.body = new byte[106];
		this.digest = new byte[20];
		this.marker = byteBuffer.get();
		// encodedTable[37] is 42, so every message uses the separator decode(41, 74, 15): 16
		// bytes, built with entries 179 to 193.
		int factor = DigestedBlock.encodedTable[37];
		int encodedByte = DigestedBlock.encodedTable[92];
		int encodedByte2 = DigestedBlock.encodedTable[64];
		// Only one byte has been consumed at this point. A wrong marker stops parsing before the
		// body is read.
		if (this.marker != 106) {
			throw new RuntimeException(new StringBuilder(decode(encodedByte, -DigestedBlock.encodedTable[72], 190).intern()).append(HexUtil.byteToHex((byte) 106))
					.append(decode(factor - 1, offset | 0xA, encodedByte2).intern()).append(HexUtil.byteToHex(this.marker)).toString());
		} else {
			byteBuffer.get(this.body);
			byteBuffer.get(this.digest);
			this.marker = byteBuffer.get();
			if (this.marker != -68) {
				throw new RuntimeException(new StringBuilder(decode(encodedByte, encodedByte, encodedByte).intern()).append(HexUtil.byteToHex((byte) -68))
						.append(decode(factor - 1, offset | 0xA, encodedByte2).intern()).append(HexUtil.byteToHex(this.marker)).toString());
			} else {
				// The salt is taken from the header as is, so the digest covers both this block
				// and its header's payload.
				this.salt = header.getPayload();
				// hexToBytes turns this string back into bytes, so the hash input is the body
				// bytes followed by the salt bytes.
				this.combined = new StringBuilder(String.valueOf(HexUtil.bytesToHex(this.body))).append(HexUtil.bytesToHex(this.salt)).toString();
				try {
					String hash = Decryptor.hash(HexUtil.hexToBytes(this.combined));
					if (!hash.equalsIgnoreCase(HexUtil.bytesToHex(this.digest))) {
						throw new RuntimeException(new StringBuilder(decode(DigestedBlock.encodedTable[86], -DigestedBlock.encodedTable[16], DigestedBlock.encodedTable[71]).intern())
								.append(hash).append(decode(factor - 1, offset | 0xA, encodedByte2).intern()).append(HexUtil.bytesToHex(this.digest)).toString());
					}
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				} catch (NoSuchAlgorithmException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	// Rebuilds an obfuscated string from the encoded table.
	private static String decode(int start, int end, int v) {
		int index = 0;
		// end becomes the length (90 - end), size the first byte (73 - start) and v the first
		// table index (194 - v). Each later byte subtracts lookup[v] and adds 33.
		end = 90 - end;
		int size = 73 - start;
		v = 194 - v;
		short[] lookup = encodedTable;
		byte[] decodedArray = new byte[end];
		end--;
		if (lookup == null) {
			v++;
			size = (-size + end) + 33;
		}
		do {
			decodedArray[index] = (byte) size;
			if (index == end)
				return new String(decodedArray, 0);
			size = (size + -lookup[v]) + 33;
			index++;
			v++;
		} while (true);
	}
}
