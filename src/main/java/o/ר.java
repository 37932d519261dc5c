package o;

import app.core.PacketWriter;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Status change of a transaction ("statusaenderung"), loaded by name as o.\u05e8: one framed
 * block (tag, length, content) that is kept as read and written back unchanged.
 */
public class \u05e8 implements Serializable {

    private static final long serialVersionUID = -1L;

    private final short tag;
    private final byte[] content;

    public \u05e8(ByteBuffer buffer) {
        tag = (short) (buffer.get() & 0xff);
        int length = PacketWriter.readInteger(buffer);
        if (length < 0 || length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        content = new byte[length];
        buffer.get(content);
    }

    public void \u02ca(ByteBuffer buffer) {
        ByteBuffer body = PacketWriter.allocateBuffer();
        body.put(content);
        PacketWriter.writeFrame(buffer, tag, body);
    }
}
