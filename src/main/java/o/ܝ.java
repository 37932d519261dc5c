package o;

import app.core.TicketNumber;

import java.nio.ByteBuffer;

/**
 * Id of an entitlement ("berid"), loaded by name as o.\u071d: a 4-byte number and a 2-byte
 * organisation, laid out as a TicketNumber.
 */
public class \u071d extends TicketNumber {

    private static final long serialVersionUID = -1L;

    /** An empty id: number and organisation 0. */
    public \u071d() {
        super(Long.valueOf(0), Integer.valueOf(0));
    }

    public \u071d(ByteBuffer buffer) {
        super(buffer);
    }

    /** Writes the id as the buffer constructor reads it. */
    public void \u02ca(ByteBuffer buffer) {
        serialize(buffer);
    }
}
