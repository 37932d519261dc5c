package app.core;

import org.json.JSONObject;

/**
 * One line of an ItemList: a key with its value, and a summary shown beside it.
 */
public final class ItemEntry {
    private final String key;
    private final String value;
    private final String summary;

    ItemEntry(JSONObject json) {
        this.key = json.optString(ItemList.KEY_NAME);
        this.value = json.optString(ItemList.KEY_VALUE);
        this.summary = json.optString(ItemList.KEY_SUMMARY);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getSummary() {
        return summary;
    }
}
