/*
 * Holds one passenger record and converts it to and from a tagged binary frame, with JSON names
 * supplied through Jackson annotations. The ByteBuffer constructor reads unsigned tag, length and
 * gender bytes, then a DateRecord, then length - 5 name bytes, and rejects any tag other than
 * TYPE_ID. writeTo puts gender, date and name into a scratch buffer from PacketWriter and passes
 * it with TYPE_ID to PacketWriter.writeFrame.
 */
package app.core;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Passenger record: tag, length, gender, birth date and name.
 */
public class PassengerInfo implements Serializable {

	private static final long serialVersionUID = -1L;

	@JsonProperty("tag")
	private Short tag;
	@JsonProperty("len")
	private Short length;
	@JsonProperty("efsfahrgastgeschlecht")
	private Short gender;
	@JsonProperty("efsfahrgastgeburtsdatum")
	private DateRecord birthDate;
	@JsonProperty("efskundenamevorname")
	private String name;
	/**
	 * The tag that the ByteBuffer constructor requires and that writeTo uses for the frame.
	 */
	public static final Short TYPE_ID = (short) 0xDB;
	private static final byte[] encodedTable = {5, -88, 120, -67, 9, -45, 63, -1, -3, 3, 28, -71, 43, 21, -54, 46, 7, -79, 9, 70,
			-84, -5, 9, 11, 69, -7, -20, 3, 69, -84, 19, -6, 71, -7, 7, -73, -10, 83, -78, -1, -5, 84, -67, -12, -3, 0,
			13, 2, -17, 84, -8};
        private static int decodeKey = 100;

        // Rebuilds an obfuscated string from the encoded table.
        private static String decodeString(int lengthOffset, int start, int seed) {
        	int position = start + 4;
        	int length = lengthOffset + 2;
        	byte[] table = encodedTable;
        	int current = 84 - seed;
        	int index = 0;
        	byte[] out = new byte[length];
        	int last = length - 1;
        	if (table == null) {
        		current += -last;
        	}
        	while (true) {
        		position++;
        		out[index] = (byte) current;
        		if (index == last) {
        			return new String(out, 0).intern();
        		}
        		index++;
        		current += -table[position];
        	}
        }
	/**
	 * Sets gender 1, an empty DateRecord and a name built by decodeString. tag and length stay
	 * null; writeTo never reads them.
	 */
	public PassengerInfo() {
		this.gender = (short) 1;
		this.birthDate = new DateRecord();
		byte first = encodedTable[0];
		this.name = decodeString(first, first, encodedTable[16]);
	}
	
	public PassengerInfo(Short tag, Short length, Short gender,
			DateRecord birthDate, String name) {
		this.tag = tag;
		this.length = length;
		this.gender = gender;
		this.birthDate = birthDate;
		this.name = name;
	}

	/**
	 * Reads from the buffer's current position and advances it. The tag is checked before any
	 * other field is read. On a mismatch, the message includes the hex of the whole backing array,
	 * not just the unread part.
	 */
	public PassengerInfo(ByteBuffer buffer) {
		this.tag = ShortByteCodec.unsignedByteToShort(buffer.get());
		if (!this.tag.equals(TYPE_ID)) { 
			throw new RuntimeException(
            decodeString(encodedTable[16], encodedTable[13], encodedTable[45]) +
					this.tag
					+ decodeString(encodedTable[4], encodedTable[23], -encodedTable[5])
					+ this.getClass().getName()
					+ decodeString(16, 29, -encodedTable[5])
					+ TYPE_ID
					+ decodeString(encodedTable[45], encodedTable[7], encodedTable[12]) + HexUtil.bytesToHex(buffer.array()));
		}
		this.length = ShortByteCodec.unsignedByteToShort(buffer.get());
		this.gender = ShortByteCodec.unsignedByteToShort(buffer.get());
		this.birthDate = new DateRecord(buffer);
		// The name takes length - 5 bytes, so length 20 leaves 15 bytes and length 5 leaves an
		// empty name. A length below 5 gives a negative array size, which throws.
		byte[] nameBuffer = new byte[(this.length - 5)];
		buffer.get(nameBuffer);
		try {
			// The charset name is built by decodeString. If that charset is unsupported, the
			// platform default is used and the stack trace is printed.
			this.name = new String(nameBuffer, decodeString(decodeKey & 0x1f, encodedTable[45], -encodedTable[48]));
		} catch (UnsupportedEncodingException e) {
			this.name = new String(nameBuffer);
			e.printStackTrace();
		}
	}

	public Short getTag() {
		return this.tag;
	}

	public void setTag(Short tag) {
		this.tag = tag;
	}

	public Short getLength() {
		return this.length;
	}

	public void setLength(Short length) {
		this.length = length;
	}

	public Short getGender() {
		return this.gender;
	}

	public void setGender(Short gender) {
		this.gender = gender;
	}

	public DateRecord getBirthDate() {
		return this.birthDate;
	}

	public void setBirthDate(DateRecord birthDate) {
		this.birthDate = birthDate;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gender is narrowed with byteValue, keeping only the low 8 bits; 511, for example, is written
	 * as 0xFF. The name is encoded with the platform default charset.
	 */
	public void writeTo(ByteBuffer buffer) {
		ByteBuffer objectBuffer = PacketWriter.allocateBuffer();
		objectBuffer.put(this.gender.byteValue());
		this.birthDate.write(objectBuffer);
		objectBuffer.put(this.name.getBytes());

		PacketWriter.writeFrame(buffer, TYPE_ID.shortValue(), objectBuffer);
	}
}
