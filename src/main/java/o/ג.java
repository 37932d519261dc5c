package o;

import app.core.MediumRecord;
import app.core.PacketWriter;
import app.core.ShortRecord;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Product-specific part of an entitlement, loaded by name as o.\u05d2: the tag EXPECTED_TAG, a
 * length and framed elements (tag, length, content). Of those it keeps the identification medium
 * (tag ShortRecord.DEFAULT_CODE), whose number binds the ticket to a device; other elements are
 * skipped.
 */
public class \u05d2 implements Serializable {

    private static final long serialVersionUID = -1L;

    public static final short EXPECTED_TAG = 0x85;

    private ShortRecord medium;

    /**
     * Reads the part from the buffer's position. A wrong tag, or an element that runs past the
     * part's length, is refused with a RuntimeException; too few bytes give
     * BufferUnderflowException.
     */
    public \u05d2(ByteBuffer buffer) {
        int tag = buffer.get() & 0xff;
        if (tag != EXPECTED_TAG) {
            throw new IllegalArgumentException("Product part: tag " + tag + " instead of " + EXPECTED_TAG);
        }
        int length = PacketWriter.readInteger(buffer);
        if (length < 0 || length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        int end = buffer.position() + length;
        while (buffer.position() < end) {
            if ((buffer.get(buffer.position()) & 0xff) == ShortRecord.DEFAULT_CODE) {
                medium = new MediumRecord(buffer);
            } else {
                buffer.get();
                int elementLength = PacketWriter.readInteger(buffer);
                if (elementLength < 0 || elementLength > buffer.remaining()) {
                    throw new BufferUnderflowException();
                }
                buffer.position(buffer.position() + elementLength);
            }
        }
        if (buffer.position() != end) {
            throw new IllegalArgumentException("Product part: element runs past its length " + length);
        }
    }

    /** The identification medium, or null when the part has none. */
    public ShortRecord \u02bd() {
        return medium;
    }
}
