package app.core;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Frame tagged TYPE_CODE with a length-prefixed payload. A header and a body chosen by sub-type
 * follow the payload.
 */
public class TicketMessage {
	public static final short TYPE_CODE = 0x009e;

	private int mode;
	private PacketHeader header;
	private PrefixedBytes primary;
	private Frame secondary;
	private ResponseMessage extended;

	private Short type;
	private Integer length;
	private byte[] payload;
	private int subType;

	/**
	 * mode and subType stay 0, and primary, secondary and extended stay null.
	 */
	public TicketMessage(Short type, Integer length, byte[] payload, PacketHeader header) {
		this.type = type;
		this.length = length;
		this.payload = payload;
		this.header = header;
	}

	public TicketMessage(ByteBuffer src)
	{

		type = ShortByteCodec.unsignedByteToShort(src.get());

		if(type != TYPE_CODE) {
			throw new RuntimeException(decodeString(45, ENCODED_TABLE[6], ENCODED_TABLE[4]) + type + decodeString(ENCODED_TABLE[27], ENCODED_TABLE[27], ENCODED_TABLE[6]) + this.getClass().getName() + decodeString(ENCODED_TABLE[27], -ENCODED_TABLE[64], -ENCODED_TABLE[82]) + TYPE_CODE + decodeString(ENCODED_TABLE[70], ENCODED_TABLE[27], ENCODED_TABLE[27]));
		}

		length = PacketWriter.readInteger(src);

		// A null, negative or oversized length is rejected before allocating, so a bad length
		// always ends in BufferUnderflowException.
		if (length == null || length < 0 || length > src.remaining()) {
			throw new BufferUnderflowException();
		}
		payload = new byte[length];
		src.get(payload);

		// The header is read from bytes after the declared payload, not from within it.
		header = new PacketHeader(src);

		// Read unsigned. Mode 1 fills only primary; mode 2 fills extended and then secondary, in
		// that order from the buffer.
		subType = ShortByteCodec.unsignedShortToInt(src.getShort());
		switch(subType) {
		case 0x5f20:
			setMode(1);
			primary = new PrefixedBytes(src);
			break;
		case 0x7f21:
			setMode(2);
			this.extended = new ResponseMessage(src, false);
			this.secondary = new Frame(src);
			break;
		default:
			// Any other sub-type throws after the payload and header have already been consumed.
			throw new RuntimeException(decodeString(ENCODED_TABLE[2] + 1, ENCODED_TABLE[2] + 1 - 4, -ENCODED_TABLE[3]));
		}
	}



	/**
	 * @return the type
	 */
	public Short getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(Short type) {
		this.type = type;
	}

	/**
	 * @return the length
	 */
	public Integer getLength() {
		return length;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(Integer length) {
		this.length = length;
	}

	/**
	 * @return the payload
	 */
	public byte[] getPayload() {
		return payload;
	}

	/**
	 * @param payload the payload to set
	 */
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	/**
	 * @return the header
	 */
	public PacketHeader getHeader() {
		return header;
	}

	/**
	 * @param header the header to set
	 */
	public void setHeader(PacketHeader header) {
		this.header = header;
	}

	/**
	 * @return the secondary
	 */
	public Frame getSecondary() {
		return secondary;
	}

	/**
	 * @param secondary the secondary to set
	 */
	public void setSecondary(Frame secondary) {
		this.secondary = secondary;
	}

	/**
	 * @return the extended
	 */
	public ResponseMessage getExtended() {
		return extended;
	}

	/**
	 * @param extended the extended to set
	 */
	public void setExtended(ResponseMessage extended) {
		this.extended = extended;
	}

	/**
	 * @return the primary
	 */
	public PrefixedBytes getPrimary() {
		return primary;
	}

	/**
	 * @param primary the primary to set
	 */
	public void setPrimary(PrefixedBytes primary) {
		this.primary = primary;
	}

	/**
	 * @return the mode
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	private static final byte[] ENCODED_TABLE = { 70, 66, 38, -62, 8, -78, 10, 71, -83, -4, 10, 12, 70, -6, -19, 4, 70, -83, 20, -5, 72, -6, 8, -72, -9, 84, -77, 0, -4, 85, -66, -11, -2, 1, 14, 3, -16, 85, -7, -32, 80, -85, 22, -10, 4, 6, 69, -83, 20, -5, 72, -69, -8, -2, 83, -66, -1, -12, -1, 12, 4, -2, 7, 3, -18, 16, 70, -81, 14, 0, 2, -12, 14, -8, 12, -1, 70, -72, -4, 79, -53, 19, -17, 42, -29, 11, 21, -20, -30, -16, 16, -11, 12, 0, 70, -69, -8, -5, 8, 11, 68 };
	private static int SALT = 101;


	/**
	 * Decodes a string from the encoded table.
	 *
	 * @param keyIndex value of the first character, minus 39
	 * @param valueIndex table index of the first difference, minus 4
	 * @param length length of the string to return, minus one
	 * @return the decoded, interned string
	 */
	private static String decodeString(int keyIndex, int valueIndex, int length) {

		int key;
		int idx;
		byte[] result = new byte[length + 1];
		int len = result.length - 1;
		key = keyIndex + 39;
		idx = 0;
		valueIndex += 4;

		if(ENCODED_TABLE == null) {
			key = key + (-1 * len) + 1;
			valueIndex += 1;
		}

		while(true)
		{
			result[idx] = (byte) key;

			if(idx == len)
				break;

			key = key + (-1 * ENCODED_TABLE[valueIndex]) + 1;
			valueIndex += 1;
			idx += 1;
		}

		return (new String(result, 0)).intern();
	}

}
