package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * A kind byte followed by a length-prefixed payload, read from a byte buffer.
 */
public class LengthPrefixedBuffer implements Serializable {

	
	private static final long serialVersionUID = -9177048295719791597L;
	private int kind;
    private int length;
    private byte[] payload;

    /**
     * Reads, in order, one kind byte, a length, then that many payload bytes, advancing the
     * buffer. Too few remaining bytes throw BufferUnderflowException.
     */
    public LengthPrefixedBuffer(ByteBuffer buffer) {
            kind = ShortByteCodec.unsignedByteToShort(buffer.get());
            length = PacketWriter.readInteger(buffer);
            payload = new byte[length];
            buffer.get(payload);

    }

}
