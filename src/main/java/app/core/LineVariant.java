package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Line and variant of a logged trip ("berloglinievariante"), 3 bytes on the wire: the line number
 * (2 bytes) and the variant (1 byte), both unsigned.
 */
public class LineVariant implements Serializable {

    private static final long serialVersionUID = -1L;

    private Integer line;
    private Short variant;

    /** An empty line variant: both 0. */
    public LineVariant() {
        this.line = Integer.valueOf(0);
        this.variant = Short.valueOf((short) 0);
    }

    public LineVariant(ByteBuffer buffer) {
        this.line = ShortByteCodec.unsignedShortToInt(buffer.getShort());
        this.variant = ShortByteCodec.unsignedByteToShort(buffer.get());
    }

    public void writeTo(ByteBuffer buffer) {
        buffer.putShort(this.line.shortValue());
        buffer.put(this.variant.byteValue());
    }
}
