/*
 * Wraps one JSONObject and gives typed access to seven fields, each stored under a key string that
 * decode builds from the byte table when the class loads. Getters read through those keys and
 * setters write into the same object, so changes show up in whatever getJson returned. Every
 * JSONException is turned into an unchecked RuntimeException whose message is a decoded prefix
 * followed by the library's own message. The seven-argument constructor fills all fields on a
 * fresh empty object.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthPayload {
    private static final String CERT = "cert";
    private static final String SIG = "sig";
    private static final String STATE = "state";
    private static final String DATA = "data";
    private static final String IDDEV = "iddev";
    private static final String IDAPP = "idapp";
    private static final String APPVER = "appver";
    /**
     * Static fields initialize in text order, so this array and key must stay declared above the
     * key fields that call decode during class loading.
     */
    private static final byte[] encoded = {63, -92, -114, -51, -13, 2, -4, 19, -11, 0, -11, 0, 1, 21, -17, 17, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 5, -17, 21, 7, 5, -13, 2, 12, 4, 7, 2, 1, -15};
    /**
     * Read only while the key fields are built. For example, key & 27 is 25, key & 26 is 24 and
     * key & 175 is 45. Changing it later does not alter keys already built.
     */
    private static int key = 125;
    /**
     * Every accessor reads or writes this object directly; nothing is copied.
     */
    private final JSONObject json;


    /**
     * decode returns 30 - i characters, so DATA_KEY has 4 and IDDEV_KEY, with key & 27 = 25, has
     * 5. Two fields sharing a key would overwrite each other.
     */
    private static final String DATA_KEY = decode(26, encoded[25], -encoded[57]);
    private static final String IDDEV_KEY = decode(key & 27, encoded[9], ((byte) (encoded[9] | 10)));
    private static final String IDAPP_KEY = decode(key & 27, encoded[36], encoded[36] + 4);
    /**
     * key & 26 is 24, so APPVER_KEY is 6 characters long and is read from index 54 - 50 = 4.
     */
    private static final String APPVER_KEY = decode(key & 26, 50, 18);
    private static final String CERT_KEY = decode(26, key & 175, key & 16);

    private static final String SIG_KEY = decode(encoded[44] - 1, encoded[5], encoded[9]);
    private static final String STATE_KEY = decode(key & 27, encoded[43] + 1, encoded[9]);

    // Decodes an obfuscated string from the encoded table.
    private static String decode(int i, int i2, int i3) {
        // Builds 30 - i bytes. The first is 115 - i3, and each next byte is the previous value
        // minus encoded[j] plus 2, with j starting at 54 - i2 and rising by one per byte. Values
        // are cut to 8 bits on store, and String(byte[], 0) maps each byte to one char in 0–255. i
        // must stay below 30 and the reads inside the table, or allocation or indexing throws.
        int i4 = 54 - i2;
        int i5 = 30 - i;
        int i6 = 0;
        int i7 = 115 - i3;
        int i8 = i4;
        byte[] bArr = encoded;
        byte[] bArr2 = new byte[i5];
        int length = bArr2.length - 1;
        if (bArr == null) {
            i7 = i8 + -i7 + 2;
            i8++;
        }
        while (true) {
            bArr2[i6] = (byte) i7;
            // The check comes before the next read, so 30 - i - 1 table bytes are read for 30 - i
            // output bytes.
            if (i6 == length) {
                // intern returns the pooled instance, so repeated calls with equal results, such
                // as the error prefix, yield the same String object.
                return new String(bArr2, 0).intern();
            }
            i6++;
            i7 = ((i7 + -bArr[i8]) + 2);
            i8++;
        }
    }


    /**
     * Starts empty, so every getter throws until its setter has run.
     */
    public AuthPayload() {
        this(new JSONObject());
    }

    /**
     * Keeps the caller's object itself, so its existing entries are read as-is and later puts
     * change it too.
     */
    public AuthPayload(JSONObject jSONObject) {
        this.json = jSONObject;
    }

    /**
     * Sets every field in turn. A null argument leaves that key absent, because JSONObject.put
     * with a null value removes the mapping.
     */
    public AuthPayload(String str, String str2, String str3, String str4, String str5, String str6, Integer num) {
        this();
        setData(str);
        setIddev(str2);
        setIdapp(str3);
        setAppver(str4);
        setCert(str5);
        setSig(str6);
        setState(num);
    }

    public JSONObject getJson() {
        return this.json;
    }

    /**
     * getString throws JSONException when the key is absent, which surfaces here as a
     * RuntimeException.
     */
    public String getData() {
        try {
            return this.json.getString(DATA_KEY);
        } catch (JSONException e) {
            // The prefix passes i = encoded[9] = 0, so it is 30 characters long and is read from
            // index 54 - 38 = 16. The library message is appended after it.
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }

    public void setData(String str) {
        try {
            this.json.put(DATA_KEY, str);
        } catch (JSONException e) {
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }

    public String getIddev() {
        try {
            return this.json.getString(IDDEV_KEY);
        } catch (JSONException e) {
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }

    public void setIddev(String str) {
        try {
            this.json.put(IDDEV_KEY, str);
        } catch (JSONException e) {
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }

    public String getIdapp() {
        try {
            return this.json.getString(IDAPP_KEY);
        } catch (JSONException e) {
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }

    public void setIdapp(String str) {
        try {
            this.json.put(IDAPP_KEY, str);
        } catch (JSONException e) {
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }

    public String getAppver() {
        try {
            return this.json.getString(APPVER_KEY);
        } catch (JSONException e) {
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }

    public void setAppver(String str) {
        try {
            this.json.put(APPVER_KEY, str);
        } catch (JSONException e) {
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }

    public String getCert() {
        try {
            return this.json.getString(CERT_KEY);
        } catch (JSONException e) {
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }

    public void setCert(String str) {
        try {
            this.json.put(CERT_KEY, str);
        } catch (JSONException e) {
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }

    public String getSig() {
        try {
            return this.json.getString(SIG_KEY);
        } catch (JSONException e) {
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }

    public void setSig(String str) {
        try {
            this.json.put(SIG_KEY, str);
        } catch (JSONException e) {
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }

    /**
     * getInt throws when the key is missing or its value cannot be read as an int.
     */
    public Integer getState() {
        try {
            return Integer.valueOf(this.json.getInt(STATE_KEY));
        } catch (JSONException e) {
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }

    public void setState(Integer num) {
        try {
            this.json.put(STATE_KEY, num);
        } catch (JSONException e) {
            throw new RuntimeException(decode(encoded[9], encoded[9] | 38, encoded[9] | 38 | 8) + e.getMessage());
        }
    }


}
