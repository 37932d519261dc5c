package app.core;

/**
 * States of a stored ticket, kept in its row's state column (the one CursorRow.setServiceId
 * writes).
 */
public enum TicketState {
    /** Bought or redeemed and not voided yet: the stored-tickets tab. */
    STORED(1),
    /** Voided and in use: checked with the server on each sync, removed a week after expiry. */
    ACTIVE(2),
    /** Confirmed by the server, or loaded from it for the user's token. */
    SYNCED(3);

    public final int code;
    /** The same number as code. */
    public final int value;

    TicketState(int code) {
        this.code = code;
        this.value = code;
    }
}
