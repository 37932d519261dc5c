package app.core;

/**
 * The ticket states that the code, purchase, storage and token steps use, under their names.
 * Each constant's number is one TicketState code, read as id, serviceId or value.
 */
public enum AppSettings {
    /** A ticket from a redeemed code is stored. */
    INSTANCE(TicketState.STORED.code),
    /**
     * The used-tickets tab shows voided tickets: voiding leaves a ticket's state as it was in the
     * stored-tickets tab and only uses up its rides.
     */
    DEFAULT(TicketState.STORED.code),
    /**
     * The tickets loaded for the user's token go (those with rides left) when the token is
     * cleared.
     */
    instance(TicketState.SYNCED.code);

    public final int id;
    public final int serviceId;
    public final int value;

    AppSettings(int code) {
        this.id = code;
        this.serviceId = code;
        this.value = code;
    }

    public static final class Mode {
        /**
         * A bought ticket whose payment is not validated yet: the state the sync checks with the
         * server too.
         */
        public static final int MANDANT_MODE = TicketState.ACTIVE.code;

        private Mode() {
        }
    }

    public static final class Status {
        /** A bought ticket whose payment the server validated is stored. */
        public static final Integer VALIDATED = Integer.valueOf(TicketState.STORED.code);

        private Status() {
        }
    }
}
