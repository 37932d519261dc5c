package app.core;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Section of a ContainerHeader, read like the other sections: a length, then that many bytes as
 * text.
 */
public class HeaderSection implements Serializable {

    private static final long serialVersionUID = -1L;

    private final Integer length;
    private final String value;

    public HeaderSection(ByteBuffer content) {
        length = UnsignedCodec.readAsciiInt(content);
        if (length < 0 || length > content.remaining()) {
            throw new BufferUnderflowException();
        }
        value = UnsignedCodec.readDefaultString(content, length).trim();
    }
}
