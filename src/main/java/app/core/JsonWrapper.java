/*
 * Holds one JSONObject, either a new empty one or the one given, and returns it unchanged.
 */
package app.core;

import org.json.JSONObject;

public class JsonWrapper {

    private final JSONObject json;

    public JsonWrapper() {
        this(new JSONObject());
    }

    public JsonWrapper(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
