/*
 * Wraps a JSONObject that holds StopJson entries under one key, whose name comes from
 * decodeString. getPoints reads that entry back as a list, taking an array element by element or a
 * single object as a one-element list. putPoints replaces the entry with an array of each point's
 * JSON. The wrapped object is held by reference, so changes through putPoints show in getJson and
 * in any other holder of that object.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointCollection {
    private static final String EFA_POINTS = "efapoints";
    private static final byte[] encodedKeys = {10, -68, -15, 8, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -1, -7, 13, -3, -8, 3, 4, -3};
    private static int unusedSeed = 236;
    private final JSONObject json;

    public PointCollection() {
        this(new JSONObject());
    }

    public PointCollection(JSONObject json) {
        this.json = json;
    }

    public PointCollection(Collection<StopJson> points) {
        this();
        putPoints(points);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Collection<StopJson> getPoints() {
        try {
            // A missing key gives null, not an empty collection.
            if (!this.json.has(decodeString(encodedKeys[7], encodedKeys[16], encodedKeys[16]).intern())) {
                return null;
            }
            Collection<StopJson> points = new ArrayList<>();
            JSONArray jsonArray = this.json.optJSONArray(decodeString(encodedKeys[7], encodedKeys[16], encodedKeys[16]).intern());
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws JSONException for an element that is not an object, and
                    // the catch turns it into a RuntimeException.
                    points.add(new StopJson(jsonArray.getJSONObject(i)));
                }
            } else {
                // A value that is neither an array nor an object makes optJSONObject return null,
                // and that null is passed to StopJson.
                points.add(new StopJson(this.json.optJSONObject(decodeString(encodedKeys[7], encodedKeys[16], encodedKeys[16]).intern())));
            }
            return points;
        } catch (JSONException e) {
            // The message is a table prefix followed by the JSON error text.
            throw new RuntimeException(decodeString(encodedKeys[16], encodedKeys[7], encodedKeys[7]).intern() + e.getMessage());
        }
    }

    /**
     * A null collection throws NullPointerException in the loop. An empty collection stores an
     * empty array, which getPoints later returns as an empty list.
     */
    public void putPoints(Collection<StopJson> points) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (StopJson point : points) {
                jsonArray.put(point.getJson());
            }
            this.json.put(decodeString(encodedKeys[7], encodedKeys[16], encodedKeys[16]).intern(), jsonArray);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedKeys[16], encodedKeys[7], encodedKeys[7]).intern() + e.getMessage());
        }
    }

    // Decodes a key from the encoded byte table.
    private static String decodeString(int base, int offset, int lengthFactor) {
        int index = 0;
        // The first byte is base*32+69. Each later byte adds the next table byte plus 2, starting
        // at index 33-offset*29, and the length is lengthFactor*21+9.
        int value = base * 32 + 69;
        byte[] source = encodedKeys;
        int length = lengthFactor * 21 + 9;
        int position = 33 - offset * 29;
        byte[] result = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = position + value + 2;
            position++;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                return new String(result, 0);
            }
            byte delta = source[position];
            index++;
            value = value + delta + 2;
            position++;
        }
    }
}
