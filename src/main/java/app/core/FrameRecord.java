/*
 * Reads one record from a ByteBuffer: a code and a payload length, both parsed by UnsignedCodec as
 * ASCII numbers, then exactly that many payload bytes.
 */
package app.core;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class FrameRecord implements Serializable {

    private static final long serialVersionUID = -9177048295719791597L;

    private Short code;
    private byte[] data;
    private Integer size;

    public Short getCode() {
        return code;
    }

    public void setCode(Short code) {
        this.code = code;
    }

    public FrameRecord(ByteBuffer buffer) {
        setCode(UnsignedCodec.readAsciiShort(buffer));
        size = UnsignedCodec.readAsciiInt(buffer);

        // A negative length or one larger than the bytes left throws BufferUnderflowException
        // before any array is allocated, so a bad length cannot cause an oversized allocation.
        if (size < 0 || size > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        data = new byte[size];
        buffer.get(data);
    }
}
