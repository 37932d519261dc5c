package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * One entry of a ValidityRange: a type byte, a length byte and that many bytes.
 */
public class TimetableItem implements Serializable {

    private static final long serialVersionUID = -1L;

    private final byte type;
    private final byte[] content;

    public TimetableItem(ByteBuffer buffer) {
        this.type = buffer.get();
        this.content = new byte[ShortByteCodec.unsignedByteToShort(buffer.get())];
        buffer.get(this.content);
    }
}
