package app.core;

/**
 * What to do with a ticket after the server reported its status (SyncClient.refreshStatus). The
 * purchase check names the same three outcomes SUCCESS, FAILED and SERVER_ERROR.
 */
public enum SyncAction {
    /** The server knows the ticket: keep it, marked as synced. */
    UPDATE,
    /** The server refused the ticket: delete it. */
    DELETE,
    /** No answer: leave the ticket as it is. */
    SKIP;

    public static final SyncAction SUCCESS = UPDATE;
    public static final SyncAction FAILED = DELETE;
    public static final SyncAction SERVER_ERROR = SKIP;

    /**
     * Status 0 means the ticket is valid; any other status refuses it; no status gives SKIP.
     */
    public static SyncAction fromStatus(Integer status) {
        if (status == null) {
            return SKIP;
        }
        return status.intValue() == 0 ? UPDATE : DELETE;
    }
}
