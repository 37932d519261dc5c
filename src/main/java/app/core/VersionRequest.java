package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version check request: the app's version number (the versionNr resource).
 */
public class VersionRequest {

    private static final String VERSION_NR_KEY = "versionnr";

    private final JSONObject json;

    public VersionRequest(JSONObject json) {
        this.json = json;
    }

    public VersionRequest(int versionNr) {
        this(new JSONObject());
        try {
            json.put(VERSION_NR_KEY, versionNr);
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public JSONObject getJson() {
        return json;
    }

    public int getVersionNr() {
        try {
            return json.getInt(VERSION_NR_KEY);
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
