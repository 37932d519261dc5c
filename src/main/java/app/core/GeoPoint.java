/*
 * Wraps a JSONObject as a latitude/longitude pair, reading and writing both values under keys
 * produced by decode. The object passed in is kept as the field, so changes made through the
 * setters appear in the caller's JSONObject and the reverse. Every JSONException is rethrown as an
 * unchecked RuntimeException whose message is a decoded prefix followed by the original message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of a Geographical Point.
 */
public class GeoPoint {

    private static final String LONGITUDE_KEY = "longitude";
    private static final String LATITUDE_KEY = "latitude";

    private static final byte[] lookupBytes = {
            89, -43, 116, -53, -13, 17, -13, 9, -1, -19, -1, 43, -2, -5, 1, -84, 85, -17, -1, 1,
            -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21,
            -41, -28, 1, -3, -9, 0, 9, -1, -19, -1
    };
    private static int decodeSeed = 71;

    // Builds a string from the running sum of lookupBytes deltas.
    private static String decode(int offsetBase, int lengthBase, int valueBase) {
        byte[] myDataBytes = lookupBytes;
        int i = 0;
        // Starts at valueBase*39+69 and emits lengthBase+8 bytes. Each later byte adds
        // lookupBytes[++a] plus 2, with a starting at 39 - offsetBase, so decode(29, 22, x) gives
        // 30 bytes and reads deltas from index 11 onward.
        int value = valueBase * 39 + 69;
        int a = 39 - offsetBase;
        int length = lengthBase + 8;
        byte[] buf = new byte[length];
        if (myDataBytes == null) {
            value = value + a + 2;
        }
        while (true) {
            buf[i] = (byte) value;
            if (++i == length) {
                return new String(buf, 0);
            }
            a++;
            value = value + myDataBytes[a] + 2;
        }
    }

    private final JSONObject json;

    public JSONObject getJson() {
        return json;
    }

    public GeoPoint(JSONObject json) {
        this.json = json;
    }

    public GeoPoint() {
        this(new JSONObject());
    }

    public GeoPoint(Double latitude, Double longitude) {
        // Chains to the no-argument constructor first, so json exists before the setters write
        // into it.
        this();
        setLatitude(latitude);
        setLongitude(longitude);
    }

    public Double getLatitude() {
        try {
            // getDouble throws JSONException when the key is absent or its value cannot be read as
            // a number, and that surfaces here as a RuntimeException.
            return json.getDouble(decode(lookupBytes[23], lookupBytes[14], lookupBytes[14]).intern());
        } catch (JSONException e) {
            throw new RuntimeException(decode(29, 22, lookupBytes[23]).intern()+e.getMessage());
        }
    }

    public void setLatitude(Double latitude) {
        try {
            // A Double argument selects put(String, Object), so a null latitude removes the key
            // instead of storing a value, and a NaN or infinite value makes put throw.
            json.put(decode(lookupBytes[23], lookupBytes[14], lookupBytes[14]).intern(), latitude);
        } catch (JSONException e) {
            throw new RuntimeException(decode(29, 22, lookupBytes[23]).intern()+e.getMessage());
        }
    }

    public Double getLongitude() {
        try {
            return json.getDouble(decode(36, lookupBytes[23], lookupBytes[14]).intern());
        } catch (JSONException e) {
            throw new RuntimeException(decode(29, 22, lookupBytes[23]).intern()+e.getMessage());
        }
    }

    public void setLongitude(Double longitude) {
        try {
            json.put(decode(36, lookupBytes[23], lookupBytes[14]).intern(), longitude);
        } catch (JSONException e) {
            throw new RuntimeException(decode(29, 22, lookupBytes[23]).intern()+e.getMessage());
        }
    }
}
