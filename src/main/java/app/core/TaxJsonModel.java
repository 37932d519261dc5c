/*
 * Typed view over a JSONObject holding brutto and mwst as integers and percent as a float, read
 * and written under key strings from decodeString. Getters and setters share that backing object,
 * so changes show up in getJson. Every JSONException, such as a missing key on read, is rethrown
 * as a RuntimeException whose message is a fixed prefix plus the original message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxJsonModel {
    private static final String BRUTTO = "brutto";
    private static final String MWST = "mwst";
    private static final String PERCENT = "percent";
    private static final byte[] lookupBytes = {1, 81, -8, 7, 14, 1, -3, -2, -7, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, 8, -6, -1, -13, 11, -17, 0, 7, 4};
    private static int lookupOffset = 241;
    private final JSONObject json;

    /**
     * Builds 30 - offsetCopy bytes, the first being 112 - counter. Each next byte adds lookupBytes
     * from index stackOffset + 5 onward plus 2, so an entry of -2 repeats the previous byte. Each
     * char is one byte with a zero high byte.
     */
    private static String decodeString(int stackOffset, int offsetCopy, int counter) {
        int counter2 = 0;
        byte[] bArr = lookupBytes;
        int counter3 = stackOffset + 4;
        int add = 112 - counter;
        int size = 30 - offsetCopy;
        byte[] copy = new byte[size];
        int sub = size - 1;
        if (bArr == null) {
            add = add + counter3 + 2;
        }
        while (true) {
            counter3++;
            copy[counter2] = (byte) add;
            if (counter2++ == sub) {
                return new String(copy, 0);
            }
            add = add + bArr[counter3] + 2;
        }
    }

    public TaxJsonModel() {
        this(new JSONObject());
    }

    /**
     * The object is kept as given, so the caller's JSONObject and this model see the same edits.
     */
    public TaxJsonModel(JSONObject json2) {
        this.json = json2;
    }

    /**
     * Chains to the no-argument constructor so the setters write into a fresh object. A null
     * argument removes its key under org.json's put rules.
     */
    public TaxJsonModel(Integer brutto2, Float percent2, Integer mwst2) {
        this();
        setBrutto(brutto2);
        setPercent(percent2);
        setMwst(mwst2);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Integer getBrutto() {
        try {
            // getInt throws if the key is absent or cannot be converted, and a fractional number
            // is truncated, so 9.9 becomes 9.
            return Integer.valueOf(this.json.getInt(decodeString(lookupBytes[16], lookupBytes[16] & 24, lookupBytes[4]).intern()));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder().append(decodeString(lookupBytes[46], lookupBytes[21], lookupBytes[9]).intern()).append(e.getMessage()).toString());
        }
    }

    public void setBrutto(Integer __brutto) {
        try {
            this.json.put(decodeString(lookupBytes[16], lookupBytes[16] & 24, lookupBytes[4]).intern(), __brutto);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder().append(decodeString(lookupBytes[46], lookupBytes[21], lookupBytes[9]).intern()).append(e.getMessage()).toString());
        }
    }

    public Float getPercent() {
        try {
            // The double is narrowed to float, so 19.0 stays 19.0 but any precision beyond float's
            // is lost.
            return Float.valueOf(new Double(this.json.getDouble(decodeString(36, 23, lookupBytes[21]).intern())).floatValue());
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder().append(decodeString(lookupBytes[46], lookupBytes[21], lookupBytes[9]).intern()).append(e.getMessage()).toString());
        }
    }

    public void setPercent(Float percent2) {
        try {
            this.json.put(decodeString(36, 23, lookupBytes[21]).intern(), percent2);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder().append(decodeString(lookupBytes[46], lookupBytes[21], lookupBytes[9]).intern()).append(e.getMessage()).toString());
        }
    }

    public Integer getMwst() {
        try {
            return Integer.valueOf(this.json.getInt(decodeString(lookupOffset & 47, 26, -lookupBytes[6]).intern()));
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder().append(decodeString(lookupBytes[46], lookupBytes[21], lookupBytes[9]).intern()).append(e.getMessage()).toString());
        }
    }

    public void setMwst(Integer mwst2) {
        try {
            this.json.put(decodeString(lookupOffset & 47, 26, -lookupBytes[6]).intern(), mwst2);
        } catch (JSONException e) {
            throw new RuntimeException(new StringBuilder().append(decodeString(lookupBytes[46], lookupBytes[21], lookupBytes[9]).intern()).append(e.getMessage()).toString());
        }
    }
}
