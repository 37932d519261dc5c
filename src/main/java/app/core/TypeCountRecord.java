/*
 * Pair of short values, a type code and a count, carried as JSON under the names typcode and
 * anzahl and as two bytes in a ByteBuffer.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class TypeCountRecord implements Serializable {
	private static final long serialVersionUID = -1L;

	public Short getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(Short typeCode) {
		this.typeCode = typeCode;
	}

	public Short getCount() {
		return count;
	}

	public void setCount(Short count) {
		this.count = count;
	}

	@JsonProperty("typcode")
	private Short typeCode;
	@JsonProperty("anzahl")
	private Short count;

	public TypeCountRecord() {
		typeCode = new Short((short) 0);
		count = new Short((short) 0);
	}

	public TypeCountRecord(Short typeCode, Short count) {
		this.typeCode = typeCode;
		this.count = count;
	}

	public TypeCountRecord(ByteBuffer buffer) {

		// Reads exactly two bytes with the type code first; writeTo keeps the same order.
		this.typeCode = ShortByteCodec.unsignedByteToShort(buffer.get());
		this.count = ShortByteCodec.unsignedByteToShort(buffer.get());

	}
	
	public void writeTo(ByteBuffer buffer) {

		// byteValue keeps the low 8 bits, so a count of 300 is written as 44; a null field throws.
		buffer.put(this.typeCode.byteValue());
		buffer.put(this.count.byteValue());
	}
}
