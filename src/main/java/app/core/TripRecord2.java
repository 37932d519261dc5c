/*
 * Tagged trip record that can be read from and written to a ByteBuffer and mapped to JSON through
 * Jackson property names. The reading constructor checks a leading tag byte against 221 and throws
 * with a built message on mismatch. It then reads a length byte, three 16-bit values and a 24-bit
 * stop number. write builds the matching payload and passes it, with the tag, to
 * PacketWriter.writeFrame.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class TripRecord2 implements Serializable {

	@JsonProperty("tag")
	private Short tag;
	@JsonProperty("len")
	private Short length;
	@JsonProperty("organisationdl")
	private Integer organisationDl;
	@JsonProperty("liniennummer")
	private Integer lineNumber;
	@JsonProperty("organisationpv")
	private Integer organisationPv;
	@JsonProperty("zielhaltestelle")
	private Long destinationStop;

	private static final long serialVersionUID = -1L;
	private static final byte[] decodeTable = { 109, 29, 43, -108, -9, -7, 79, -9, -70, 84, 5, -9, -11, -69, 7, 20, -3, -69, 84,
			-19, 6, -71, 7, -7, 73, 10, -83, 78, 1, 5, -84, 67, 12, 3, 0, -13, -2, 17, -84, 8 };
	private static int decodeSeed = 251;

	/**
	 * The tag every parsed record must carry; write also always uses it as the frame tag.
	 */
	public static final Short expectedTag = (short) 221;

	public TripRecord2(ByteBuffer buffer) {
		super();
		// 221 lies outside the signed byte range, so the check can only pass if this conversion
		// yields values above 127, as reading byte 0xDD unsigned would.
		this.tag = ShortByteCodec.unsignedByteToShort(buffer.get());
		if(!tag.equals(expectedTag)) {
			// The message joins the tag read, this class name, the expected tag and the whole
			// backing array in hex, separated by strings from decodeString. buffer.array() throws
			// for buffers with no accessible backing array.
			throw new RuntimeException(new StringBuilder(decodeString(45, -decodeTable[12], decodeTable[14]).intern())
			.append(tag)
			.append(decodeString(decodeTable[34], decodeTable[28], -decodeTable[4]).intern())
			.append(this.getClass().getName())
			.append(decodeString(decodeTable[34], -decodeTable[19], -decodeTable[19] - 3).intern())
			.append(expectedTag)
			.append(decodeString(-decodeTable[36], decodeTable[34], decodeTable[34]).intern())
			.append(HexUtil.bytesToHex(buffer.array())).toString());
		}
		// The length byte is stored as read and does not limit the reads that follow.
		this.length = ShortByteCodec.unsignedByteToShort(buffer.get());
		this.organisationDl = ShortByteCodec.unsignedShortToInt(buffer.getShort());
		this.lineNumber = ShortByteCodec.unsignedShortToInt(buffer.getShort());
		this.organisationPv = ShortByteCodec.unsignedShortToInt(buffer.getShort());
		// The stop number is three bytes read by readInt24 and then widened to a long.
		this.destinationStop = ShortByteCodec.unsignedIntToLong(ShortByteCodec.readInt24(buffer));
	}

	/**
	 * Leaves tag null while every other field becomes zero, so a record built here has no tag
	 * until setTag is called.
	 */
	public TripRecord2() {
		super();
		this.length = new Short((short) 0);
		this.organisationDl = new Integer(0);
		this.lineNumber = new Integer(0);
		this.organisationPv = new Integer(0);
		this.destinationStop = new Long(0L);
	}

	public TripRecord2(Short tag, Short length, Integer organisationDl, Integer lineNumber, Integer organisationPv, Long destinationStop) {
		super();
		this.tag = tag;
		this.length = length;
		this.organisationDl = organisationDl;
		this.lineNumber = lineNumber;
		this.organisationPv = organisationPv;
		this.destinationStop = destinationStop;
	}

	public Short getTag() {
		return tag;
	}

	public void setTag(Short tag) {
		this.tag = tag;
	}

	public Short getLength() {
		return length;
	}

	public void setLength(Short length) {
		this.length = length;
	}

	public Integer getOrganisationDl() {
		return organisationDl;
	}

	public void setOrganisationDl(Integer organisationDl) {
		this.organisationDl = organisationDl;
	}

	public Integer getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(Integer lineNumber) {
		this.lineNumber = lineNumber;
	}

	public Integer getOrganisationPv() {
		return organisationPv;
	}

	public void setOrganisationPv(Integer organisationPv) {
		this.organisationPv = organisationPv;
	}

	public Long getDestinationStop() {
		return destinationStop;
	}

	public void setDestinationStop(Long destinationStop) {
		this.destinationStop = destinationStop;
	}

	/**
	 * Only the low 16 bits of each Integer reach the payload; for example, organisationDl 70000 is
	 * written as 4464. The stored tag and length are not used, because the frame always uses
	 * expectedTag.
	 */
	public void write(ByteBuffer buffer) {
		ByteBuffer payload = PacketWriter.allocateBuffer();
		payload.putShort(this.organisationDl.shortValue());
		payload.putShort(this.lineNumber.shortValue());
		payload.putShort(this.organisationPv.shortValue());
		ShortByteCodec.writeInt24(this.destinationStop.intValue(), payload);
		PacketWriter.writeFrame(buffer, expectedTag.shortValue(), payload);
	}
	
	// Decodes an obfuscated string from the table.
	private static String decodeString(int seed, int start, int length) {
		// Builds length + 2 bytes. The first byte is seed + 39, and each later byte adds the next
		// table entry, starting at index start + 4. For length 1, it produces three bytes and
		// reads entries start+4 and start+5.
		int i;
		int j;
		int i2;
		byte[] bytes;
		i = start + 4;	
		j = seed + 39;
		i2 = length + 2;
		bytes = decodeTable;
		byte[] bytesOut = new byte[i2];
		int i3 = 0;
		if (bytes == null ) {
			j = j + i2;
			i ++;
		}
		while (true) {
			int i4 = i3;
			i3 ++;
			bytesOut[i4] = (byte) j;
			if (i3 == i2) {
				break;
			}
			j += bytes[i++];
		}
		
		// The hibyte form of the String constructor maps each byte to one char in the range 0 to
		// 255.
		return new String(bytesOut, 0);
	}

}
