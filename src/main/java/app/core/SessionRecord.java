/*
 * Holds one session's fields in a single org.json JSONObject and exposes typed getters and setters
 * over it, so the record and its JSON form are the same object. Each accessor rebuilds its key
 * string through decodeString from the shared keyTable and a few fixed arguments, and reads or
 * writes that key. Getter and setter of one field pass identical arguments and so share a key. Any
 * JSONException from org.json is rethrown as an unchecked RuntimeException whose text starts with
 * a rebuilt prefix string. The record keeps no state beyond the wrapped object.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field lives only in the wrapped JSONObject, so the record and the object returned by
 * getJson always agree.
 */
public class SessionRecord {
    private static final String KEY_PERMISSION_DATA = "berechtigungsdaten";
    private static final String KEY_PRIORITY_DIRECTORY = "prioritaetenverzeichnis";
    private static final String KEY_BER_ORG_ID = "berorgid";
    private static final String KEY_PROD_NUMBER = "prodnummer";
    private static final String KEY_APP_ORG_ID = "apporgid";
    private static final String KEY_APP_NUMBER = "appnummer";
    private static final String KEY_KEY_ORG_ID = "keyorgid";
    private static final String KEY_SESSION_ID = "sessionid";
    private static final String KEY_OWNER_ID = "ownerid";
    private static final String KEY_OWNER_ROLE = "ownerrolle";
    private static final String KEY_BER_NUMBER = "bernummer";
    private static final String KEY_INSTANCE = "instanz";
    private static final String KEY_PROD_ORG_ID = "prodorgid";

    /**
     * Delta table read by decodeString: after the first character, each byte (plus two) moves to
     * the next character. Each key, and the error prefix, is a window into this table chosen by
     * the accessor's arguments.
     */
    private final static byte[] keyTable = new byte[]{65, 39, 113, -74, 1, 11, -5, 1, -13, 0, -7,
            43, -2, -5, 1, -84, 85, -17, -1, 1, -9,
            -71, 63, 0, -2, 0, 12, -2, -85, 40, 7,
            -6, -3, -48, 66, -5, 17, -21, -41, -28,
            0, -11, 4, 1, -11, 9, -21, 2, 13,
            -17, 7, 6, -19, 11, 6, -23, 2,
            -8, 3, 4, -7, 8, 3, 3, -1, -21, 11,
            10, -16, 12, -2, -12, 4, -3, -7, -7,
            6, -11, -11, 11, -11, -7, 13, -2, -4,
            5, -10, -2, -10, 11, -8, 18, -12, 1,
            -13, 0, -7, 6, -11, -11, 11, -2, -5,
            -5, -2, -9, 13, -2, -3, 1, -13, 0, -7,
            0, -5, -13, 9, 1, -13, 0, -7, 1, 11,
            -6, 5, -10, -2, -10, 11, 0, -5, -13, 8,
            5, -10, -2, -10, 11, 1, 11, -15, -4, 3,
            10, -13, -4, 12, -9, -9, 10, -17,
            -5, 17, -17, 7,
    };

    /**
     * Mutable static value that several accessors pass to decodeString. It is shared by all
     * instances, so changing it would change which keys those accessors read and write.
     */
    private static int offset = 19 + 1;

    private final JSONObject json;

    /**
     * Starts from an empty JSONObject, so every getter throws until its setter has run.
     */
    public SessionRecord() {
        this(new JSONObject());
    }

    /**
     * Keeps the given object by reference rather than copying it; setters write into the caller's
     * object, and the caller's later changes show through the getters.
     */
    public SessionRecord(JSONObject json) {
        this.json = json;
    }

