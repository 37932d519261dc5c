/*
 * Interface for a record with a label, a Short code, status and flags, a ByteBuffer payload and a
 * name getter.
 */
package app.core;

import java.nio.ByteBuffer;

public interface ShortRecord {
	public static Short DEFAULT_CODE = ((short) 215);

	void setLabel(String str);
	void setCode(Short d);
	Short getCode();
	void setStatus(Short e);
	Short getStatus();
	void setFlags(Short s);
	Short getFlags();
	void setPayload(ByteBuffer byteBuffer);
	String getName2();
}
