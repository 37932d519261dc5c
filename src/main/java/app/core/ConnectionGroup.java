/*
 * Holds a connection group as a JSONObject and reads and writes it in place. It keeps a list of
 * TariffInfo entries as a JSON array and an integer id, each under a key that decodeText builds at
 * call time. Setters replace whatever the key held, and getters rebuild objects from the stored
 * JSON on every call. Any JSONException becomes an unchecked RuntimeException whose text is a
 * decoded prefix followed by the library message.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionGroup {
    private static final String CONNECTIONS_KEY = "teilverbindungen";
    private static final String ID_KEY = "id";
    private final JSONObject json;
    private static final byte[] encodedData = {1, 81, -8, 7, -7, -17, 2, 1, 8, -19, 11, -18, 5, 3, -12, 15, -9, -9, -4, 7, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28};
    private static int seed = 21;

    // Rebuilds an obfuscated string from the deltas stored in encodedData.
    private static String decodeText(int size, int start, int offset) {
        byte[] data = encodedData;
        int position = offset + 4;
        int value = start + 69;
        // Output length is size * 14 + 2, so size 1 yields 16 characters; a negative size makes
        // the array size negative and throws.
        int length = size * 14 + 2;
        int index = -1;
        int last = length - 1;
        byte[] out = new byte[length];
        if (data == null) {
            value = last + position + 2;
        }
        while (true) {
            ++index;
            ++position;
            // Each byte becomes one char with a zero high byte via String(byte[], int). The first
            // is start + 69, and each later one is the previous value plus the next delta plus 2,
            // reading from data[offset + 5] onward.
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            value = value + data[position] + 2;
        }
    }

    public ConnectionGroup() {
        this(new JSONObject());
    }

    public ConnectionGroup(JSONObject json) {
        this.json = json;
    }

    public ConnectionGroup(Collection<TariffInfo> connections, Integer id) {
        this();
        this.setConnections(connections);
        this.setId(id);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Collection<TariffInfo> getConnections() {
        try {
            // A new list is built on each call, wrapping the elements in array order, so an empty
            // array gives an empty list. A missing key or a non-array value raises JSONException.
            Collection<TariffInfo> connections = new ArrayList<>();
            JSONArray array = this.json.getJSONArray(ConnectionGroup.decodeText(1, (encodedData[0]) | 46, encodedData[32]).intern());
            int i = 0;
            while (i < array.length()) {
                connections.add(new TariffInfo(array.getJSONObject(i)));
                ++i;
            }
            return connections;
        }
        catch (JSONException e) {
            throw new RuntimeException(ConnectionGroup.decodeText(encodedData[6], encodedData[32], (encodedData[15])).intern() + e.getMessage());
        }
    }

    public void setConnections(Collection<TariffInfo> connections) {
        try {
            JSONArray array = new JSONArray();
            // Each TariffInfo contributes the object returned by its getJson; a null collection or
            // a null element throws NullPointerException here.
            for (TariffInfo tariffInfo : connections) {
                array.put(tariffInfo.getJson());
            }
            JSONObject jsonObject = this.json;
            String key = ConnectionGroup.decodeText(1, (encodedData[0]) | 46, encodedData[32]).intern();
            // put replaces any earlier array under this key, so the stored list is exactly the
            // given collection.
            jsonObject.put(key, array);
        }
        catch (JSONException e) {
            throw new RuntimeException(ConnectionGroup.decodeText(encodedData[6], encodedData[32], (encodedData[15])).intern() + e.getMessage());
        }
    }

    public Integer getId() {
        try {
            // getInt throws JSONException when the id is missing or not convertible to an int, and
            // the caller sees it as a RuntimeException.
            return this.json.getInt(ConnectionGroup.decodeText(encodedData[32], (encodedData[32]) | 36, encodedData[27]).intern());
        }
        catch (JSONException e) {
            throw new RuntimeException(ConnectionGroup.decodeText(encodedData[6], encodedData[32], (encodedData[15])).intern() + e.getMessage());
        }
    }

    public void setId(Integer id) {
        try {
            JSONObject jsonObject = this.json;
            String key = ConnectionGroup.decodeText(encodedData[32], (encodedData[32]) | 36, encodedData[27]).intern();
            jsonObject.put(key, id);
        }
        catch (JSONException e) {
            throw new RuntimeException(ConnectionGroup.decodeText(encodedData[6], encodedData[32], (encodedData[15])).intern() + e.getMessage());
        }
    }
}