    /**
     * Fills every field through its setter. In org.json, putting a null value removes the key, so
     * any null argument leaves that field absent and its getter throws.
     */
    public SessionRecord(Long sessionId,
                         Integer instance,
                         Byte ownerRole,
                         Byte prodOrgCode,
                         String berechtigungsData,
                         String priorityDirectory,
                         Long berOrgId,
                         Long appOrgId,
                         Long prodNumber,
                         Long keyOrgId,
                         Long ownerOrgId,
                         Long appNumber,
                         Long berNumber) {
        this();
        setSessionId(sessionId);
        setInstance(instance);
        setOwnerRole(ownerRole);
        setProdOrgCode(prodOrgCode);
        setPermissionData(berechtigungsData);
        setPriorityDirectory(priorityDirectory);
        setBerOrgId(berOrgId);
        setAppOrgId(appOrgId);
        setProdNumber(prodNumber);
        setKeyOrgId(keyOrgId);
        setOwnerId(ownerOrgId);
        setAppNumber(appNumber);
        setBerNumber(berNumber);
    }

    public JSONObject getJson() {
        return json;
    }

    public Long getSessionId() {
        try {
            // getLong throws JSONException when the key is absent or the value is not a number;
            // the catch below turns that into a RuntimeException.
            return this.json.getLong(decodeString(46, 69 + 1, -keyTable[36 + 1]));
        } catch (JSONException je) {
            // Every catch block builds the same prefix with the same arguments and appends the
            // org.json message, so failures differ only in that message.
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public void setSessionId(Long sessionId) {
        try {
            this.json.put(decodeString(46, 69 + 1, -keyTable[36 + 1]), sessionId);
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public Integer getInstance() {
        try {
            // Both getInstance and setInstance derive the start argument from the table the same
            // way, so they hit the same key.
            int idx = keyTable[10 + 1] - 1;
            return this.json.getInt(decodeString(idx, idx | 0x14, -keyTable[54 + 1]));
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public void setInstance(Integer instance) {
        try {
            int idx = keyTable[10 + 1] - 1;
            this.json.put(decodeString(idx, idx | 0x14, -keyTable[54 + 1]), instance);
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public Byte getOwnerRole() {
        try {
            // The stored value is read as an int and narrowed to a byte, so values outside
            // -128..127 wrap; for example, 200 comes back as -56.
            return (new Integer(this.json.getInt(decodeString(keyTable[10 + 1] - 1, -keyTable[37 + 1], offset)))).byteValue();
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public void setOwnerRole(Byte ownerRole) {
        try {
            // Passing a null Byte removes the key instead of storing null.
            this.json.put(decodeString(keyTable[10 + 1] - 1, -keyTable[37 + 1], offset), ownerRole);
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public Byte getProdOrgCode() {
        try {
            // Narrowed to a byte like getOwnerRole, so a stored 300 is returned as 44.
            return (new Integer(this.json.getInt(decodeString(36, 75 + 1, -keyTable[54 + 1])))).byteValue();
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public void setProdOrgCode(Byte prodOrgCode) {
        try {
            this.json.put(decodeString(36, 75 + 1, -keyTable[54 + 1]), prodOrgCode);
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public String getPermissionData() {
        try {
            // getString throws when the key is absent, so an unset or removed field surfaces as a
            // RuntimeException rather than a null return.
            return this.json.getString(decodeString(offset | 9, keyTable[9], keyTable[26]));
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public void setPermissionData(String berechtigungsData) {
        try {
            this.json.put(decodeString(offset | 9, keyTable[9], keyTable[26]), berechtigungsData);
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public String getPriorityDirectory() {
        try {
            // This key and the one in setPriorityDirectory must stay built from identical
            // arguments, or written values would not be readable.
            return this.json.getString(decodeString(keyTable[10 + 1], 98, keyTable[30]));
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public void setPriorityDirectory(String priorityDirectory) {
        try {
            this.json.put(decodeString(keyTable[10 + 1], 98, keyTable[30]), priorityDirectory);
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public Long getBerOrgId() {
        try {
            // offset | 9 is a bitwise OR; with offset at 20 it gives 29, not 29 by addition in
            // general.
            return this.json.getLong(decodeString(offset | 9, 69 + 65, offset + 2));
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public void setBerOrgId(Long berOrgId) {
        try {
            this.json.put(decodeString(offset | 9, 69 + 65, offset + 2), berOrgId);
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public Long getAppOrgId() {
        try {
            return this.json.getLong(decodeString(offset | 9, keyTable[36], -keyTable[37]));
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public void setAppOrgId(Long appOrgId) {
        try {
            this.json.put(decodeString(offset | 9, keyTable[36], -keyTable[37]), appOrgId);
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public Long getProdNumber() {
        try {
            // The start argument is read from the table itself, so editing keyTable also changes
            // this key.
            return this.json.getLong(decodeString(keyTable[10 + 1], offset + 5, -keyTable[36 + 1]));
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public void setProdNumber(Long prodNumber) {
        try {
            this.json.put(decodeString(keyTable[10 + 1], offset + 5, -keyTable[36 + 1]), prodNumber);
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public Long getKeyOrgId() {
        try {
            return this.json.getLong(decodeString(keyTable[11], keyTable[45], offset));
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public void setKeyOrgId(Long keyOrgId) {
        try {
            this.json.put(decodeString(keyTable[11], keyTable[45], offset), keyOrgId);
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public Long getOwnerId() {
        try {
            // The start is the negation of a table entry; getOwnerId and getAppNumber both begin
            // from it and then choose different index bases.
            int idx = -keyTable[38 + 1];
            return this.json.getLong(decodeString(idx, 4 + idx, offset + 2));
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public void setOwnerId(Long ownerId) {
        try {
            int idx = -keyTable[38 + 1];
            this.json.put(decodeString(idx, 4 + idx, offset + 2), ownerId);
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public Long getAppNumber() {
        try {
            int idx = -keyTable[38 + 1];
            // The index base is twice the start, so the table window shifts whenever that entry
            // changes.
            return this.json.getLong(decodeString(idx, idx * 2, -keyTable[36 + 1]));
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public void setAppNumber(Long appNumber) {
        try {
            int idx = -keyTable[38 + 1];
            this.json.put(decodeString(idx, idx * 2, -keyTable[36 + 1]), appNumber);
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public Long getBerNumber() {
        try {
            // A length base of 19 + 3 = 22 makes decodeString produce a key of 30 - 22 = 8
            // characters.
            return this.json.getLong(decodeString(keyTable[1] - 1, -keyTable[32 + 1], 19 + 3));
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    public void setBerNumber(Long berNumber) {
        try {
            this.json.put(decodeString(keyTable[1] - 1, -keyTable[32 + 1], 19 + 3), berNumber);
        } catch (JSONException je) {
            throw new RuntimeException(decodeString(keyTable[9], keyTable[9] | 0x7f, keyTable[9]) + je.getMessage());
        }
    }

    /**
     * Rebuilds an encoded string from the delta table.
     */
    private static String decodeString(int start, int indexBase, int lengthBase) {
        // Counts characters already placed in out; the loop ends once the last slot is filled.
        int written = 0;
        // The table is read from 138 - indexBase onward; for example, indexBase 98 starts at table
        // index 40.
        int index = 138 - indexBase;
        int value = start + 69;
        // The key length is 30 - lengthBase, so the arguments must keep this positive and keep
        // every table read inside keyTable's bounds.
        int length = 30 - lengthBase;
        byte[] table = keyTable;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = last + index++ + 2;
        }
        while (true) {
            out[written] = (byte) value;
            if (written == last) {
                // String(byte[], 0) maps each byte to the char with that low byte and a zero high
                // byte. intern returns the shared canonical instance, so repeated calls for one
                // key give the same String.
                return new String(out, 0).intern();
            }
            byte delta = table[index];
            written++;
            index++;
            // Each following character is the previous one plus the table delta plus two, so one
            // wrong delta shifts every later character.
            value = value + delta + 2;
        }
    }

}
