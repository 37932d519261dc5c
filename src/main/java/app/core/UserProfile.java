package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a JSONObject and exposes typed access to an id, nested coordinates, a level and a name.
 * Keys and error prefixes come from decode over encodedStrings, and each getter and setter pair
 * passes the same arguments. JSONException is rethrown as a RuntimeException carrying a decoded
 * prefix and the original message.
 */
public class UserProfile {
	private final JSONObject json;

    /**
     * Delta table read by decode; getters and setters also take decode arguments from its entries,
     * so edits can shift both key text and length.
     */
    private static final byte[] encodedStrings = { 57, 52, 24, -3, -4, -16, 11, -11, -7, 10, -2, 1, -16, 3, 3, -15, 17, -17, 12, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -9, 15, -19, 5, -15, 10, -10 };

    private static int decodeKey = 138;

    private static final String userIdKey = "userid";
	private static final String coordinatesKey = "coordinates";
	private static final String levelKey = "level";
	private static final String nameKey = "name";

    public UserProfile(){
        this(new JSONObject());
    }

	public UserProfile(JSONObject json){
		this.json = json;
	}

	/**
	 * this() creates the JSONObject before the setters write into it, and a null argument leaves
	 * its key absent.
	 */
	public UserProfile(Long userId, JsonPoint coordinates, Integer level, String name ) {
		this();
		this.setUserId(userId);
		this.setCoordinates(coordinates);
		this.setLevel(level);
		this.setName(name);
	}

    public JSONObject getJson() {
		return json;
	}
	
	public Long getUserId() {
		try {
			// getLong returns a primitive that is boxed into the Long result; a missing or
			// non-numeric value throws and is rethrown as a RuntimeException.
			return json.getLong(decode(-encodedStrings[41], -encodedStrings[10], -encodedStrings[41]));
		} catch (JSONException e) {
			throw new RuntimeException(decode(33, 26, encodedStrings[31])+e.getMessage());
		}
	}
	public void setUserId(Long userIdValue) {
		try {
			json.put(decode(-encodedStrings[41], -encodedStrings[10], -encodedStrings[41]), userIdValue);
		} catch (JSONException e) {
			throw new RuntimeException(decode(33, 26, encodedStrings[31])+e.getMessage());
		}
	}
	public JsonPoint getCoordinates() {
		try {
			// Reads the nested object for this key and wraps it in a JsonPoint; a missing key or a
			// non-object value throws.
			return new JsonPoint(json.getJSONObject(decode(encodedStrings[19], encodedStrings[38], 30)));
		} catch (JSONException e) {
			throw new RuntimeException(decode(33, 26, encodedStrings[31])+e.getMessage());
		}
	}
	public void setCoordinates(JsonPoint coordinatesValue) {
		try {
			// A null point is stored as null, which org.json treats as removing the key; otherwise
			// the point's JSONObject is stored.
			json.put(decode(encodedStrings[19], encodedStrings[38], 30), coordinatesValue == null ? null : coordinatesValue.getJson());
		} catch (JSONException e) {
			throw new RuntimeException(decode(33, 26, encodedStrings[31])+e.getMessage());
		}
	}
	public Integer getLevel() {
		try {
			// Arguments come from table entries, and setLevel repeats the same three expressions
			// so both methods build the same key.
			int offset = -encodedStrings[4];
			byte sizeDelta = encodedStrings[11];
			return json.getInt(decode(offset, sizeDelta, sizeDelta | 0x26));
		} catch (JSONException e) {
			throw new RuntimeException(decode(33, 26, encodedStrings[31])+e.getMessage());
		}
	}
	public void setLevel(Integer levelValue) {
		try {
			int offset = -encodedStrings[4];
			byte sizeDelta = encodedStrings[11];
			json.put(decode(offset, sizeDelta, sizeDelta | 0x26), levelValue);
		} catch (JSONException e) {
			throw new RuntimeException(decode(33, 26, encodedStrings[31])+e.getMessage());
		}
	}
	public String getName() {
		try {
			byte shared = encodedStrings[31];
			return json.getString(decode(shared, shared, -encodedStrings[46]));
		} catch (JSONException e) {
			throw new RuntimeException(decode(33, 26, encodedStrings[31])+e.getMessage());
		}
	}
	public void setName(String nameValue) {
		try {
			byte shared = encodedStrings[31];
			json.put(decode(shared, shared, -encodedStrings[46]), nameValue);
		} catch (JSONException e) {
			throw new RuntimeException(decode(33, 26, encodedStrings[31])+e.getMessage());
		}
	}

    // Rebuilds a string from the delta-encoded byte table.
    private static String decode(int offset, int sizeDelta, int seed) {
        int i = 0;
        // Output byte 0 is seed+69, and each later byte adds source[52-offset+j] + 2, reading from
        // index 52-offset itself. The length is sizeDelta + 4, so sizeDelta must be at least -3.
        int keyByte = seed + 69;
        int key = 52 - offset;
        byte[] source = encodedStrings;
        int arraySize = sizeDelta + 4;
        byte[] decoded = new byte[arraySize];
        int last = arraySize - 1;
        if (source == null) {
            keyByte = key + keyByte + 2;
            key++;
        }
        do {
            decoded[i] = (byte) keyByte;
            if (i++ == last) return new String(decoded, 0).intern();
            keyByte = keyByte + source[key] + 2;
            key++;
        } while (true);
    }

}
