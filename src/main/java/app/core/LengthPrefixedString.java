/*
 * Reads a length with UnsignedCodec.readAsciiInt, then reads a string of that length from the same
 * buffer and trims it.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class LengthPrefixedString implements Serializable {
    private static final long serialVersionUID = 1058352411584766331L;
    private Integer length;
    private String value;

    public LengthPrefixedString(ByteBuffer byteBuffer) {
        length = UnsignedCodec.readAsciiInt(byteBuffer);
        // length keeps the number that was read, so it can differ from getValue().length() after
        // trimming.
        value = UnsignedCodec.readDefaultString(byteBuffer, length.intValue()).trim();
    }

    public Integer getLength() {
        return length;
    }

    public String getValue() {
        return value;
    }
}
