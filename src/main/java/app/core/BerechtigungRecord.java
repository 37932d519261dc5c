/*
 * Maps ten named values onto a flat JSONObject: six longs, one int, one string and two bytes. Each
 * accessor rebuilds its key with decodeString from scrambleTable and fixed arguments, then calls
 * one of org.json's typed getters or put. A value's getter and setter pass identical arguments, so
 * they address the same key. Byte values are stored as a boxed Byte but read back through getInt
 * and narrowed. Failures surface as RuntimeExceptions whose message starts with a decoded prefix
 * that every accessor shares.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class BerechtigungRecord {

    static private final String berOrgIdKey = "berorgid";
    static private final String berNummerKey = "bernummer";
    static private final String prodOrgIdKey = "prodorgid";
    static private final String barcodeArtKey = "barcodeart";
    static private final String sessionIdKey = "sessionid";
    static private final String ownerIdKey = "ownerid";
    static private final String ownerRolleKey = "ownerrolle";
    static private final String prodNummerKey = "prodnummer";
    static private final String berechtigungsdatenKey = "berechtigungsdaten";
    static private final String keyOrgIdKey = "keyorgid";

    /**
     * Source bytes for all ten keys and the shared error prefix; this class's decodeString
     * subtracts entries, so even equal bytes would not yield the strings another class produces.
     */
    static private final byte[] scrambleTable = new byte[]{(byte)0x64, (byte)0xDA, (byte)0x81, (byte)0x08, (byte)0xFF, (byte)0xF5, 
        (byte)0x05, (byte)0xFF, (byte)0x0D, (byte)0x00, (byte)0x07, (byte)0xD5, (byte)0x02, (byte)0x05, (byte)0xFF, (byte)0x54, 
        (byte)0xAB, (byte)0x11, (byte)0x01, (byte)0xFF, (byte)0x09, (byte)0x47, (byte)0xC1, (byte)0x00, (byte)0x02, (byte)0x00, 
        (byte)0xF4, (byte)0x02, (byte)0x55, (byte)0xD8, (byte)0xF9, (byte)0x06, (byte)0x03, (byte)0x30, (byte)0xBE, (byte)0x05, 
        (byte)0xEF, (byte)0x15, (byte)0x29, (byte)0x1C, (byte)0x03, (byte)0xF1, (byte)0x11, (byte)0xF6, (byte)0x0D, (byte)0x01,
        (byte)0x06, (byte)0xF1, (byte)0x00, (byte)0x10, (byte)0xF4, (byte)0x02, (byte)0x0C, (byte)0xFC, (byte)0x03, (byte)0x07, 
        (byte)0x07, (byte)0xFA, (byte)0x0B, (byte)0x0B, (byte)0xF5, (byte)0x0B, (byte)0x07, (byte)0x08, (byte)0xEE, (byte)0x0C,
        (byte)0xFF, (byte)0x0D, (byte)0x00, (byte)0x07, (byte)0xFA, (byte)0x0B, (byte)0x0B, (byte)0xF5, (byte)0x02, (byte)0x05,
        (byte)0x05, (byte)0x02, (byte)0x09, (byte)0x00, (byte)0x05, (byte)0x0D, (byte)0xF7, (byte)0xFF, (byte)0x0D, (byte)0x00, 
        (byte)0x07, (byte)0xFF, (byte)0xF5, (byte)0x06, (byte)0xFB, (byte)0x0A, (byte)0x02, (byte)0x0A, (byte)0xF5, (byte)0x00,
        (byte)0x05, (byte)0x0D, (byte)0xF8, (byte)0xFB, (byte)0x0A, (byte)0x02, (byte)0x0A, (byte)0xF5, (byte)0xFF, (byte)0xF5, 
        (byte)0x0F, (byte)0x04, (byte)0xFD, (byte)0xF6, (byte)0x0D, (byte)0x04, (byte)0xF4, (byte)0x09, (byte)0x09, (byte)0xF6, 
        (byte)0x11, (byte)0x05, (byte)0xEF, (byte)0x11, (byte)0xF9};
    /**
     * Masked with small constants to form decodeString arguments; 0xFE clears only bit 0, so
     * keyMask & 0x15 equals 0x14 and keyMask & 0x17 equals 0x16.
     */
    static private int keyMask = 0xFE;

    /**
     * Backing object for every accessor; it is never reassigned after construction.
     */
    private final JSONObject json;

    public BerechtigungRecord() {
        this(new JSONObject());
    }

    /**
     * Stores the caller's reference without copying; null is accepted here and surfaces as a
     * NullPointerException on the first accessor, which the JSONException handlers do not catch.
     */
    public BerechtigungRecord(JSONObject json) {
        this.json = json;
    }

    /**
     * Boxed parameters allow null, and each setter forwards the value to put(String, Object),
     * where org.json drops the key for null, so the matching getter later throws.
     */
    public BerechtigungRecord(Long berOrgId, Integer berNummer, Byte barcodeArt, String sessionId, Long ownerId, Long prodOrgId, Long ownerRolle, Long prodNummer, Long keyOrgId, Byte berechtigungsdaten) {
        // Starts from an empty object so the setters below have somewhere to write.
        this();

        this.setBerOrgId(berOrgId);

        this.setBerNummer(berNummer);

        this.setBarcodeArt(barcodeArt);

        this.setSessionId(sessionId);

        this.setOwnerId(ownerId);
        
        this.setProdOrgId(prodOrgId);

        this.setOwnerRolle(ownerRolle);

        this.setProdNummer(prodNummer);

        this.setKeyOrgId(keyOrgId);

        this.setBerechtigungsdaten(berechtigungsdaten);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Long getBerOrgId() {

        try {
            // getLong converts any stored number and throws JSONException when the key is missing;
            // the primitive result is autoboxed to Long.
            return this.json.getLong(decodeString(scrambleTable[37], scrambleTable[37] | 0x22, keyMask & 0x2f));
        }
        catch (JSONException e) {
            // Every accessor builds the prefix from these same arguments, so all error messages
            // start identically, with the JSONException text appended.
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public void setBerOrgId(Long berOrgId) {

        try {
            // Put with a boxed Long selects the Object overload, so the value is stored as given
            // or the key is dropped for null.
            this.json.put(decodeString(scrambleTable[37], scrambleTable[37] | 0x22, keyMask & 0x2f), berOrgId);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public Integer getBerNummer() {

        try {
            // The literal 23 is lengthBase, giving a seven-byte key because decodeString allocates
            // 30 - lengthBase bytes.
            return this.json.getInt(decodeString(23, scrambleTable[33] - 1, scrambleTable[33] - 1 - 5));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public void setBerNummer(Integer berNummer) {

        try {
            // Same three arguments as getBerNummer; changing one side alone would split the read
            // and the write across two keys.
            this.json.put(decodeString(23, scrambleTable[33] - 1, scrambleTable[33] - 1 - 5), berNummer);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }
    
    public Byte getBarcodeArt() {

        try {
            // Read through getInt and narrowed with byteValue, so a stored 200 (0xC8) comes back
            // as -56; values written by setBarcodeArt always fit a byte.
            return new Integer(this.json.getInt(decodeString(keyMask & 0x15, keyMask & 0x23, (keyMask & 0x23) | 8))).byteValue();
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public void setBarcodeArt(Byte barcodeArt) {

        try {
            // Stores the boxed Byte directly; a null argument reaches put as null.
            this.json.put(decodeString(keyMask & 0x15, keyMask & 0x23, (keyMask & 0x23) | 8), barcodeArt);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }
    
    public String getSessionId() {

        try {
            // getString throws JSONException when the key is absent.
            return this.json.getString(decodeString(scrambleTable[52], scrambleTable[9], scrambleTable[9] | 0x1d));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public void setSessionId(String sessionId) {

        try {
            this.json.put(decodeString(scrambleTable[52], scrambleTable[9], scrambleTable[9] | 0x1d), sessionId);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public Long getOwnerId() {

        try {
            // scrambleTable[39] + 1 is computed in int arithmetic, so it does not wrap at the byte
            // limit before reaching decodeString.
            return this.json.getLong(decodeString(keyMask & 0x17, scrambleTable[0], scrambleTable[39] + 1));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public void setOwnerId(Long ownerId) {

        try {
            // Matches getOwnerId's triple exactly, which is what ties the two accessors to one
            // key.
            this.json.put(decodeString(keyMask & 0x17, scrambleTable[0], scrambleTable[39] + 1), ownerId);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }
    
    public Long getProdOrgId() {

        try {
            // scrambleTable[17] | 0xc ORs a signed table byte with a constant to form valueBase;
            // the setter repeats the same expression.
            return this.json.getLong(decodeString(scrambleTable[37], scrambleTable[17], scrambleTable[17] | 0xc));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public void setProdOrgId(Long prodOrgId) {

        try {
            this.json.put(decodeString(scrambleTable[37], scrambleTable[17], scrambleTable[17] | 0xc), prodOrgId);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public Long getOwnerRolle() {

        try {
            // -scrambleTable[11] negates a signed table byte, turning a negative entry into a
            // positive valueBase.
            return this.json.getLong(decodeString(scrambleTable[37], scrambleTable[37] + 4, -scrambleTable[11]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public void setOwnerRolle(Long ownerRolle) {

        try {
            this.json.put(decodeString(scrambleTable[37], scrambleTable[37] + 4, -scrambleTable[11]), ownerRolle);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public Long getProdNummer() {

        try {
            // Shares its first argument with getBarcodeArt, but the other two arguments differ, so
            // the resulting keys can still differ.
            return this.json.getLong(decodeString(keyMask & 0x15, scrambleTable[20], -scrambleTable[11]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public void setProdNummer(Long prodNummer) {

        try {
            this.json.put(decodeString(keyMask & 0x15, scrambleTable[20], -scrambleTable[11]), prodNummer);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public Long getKeyOrgId() {

        try {
            // getLong on this key; the same triple in setKeyOrgId writes it.
            return this.json.getLong(decodeString(keyMask & 0x17, scrambleTable[38], -scrambleTable[1]));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public void setKeyOrgId(Long keyOrgId) {

        try {
            this.json.put(decodeString(keyMask & 0x17, scrambleTable[38], -scrambleTable[1]), keyOrgId);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public Byte getBerechtigungsdaten() {

        try {
            return new Integer(this.json.getInt(decodeString(keyMask & 0x15, keyMask & 0x140, scrambleTable[39] + 1))).byteValue();
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }

    public void setBerechtigungsdaten(Byte berechtigungsdaten) {

        try {
            this.json.put(decodeString(keyMask & 0x15, keyMask & 0x140, scrambleTable[39] + 1), berechtigungsdaten);
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[9], scrambleTable[9] | 0x5d, scrambleTable[9]) + e.getMessage());
        }

    }
    
    // Rebuilds a string from the scramble table; each byte is the previous one adjusted by a table entry.
    private static String decodeString(int lengthBase, int indexBase, int valueBase) {
    	int index1 = 0;
    	// Reading starts at data[104 - indexBase] and moves forward one entry per output byte, so
    	// indexBase 100 starts at data[4].
    	int index = 104 - indexBase;
    	// The first byte is valueBase + 69, cast to a byte when stored.
    	int value = valueBase + 69;
    	byte[] data = scrambleTable;
    	// Buffer length is 30 - lengthBase: 20 gives ten bytes, 30 gives an empty buffer that
    	// fails on the first write, and larger values throw NegativeArraySizeException.
    	int len = 30 - lengthBase;
    	byte[] buf = new byte[len];
    	// len is now the last index, so buf.length bytes are written from buf.length - 1 table
    	// reads.
    	len--;
    	if(data == null) {
    		index = index + 1;
    		value = value + -len + 2;
    	}
    	while(true) {
    		buf[index1] = (byte) value;
    		// The check comes before any further table read, so no entry is read after the final
    		// byte is written.
    		if(index1 == len)
    			break;
    		
    		index1++;
    		byte step = data[index];
    		index++;
    		// Each next byte subtracts the entry and adds two, so 100 with an entry of 5 gives 97;
    		// a negative entry raises the value.
    		value = value + -step + 2;
    	} 
    	
        // Interned here, so every call with the same arguments returns the same String instance;
        // each byte becomes a character from 0 to 255.
        return new String(buf, 0).intern();
    }
}
