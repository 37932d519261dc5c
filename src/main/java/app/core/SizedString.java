/*
 * Parses one section from the buffer's current position, leaving the buffer after the string, and
 * exposes the declared length and trimmed text.
 */
package app.core;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/*
 * Section holding a length and the trimmed string of that length read after it.
 */


public class SizedString implements Serializable {

    private static final long serialVersionUID = 766576381907663825L;

    private Integer length;
    private String value;

    public SizedString(ByteBuffer content) {
        length = UnsignedCodec.readAsciiInt(content);
        if (length < 0 || length > content.remaining()) {
            throw new BufferUnderflowException();
        }
        // getLength keeps the declared count, so after trim it can exceed getValue().length().
        value = UnsignedCodec.readDefaultString(content, length).trim();
    }

    public Integer getLength() {
        return length;
    }

    public String getValue() {
        return value;
    }
}
