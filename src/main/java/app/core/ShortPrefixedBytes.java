/*
 * Byte block prefixed by a one-byte length, read from a ByteBuffer and written as hex text after
 * its type id.
 */
package app.core;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ShortPrefixedBytes {

	public static final int TYPE_ID = 24376;

	private Integer length;
	private byte[] payload;

	public ShortPrefixedBytes(ByteBuffer buffer) {
		// buffer.get() is signed, so 0x05 reads five payload bytes while 0x90 becomes -112 and
		// throws BufferUnderflowException.
		this.length = (int) buffer.get();
		if (this.length < 0 || this.length > buffer.remaining()) {
			throw new BufferUnderflowException();
		}
		this.payload = new byte[this.length];
		buffer.get(this.payload);
	}

	public byte[] getPayload() {

		return payload;
	}

	public void setPayload(byte[] payload) {

		this.payload = payload;
	}

	public String encode() {

		return HexUtil.intToPaddedHex(ShortPrefixedBytes.TYPE_ID, 4)
				+ HexUtil.intToPaddedHex(this.length, 2)
				+ HexUtil.bytesToHex(this.payload);
	}
}
