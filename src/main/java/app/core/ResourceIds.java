package app.core;

/**
 * The keys of the SDK's localized messages (looked up through ErrorMapper and the locale tables of
 * HandlerRegistry), and fixed resource identifiers.
 */
public enum ResourceIds {
    NETWORK_MSG, TIMEOUT_MSG, UNKNOWN_MSG, INVALID_MSG, NO_ACCOUNT, LABEL, errorKey, HTML_TEMPLATE, PROVIDER_SELECTION_TITLE;

    /**
     * Fixed resource IDs; they must stay equal to the IDs the resource build assigns.
     */
    public static final class DrawableIds {
        public static final int ic_launcher = 0x7f02008a;
    }

    public static final class StringIds {
        public static final int app_name = 0x7f070000;
    }

    public static final class StyleIds {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
    }
}
