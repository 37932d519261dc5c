/*
 * Maps six values onto a flat JSONObject: one long, two bytes and three strings. Keys come from
 * decodeString on each call, each getter and setter pair passes matching arguments, and every
 * error message starts with the same decoded 30-byte prefix. Bytes are written boxed and read back
 * via getInt with byteValue narrowing. The six-argument constructor fills an empty object through
 * the setters in a fixed order.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadKeyRecord {

    static private final String keyRefVersionKey = "dlkeyrefkversion";
    static private final String komMacKey = "kommmac";
    static private final String sessionIdKey = "sessionid";
    static private final String statusKey = "status";
    static private final String useNotfallschluesselKey = "usenotfallschluessel";
    static private final String dlMacKey = "dlmac";

    /**
     * Source for every key and the error prefix; decodeString subtracts its entries, so editing
     * one changes every string whose walk passes over it.
     */
    static private final byte[] scrambleTable = new byte[]{(byte)0x53, (byte)0x6D, (byte)0xFF, (byte)0xBE, (byte)0xD5, (byte)0x02,
        (byte)0x05, (byte)0xFF, (byte)0x54, (byte)0xAB, (byte)0x11, (byte)0x01, (byte)0xFF, (byte)0x09, (byte)0x47, (byte)0xC1, 
        (byte)0x00, (byte)0x02, (byte)0x00, (byte)0xF4, (byte)0x02, (byte)0x55, (byte)0xD8, (byte)0xF9, (byte)0x06, (byte)0x03, 
        (byte)0x30, (byte)0xBE, (byte)0x05, (byte)0xEF, (byte)0x15, (byte)0x29, (byte)0x1C, (byte)0x04, (byte)0x10, (byte)0xF9, 
        (byte)0x01, (byte)0xFD, (byte)0x10, (byte)0x07, (byte)0xF7, (byte)0x02, (byte)0xFB, (byte)0x12, (byte)0xFD, (byte)0xFE, 
        (byte)0xF9, (byte)0x12, (byte)0xF4, (byte)0x02, (byte)0x10, (byte)0xFB, (byte)0x01, (byte)0x15, (byte)0xEF, (byte)0x01, 
        (byte)0x04, (byte)0x10, (byte)0xF4, (byte)0x02, (byte)0x0C, (byte)0xFC, (byte)0x03, (byte)0x07, (byte)0x07, (byte)0xFA, 
        (byte)0x03, (byte)0x08, (byte)0xEE, (byte)0x09, (byte)0x0F, (byte)0x01, (byte)0xFD, (byte)0xF7, (byte)0x13, (byte)0xF5, 
        (byte)0x01, (byte)0x0C, (byte)0xFC, (byte)0x03, (byte)0xFA, (byte)0x01, (byte)0x0E, (byte)0x00, (byte)0xFE, (byte)0x04, 
        (byte)0x02, (byte)0x02, (byte)0x0E, (byte)0x00};
    /**
     * Masked with constants to form the valueBase or indexBase of several keys.
     */
    static private int keyMask = 0xFE;

    private final JSONObject json;

    public DownloadKeyRecord() {
        this(new JSONObject());
    }

    /**
     * Stores the given object without copying; a null is only detected by a NullPointerException
     * at the first accessor.
     */
    public DownloadKeyRecord(JSONObject json) {
        this.json = json;
    }

    public DownloadKeyRecord(Long keyRefVersion, Byte status, Byte useNotFallKey, String dlMac, String sessionId, String komMac) {
        // Must run before the setters, which all write into json.
        this();
        setKeyRefVersion(keyRefVersion);
        setStatus(status);
        setUseNotFallKey(useNotFallKey);
        setDlMac(dlMac);
        setSessionId(sessionId);
        setKomMac(komMac);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Long getKeyRefVersion() {
        try {
            // getLong throws JSONException for a missing key; the primitive result is autoboxed.
            return this.json.getLong(decodeString(scrambleTable[33], scrambleTable[33] | 0x2a, keyMask & 0x35));
        }
        catch (JSONException e) {
            // The prefix is rebuilt on every failure from lengthBase 25, giving 30 bytes, and is
            // prepended to the library message.
            throw new RuntimeException(decodeString(25, scrambleTable[16], scrambleTable[2]) + e.getMessage());
        }

    }

    public void setKeyRefVersion(Long keyRefVersion) {
        try {
            this.json.put(decodeString(scrambleTable[33], scrambleTable[33] | 0x2a, keyMask & 0x35), keyRefVersion);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(25, scrambleTable[16], scrambleTable[2]) + e.getMessage());
        }
    }

    public Byte getStatus() {
        try {
            // Narrowed from int, so a stored 300 (0x12C) comes back as 44.
            return new Integer(this.json.getInt(decodeString(scrambleTable[11], keyMask & 0x2f, (keyMask & 0x2f) + 1))).byteValue();
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(25, scrambleTable[16], scrambleTable[2]) + e.getMessage());
        }
    }

    public void setStatus(Byte status) {
        try {
            // Stores a boxed Byte; null makes org.json drop the key.
            this.json.put(decodeString(scrambleTable[11], keyMask & 0x2f, (keyMask & 0x2f) + 1), status);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(25, scrambleTable[16], scrambleTable[2]) + e.getMessage());
        }
    }

    public Byte getUseNotFallKey() {
        try {
            // Each of the three arguments is a single table entry, so editing entries 70, 26 or 32
            // moves this key.
            return new Integer(this.json.getInt(decodeString(scrambleTable[70], scrambleTable[26], scrambleTable[32]))).byteValue();
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(25, scrambleTable[16], scrambleTable[2]) + e.getMessage());
        }
    }

    public void setUseNotFallKey(Byte useNotFallKey) {
        try {
            this.json.put(decodeString(scrambleTable[70], scrambleTable[26], scrambleTable[32]), useNotFallKey);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(25, scrambleTable[16], scrambleTable[2]) + e.getMessage());
        }
    }

    public String getDlMac() {
        try {
            // getString throws JSONException when the key is absent; setDlMac writes through the
            // identical triple.
            return this.json.getString(decodeString(scrambleTable[16], scrambleTable[16] | 0x1f, 75));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(25, scrambleTable[16], scrambleTable[2]) + e.getMessage());
        }
    }

    public void setDlMac(String dlMac) {
        try {
            this.json.put(decodeString(scrambleTable[16], scrambleTable[16] | 0x1f, 75), dlMac);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(25, scrambleTable[16], scrambleTable[2]) + e.getMessage());
        }
    }

    public String getSessionId() {
        try {
            // -scrambleTable[75] negates a signed table entry before it feeds both lengthBase and
            // the ORed valueBase.
            return this.json.getString(decodeString(-scrambleTable[75], -scrambleTable[75] | 0x14, keyMask & 0x3d));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(25, scrambleTable[16], scrambleTable[2]) + e.getMessage());
        }
    }

    public void setSessionId(String sessionId) {
        try {
            this.json.put(decodeString(-scrambleTable[75], -scrambleTable[75] | 0x14, keyMask & 0x3d), sessionId);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(25, scrambleTable[16], scrambleTable[2]) + e.getMessage());
        }
    }

    public String getKomMac() {
        try {
            // valueBase is derived from scrambleTable[5] ORed with 0x24, while indexBase is the
            // literal 79.
            return this.json.getString(decodeString(scrambleTable[5], scrambleTable[5] | 0x24, 79));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(25, scrambleTable[16], scrambleTable[2]) + e.getMessage());
        }
    }

    public void setKomMac(String komMac) {
        try {
            this.json.put(decodeString(scrambleTable[5], scrambleTable[5] | 0x24, 79), komMac);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(25, scrambleTable[16], scrambleTable[2]) + e.getMessage());
        }
    }

    // Rebuilds a string from the scramble table; each byte is the previous one adjusted by a table entry.
    private static String decodeString(int lengthBase, int valueBase, int indexBase) {
    	int index1 = 0;
    	// Buffer length is lengthBase + 5, so 25 gives 30 bytes; -5 gives an empty buffer that
    	// fails on the first write, and lower values throw NegativeArraySizeException.
    	byte[] buf = new byte[lengthBase + 5];
    	int len = buf.length;
    	int value = valueBase + 69;
    	byte[] data = scrambleTable;
    	// index is bumped before each write, so the first entry read is data[indexBase + 5].
    	int index = indexBase + 4;
    	// len becomes the last index, so the loop writes buf.length bytes and reads one fewer
    	// table entries.
    	len--;
    	if (data == null) {
    		value = len + -index + 2;
    	}

    	while(true) {
    		index++;
    		buf[index1] = (byte) value;
    		if(index1++ == len) {
    			break;
    		}
    		// Subtracts the entry and adds two, so 100 with an entry of -2 gives 104.
    		value = value + -data[index] + 2;
    	}

        // Interned before returning; each byte becomes the character with code 0 to 255.
        return new String(buf, 0).intern();
    }
}
