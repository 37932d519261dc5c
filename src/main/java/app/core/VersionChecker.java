package app.core;

/**
 * The statuses of the server's version check (StatusResponse.getStatus): the app is up to date, an
 * update is offered but may be skipped, or the version is outdated and must be updated.
 */
public enum VersionChecker {
    STATUS_OK(0, "Die App ist aktuell."),
    STATUS_SKIPPABLE(1, "Eine neue Version dieser App ist verfügbar."),
    VERSION_OUTDATED(2, "Diese Version der App wird nicht mehr unterstützt. Bitte aktualisieren Sie die App.");

    /** The last status that needs no update: above it an update is offered. */
    public static final VersionChecker OPTIONAL_UPDATE = STATUS_OK;
    /** The last status whose update may be skipped: above it the update is mandatory. */
    public static final VersionChecker MANDATORY_UPDATE = STATUS_SKIPPABLE;

    public final int code;
    private final String message;

    VersionChecker(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The text for the response's status; a status above the known ones counts as outdated.
     */
    public static String buildMessage(StatusResponse response) {
        int status = response.getStatus().intValue();
        for (VersionChecker value : values()) {
            if (value.code == status) {
                return value.message;
            }
        }
        return VERSION_OUTDATED.message;
    }

    public static String messageFor(StatusResponse response) {
        return buildMessage(response);
    }

    public static String getMessage(StatusResponse response) {
        return buildMessage(response);
    }
}
