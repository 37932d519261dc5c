/*
 * Wraps a JSONObject as an address record with id, city, street and street-number fields, reading
 * and writing each one through a key name that decodeString rebuilds from the encodedStrings table
 * on every call. Each getter and its setter pass identical arguments to decodeString, so they
 * address the same key; changing the arguments of only one of a pair splits that field across two
 * keys. Every JSONException is rethrown as an unchecked RuntimeException whose message is a fixed
 * decoded prefix followed by the library's message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class Address {
    private static final String KEY_POSTAL_CODE = "postalcode";
    private static final String KEY_CITY = "city";
    private static final String KEY_STREET = "street";
    private static final String KEY_STREET_NUMBER = "streetnumber";
    private static final byte[] encodedStrings = new byte[]{(byte) 48, (byte) 62, (byte) 3, (byte) -16, (byte) -4, (byte) -9, (byte) -3, (byte) -43, (byte) 2, (byte) 5, (byte) -1, (byte) 84, (byte) -85, (byte) 17, (byte) 1, (byte) -1, (byte) 9, (byte) 71, (byte) -63, (byte) 0, (byte) 2, (byte) 0, (byte) -12, (byte) 2, (byte) 85, (byte) -40, (byte) -7, (byte) 6, (byte) 3, (byte) 48, (byte) -66, (byte) 5, (byte) -17, (byte) 21, (byte) 41, (byte) 28, (byte) 1, (byte) 4, (byte) 15, (byte) 2, (byte) -13, (byte) 8, (byte) -5, (byte) 10, (byte) 13, (byte) -1, (byte) -11, (byte) 3, (byte) -2, (byte) 1, (byte) 21, (byte) -9, (byte) 11, (byte) -10, (byte) 13, (byte) 1, (byte) 1, (byte) 4, (byte) 15, (byte) 2, (byte) -13};
    private static int decodeKey = 176;
    /**
     * The backing object is shared with callers: the constructor stores the given instance and
     * getJson returns that same instance, so changes made through either are seen by the getters.
     */
    private final JSONObject json;

    public Address() {
        this(new JSONObject());
    }

    /**
     * Keeps the caller's object as is, so existing keys are read directly and later setter calls
     * modify the caller's instance.
     */
    public Address(JSONObject json) {
        this.json = json;
    }

    /**
     * Starts from an empty object and fills the four fields in order; in org.json a null value
     * removes the key, so the matching getter then throws.
     */
    public Address(Integer id, String city, String street, String streetnumber) {
        this();
        setId(id);
        setCity(city);
        setStreet(street);
        setStreetNumber(streetnumber);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Integer getId() {
        try {
            JSONObject target = this.json;
            String key = decodeString(-encodedStrings[7], (-encodedStrings[7]) - 1, encodedStrings[43]);
            return Integer.valueOf(target.getInt(key));
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedStrings[19], encodedStrings[8], encodedStrings[19]) + e.getMessage());
        }
    }

    public void setId(Integer id) {
        try {
            JSONObject target = this.json;
            String key = decodeString(-encodedStrings[7], (-encodedStrings[7]) - 1, encodedStrings[43]);
            target.put(key, id);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedStrings[19], encodedStrings[8], encodedStrings[19]) + e.getMessage());
        }
    }

    public String getCity() {
        try {
            return this.json.getString(decodeString(30, encodedStrings[10], encodedStrings[44]));
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedStrings[19], encodedStrings[8], encodedStrings[19]) + e.getMessage());
        }
    }

    public void setCity(String city) {
        try {
            this.json.put(decodeString(30, encodedStrings[10], encodedStrings[44]), city);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedStrings[19], encodedStrings[8], encodedStrings[19]) + e.getMessage());
        }
    }

    public String getStreet() {
        try {
            return this.json.getString(decodeString(46, 51, -encodedStrings[22]));
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedStrings[19], encodedStrings[8], encodedStrings[19]) + e.getMessage());
        }
    }

    public void setStreet(String street) {
        try {
            this.json.put(decodeString(46, 51, -encodedStrings[22]), street);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedStrings[19], encodedStrings[8], encodedStrings[19]) + e.getMessage());
        }
    }

    public String getStreetNumber() {
        try {
            return this.json.getString(decodeString(46, 31, encodedStrings[16]));
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedStrings[19], encodedStrings[8], encodedStrings[19]) + e.getMessage());
        }
    }

    public void setStreetNumber(String streetnumber) {
        try {
            this.json.put(decodeString(46, 31, encodedStrings[16]), streetnumber);
        } catch (JSONException e) {
            throw new RuntimeException(decodeString(encodedStrings[19], encodedStrings[8], encodedStrings[19]) + e.getMessage());
        }
    }

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int startKey, int offsetKey, int lengthKey) {
        int index = 0;
        // The output length shrinks by two for each unit of lengthKey: lengthKey 13 gives 4 bytes,
        // lengthKey 15 leaves a zero-length array whose first write throws, and larger values make
        // the array size negative.
        int length = 30 - lengthKey * 2;
        byte[] data = encodedStrings;
        int value = startKey + 69;
        // position is advanced before each table read, so the first delta comes from offsetKey +
        // 5, and a string of n bytes reads entries offsetKey + 5 through offsetKey + 3 + n, which
        // must all lie inside encodedStrings.
        int position = offsetKey + 4;
        byte[] out = new byte[length];
        if (data == null) {
            value = position + -value + 2;
        }
        while (true) {
            int current = index;
            position++;
            index++;
            out[current] = (byte) value;
            if (index == length) {
                // The hibyte constructor with 0 maps each byte b to the char b & 0xff, and intern
                // returns the shared copy, so repeated calls for one key yield the same String
                // instance.
                return new String(out, 0).intern();
            }
            // Each next byte is the previous one minus the table entry plus 2: from 70 with an
            // entry of 5, the next byte is 67.
            value = value + -data[position] + 2;
        }
    }
}
