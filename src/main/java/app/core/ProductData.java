package app.core;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Product-specific part of a transaction ("transaktionprodspezteil"): one framed block (tag,
 * length, content) that is kept as read and written back unchanged.
 */
public class ProductData implements Serializable {

    private static final long serialVersionUID = -1L;

    private Short tag;
    private byte[] content;

    /** An empty part: tag 0 and no content. */
    public ProductData() {
        this.tag = Short.valueOf((short) 0);
        this.content = new byte[0];
    }

    public ProductData(ByteBuffer buffer) {
        this.tag = ShortByteCodec.unsignedByteToShort(buffer.get());
        int length = PacketWriter.readInteger(buffer);
        if (length < 0 || length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        this.content = new byte[length];
        buffer.get(this.content);
    }

    public void writeTo(ByteBuffer buffer) {
        ByteBuffer body = PacketWriter.allocateBuffer();
        body.put(this.content);
        PacketWriter.writeFrame(buffer, this.tag.shortValue(), body);
    }
}
