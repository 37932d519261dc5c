/*
 * Reads a length-prefixed string from a ByteBuffer through UnsignedCodec and keeps the length as
 * read alongside the trimmed text.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class NameString implements Serializable {
    private static final long serialVersionUID = 2046717609759499865L;
    private Integer length;
    private String value;

    public NameString(ByteBuffer bb) {
        this.length = UnsignedCodec.readAsciiInt(bb);
        // Only value is trimmed, so getLength still reports the count read from the buffer, not
        // the trimmed text's length.
        this.value = UnsignedCodec.readDefaultString(bb, this.length).trim();
    }

    public Integer getLength() {
        return this.length;
    }

    public String getValue() {
        return this.value;
    }
}
