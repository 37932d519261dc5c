package app.core;

/**
 * Fixed values of the app.
 */
public final class AppConfig {

    public static final class DEFAULTS {
        /**
         * The state a bought ticket's row starts in (the state column, which ActPayfeedback reads
         * as the product org id): its payment is still to be validated with the server, by the
         * payment feedback or by the next sync (TicketState.ACTIVE).
         */
        public static final int PRODUCT_ORG_ID = AppSettings.Mode.MANDANT_MODE;

        private DEFAULTS() {
        }
    }

    private AppConfig() {
    }
}
