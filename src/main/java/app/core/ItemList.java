package app.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The lines of one funding choice (ConnectionInfo) and what describes the choice as a whole: its
 * image (Base64), name, summary and whether it is flagged as unusable. Either JSON part may be null
 * (missing in the answer); then the list is empty or the description blank.
 */
public final class ItemList implements Iterable<ItemEntry> {
    static final String KEY_NAME = "name";
    static final String KEY_VALUE = "value";
    static final String KEY_SUMMARY = "summary";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_FLAGGED = "flagged";

    private final List<ItemEntry> entries = new ArrayList<ItemEntry>();
    private final JSONObject description;

    public ItemList(JSONArray lines, JSONObject description) {
        if (lines != null) {
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.optJSONObject(i);
                if (line != null) {
                    entries.add(new ItemEntry(line));
                }
            }
        }
        this.description = description == null ? new JSONObject() : description;
    }

    public int size() {
        return entries.size();
    }

    public ItemEntry get(int index) {
        return entries.get(index);
    }

    @Override
    public Iterator<ItemEntry> iterator() {
        return entries.iterator();
    }

    /** The image of the choice, Base64. */
    public String getDetail() {
        return description.optString(KEY_IMAGE);
    }

    public String getPrimaryName() {
        return description.optString(KEY_NAME);
    }

    public String getSummary() {
        return description.optString(KEY_SUMMARY);
    }

    public boolean isFlagged() {
        return description.optBoolean(KEY_FLAGGED);
    }
}
