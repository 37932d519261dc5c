package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class RecordId implements Serializable {
	private static final long serialVersionUID = 5273529456935440850L;
	private Integer intValue;
	private Short shortValue;

	/**
	 * Reads four bytes, then two, from the buffer's current position, so the position advances by
	 * six. With fewer than six bytes left, BufferUnderflowException is thrown.
	 */
	public RecordId(ByteBuffer buffer) {
		intValue = buffer.getInt();
		shortValue = buffer.getShort();
	}

	public Integer getIntValue() {
		return intValue;
	}

	public Short getShortValue() {
		return shortValue;
	}
}
