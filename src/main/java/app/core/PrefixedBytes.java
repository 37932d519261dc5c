/*
 * Length-prefixed byte block read from a ByteBuffer and written back out as hex text with a fixed
 * type id in front.
 */
package app.core;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PrefixedBytes {

	public static final int TYPE_ID = 24375;

	private Integer length;
	private byte[] payload;

	public PrefixedBytes(ByteBuffer buffer) {
		this.length = PacketWriter.readInteger(buffer);
		// The length is checked before allocating, so a negative or too-large length throws
		// instead of building a huge array.
		if (this.length < 0 || this.length > buffer.remaining()) {
			throw new BufferUnderflowException();
		}
		this.payload = new byte[this.length];
		buffer.get(this.payload);
	}

	public Integer getLength() {

		return this.length;
	}

	public byte[] getPayload() {

		return this.payload;
	}

	public void setLength(Integer length) {

		this.length = length;
	}

	public void setPayload(byte[] payload) {

		this.payload = payload;
	}

	public String encode() {

		// setLength and setPayload do not update each other, so the caller keeps the length
		// matching the payload before encoding.
		return HexUtil.intToPaddedHex(PrefixedBytes.TYPE_ID, 4)
				+ PacketWriter.encodeLength(this.length)
				+ HexUtil.bytesToHex(this.payload);
	}
}
