package app.core;

import java.nio.ByteBuffer;

/**
 * Block that follows the content record in a BinaryRecord: a type byte, a length byte and that
 * many bytes, like the PayloadReader before it.
 */
public class PayloadBlock {

    private final byte type;
    private final byte[] content;

    public PayloadBlock(ByteBuffer buffer) {
        this.type = buffer.get();
        this.content = new byte[ShortByteCodec.unsignedByteToShort(buffer.get())];
        buffer.get(this.content);
    }
}
