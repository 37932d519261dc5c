package app.core;

/**
 * States of a stored ticket, kept in its row's state column (the one CursorRow.setServiceId
 * writes). Two numbers: a ticket the user holds, and a bought ticket whose payment is open.
 */
public enum TicketState {
    /**
     * Held by the user: the stored-tickets tab shows such rows while rides are left, the
     * used-tickets tab its voided rides.
     */
    STORED(1),
    /**
     * Bought, its payment not confirmed yet (the row the payment screen writes): checked with the
     * server on each sync.
     */
    ACTIVE(0),
    /**
     * Confirmed by the server, or loaded from it for the user's token: held like STORED, so it
     * shows in the stored-tickets tab. A sync with the server's list replaces those with rides
     * left.
     */
    SYNCED(1);

    public final int code;
    /** The same number as code. */
    public final int value;

    TicketState(int code) {
        this.code = code;
        this.value = code;
    }
}
