package app.core;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Reads a ticket's binary data (its encoded data): entries of one tag byte, a length as
 * PacketWriter writes it and a body. readTag tells what the next entry is, readEntry then reads
 * it.
 */
public class BinaryReader {

    public enum TypeTag {
        /** The product-specific part of an entitlement, read as an o.\u05d2. */
        ENTRY,
        /** Any other entry, read as its body bytes. */
        OTHER
    }

    /** One entry read by readEntry. */
    public static final class Entry {

        private final Serializable value;

        Entry(Serializable value) {
            this.value = value;
        }

        public Serializable getValue() {
            return value;
        }
    }

    private final ByteBuffer buffer;
    private int entryStart;
    private TypeTag tag;

    public BinaryReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Reads the tag of the next entry.
     */
    public TypeTag readTag() {
        entryStart = buffer.position();
        tag = (buffer.get() & 0xff) == o.\u05d2.EXPECTED_TAG ? TypeTag.ENTRY : TypeTag.OTHER;
        return tag;
    }

    /**
     * Reads the entry whose tag readTag read last. A malformed entry is refused with a
     * RuntimeException.
     */
    public Entry readEntry() {
        if (tag == TypeTag.ENTRY) {
            buffer.position(entryStart);
            return new Entry(new o.\u05d2(buffer));
        }
        int length = PacketWriter.readInteger(buffer);
        if (length < 0 || length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] body = new byte[length];
        buffer.get(body);
        return new Entry(body);
    }
}
