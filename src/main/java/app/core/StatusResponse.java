package app.core;

import org.json.JSONObject;

/**
 * The server's answer to the version check: a status as in StatusResponse2, read as one of the
 * VersionChecker codes.
 */
public class StatusResponse extends StatusResponse2 {

    public StatusResponse(JSONObject json) {
        super(json);
    }
}
