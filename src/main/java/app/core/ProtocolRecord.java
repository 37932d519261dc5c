/*
 * Parses one record from the buffer in a fixed order: flags, type, 8 nonce bytes, 12 IV bytes, 7
 * header bytes and 4 checksum bytes. It then reads a payload whose class depends on the type (3 or
 * 4), and finally a mode byte. Any other type throws a RuntimeException whose message is the type
 * in hex between two decoded pieces. Because that happens before payload is set, a constructed
 * record always has a payload for the three payload getters.
 */
package app.core;

import java.nio.ByteBuffer;

public class ProtocolRecord {
	private static int decodeKey = 22;
	private static final byte[] encodedBytes = { 92, 122, -39, -5, -23, -14, 3, -12, -6, 2, 5, -2, 65, -38, -22, 38, -25, -37, -16, -5, 67, 11, -55, -23, 0, 66, -38, -16, 4, 38, -10, 4, -76, -13, 80, -81, -4, -8, 81, -78, -6, -4, -11, 6, 74 };
	public static final int MAGIC_NUMBER = 24398;
	private byte[] nonce;
	private byte flags;
	private byte[] iv;
	private byte[] header;
	private byte[] checksum;
	private ByteArrayHolder payload;
	private byte mode;
	private byte type;

	public ProtocolRecord(ByteBuffer byteBuffer) {
		this.nonce = new byte[8];
		this.iv = new byte[12];
		this.header = new byte[7];
		this.checksum = new byte[4];
		this.setFlags(byteBuffer.get());
		this.type = byteBuffer.get();
		byteBuffer.get(this.nonce);
		byteBuffer.get(this.iv);
		byteBuffer.get(this.header);
		byteBuffer.get(this.checksum);
		// The payload object reads its own length from the buffer, so the mode byte's position
		// depends on the type.
		switch (this.type) {
		case 3:
			this.payload = new ByteArrayBufferHolder(byteBuffer);
			break;
		case 4:
			this.payload = new FixedRecord(byteBuffer);
			break;
		default:
			// encodedBytes[24] is 0 and encodedBytes[9] is 2. The prefix decode(1, 0, 1) is 28
			// bytes built with entries 4 to 30, and the suffix decode(0, 1, 0) is 15 bytes built
			// with entries 31 to 44.
			byte b = ProtocolRecord.encodedBytes[24];
			String s = new StringBuilder(decode(ProtocolRecord.encodedBytes[9] - 1, b, b + 1).intern()).append(HexUtil.byteToHex(this.type)).append(decode(b, b + 1, b).intern())
					.toString();
			throw new RuntimeException(s);
		}
		this.setMode(byteBuffer.get());
	}

	public byte getType() {
		return this.type;
	}

	public byte[] getNonce() {
		return this.nonce;
	}

	public byte[] getIv() {
		return this.iv;
	}

	public byte[] getHeader() {
		return this.header;
	}

	public byte[] getChecksum() {
		return this.checksum;
	}

	public byte[] getPayloadFirst() {
		return this.payload.getFirstBytes();
	}

	public byte[] getPayloadSecond() {
		return this.payload.getSecondBytes();
	}

	public byte[] getPayloadThird() {
		return this.payload.getThirdBytes();
	}

	public byte getMode() {
		return this.mode;
	}

	public void setMode(byte b) {
		this.mode = b;
	}

	public byte getFlags() {
		return this.flags;
	}

	public void setFlags(byte b) {
		this.flags = b;
	}

	// Rebuilds an obfuscated string from the encoded bytes.
	private static String decode(int positionSeed, int lengthSeed, int valueSeed) {
		int index = 0;
		// valueSeed sets the first byte, lengthSeed the length (28 - 13·lengthSeed) and
		// positionSeed the index before the first read.
		int value = valueSeed * 38 + 39;
		int length = 28 - lengthSeed * 13;
		int position = 30 - positionSeed * 27;
		byte[] decodedBytes = encodedBytes;
		byte[] target = new byte[length];

		if (decodedBytes == null) {
			value = length + -position + -3;
		}

		do {
			target[index++] = (byte) value;

			position++;

			if (index != length) {
				value = (value + -decodedBytes[position]) + -3;
			} else {
				return new String(target, 0);
			}

		} while (true);
	}
}
