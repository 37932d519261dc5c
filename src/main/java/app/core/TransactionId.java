package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Id of a transaction on the customer medium ("nmtransaktionid"), 7 bytes on the wire: the
 * number of the unit that made it (3 bytes) and that unit's sequence number (4 bytes), both
 * unsigned.
 */
public class TransactionId implements Serializable {

    private static final long serialVersionUID = -1L;

    private Integer unitNumber;
    private Long sequenceNumber;

    /** An empty id: both numbers 0. */
    public TransactionId() {
        this.unitNumber = Integer.valueOf(0);
        this.sequenceNumber = Long.valueOf(0);
    }

    public TransactionId(ByteBuffer buffer) {
        this.unitNumber = ShortByteCodec.readInt24(buffer);
        this.sequenceNumber = ShortByteCodec.unsignedIntToLong(buffer.getInt());
    }

    public void writeTo(ByteBuffer buffer) {
        ShortByteCodec.writeInt24(this.unitNumber.intValue(), buffer);
        buffer.putInt(this.sequenceNumber.intValue());
    }
}
