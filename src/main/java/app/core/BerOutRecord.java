/*
 * Holds a JSONObject with two nested objects, exposed as a BarcodeRecord and a TerminalInfo,
 * following the same pattern as BerOutAltRecord but with its own table and its own decodeString
 * parameter order. Keys are rebuilt on every call. Getters wrap the nested object in a new record
 * instance, and setters store the nested record's getJson result. JSON failures become
 * RuntimeExceptions that carry a decoded prefix plus the library message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class BerOutRecord {

    static private final String astBerOutKey = "astberout";
    static private final String bgnOutKey = "bgnout";

    /**
     * Class-local source for keys and messages; because both the table and decodeString differ
     * from BerOutAltRecord, the same argument triple yields different strings in each class.
     */
    static private final byte[] scrambleTable = new byte[]{(byte)0x7F, (byte)0xF7, (byte)0x08, (byte)0xDB, (byte)0x10, (byte)0xFF, 
        (byte)0xEC, (byte)0x01, (byte)0x0B, (byte)0xFB, (byte)0x04, (byte)0xFD, (byte)0x2B, (byte)0xFE, (byte)0xFB, (byte)0x01, 
        (byte)0xAC, (byte)0x55, (byte)0xEF, (byte)0xFF, (byte)0x01, (byte)0xF7, (byte)0xB9, (byte)0x3F, (byte)0x00, (byte)0xFE, 
        (byte)0x00, (byte)0x0C, (byte)0xFE, (byte)0xAB, (byte)0x28, (byte)0x07, (byte)0xFA, (byte)0xFD, (byte)0xD0, (byte)0x42, 
        (byte)0xFB, (byte)0x11, (byte)0xEB, (byte)0xD7, (byte)0xE4, (byte)0x03, (byte)0x05, (byte)0xFF, (byte)0x04, (byte)0xFD};
    /**
     * Used only as keyMask & 0x5f, the first decodeString argument of the error prefix.
     */
    static private int keyMask = 189;

    private final JSONObject json;

    public BerOutRecord() {
        this(new JSONObject());
    }

    public BerOutRecord(JSONObject json) {
        this.json = json;
    }


    public BerOutRecord(BarcodeRecord astBerOut, TerminalInfo bgnOut) {
        // The setters need json to exist, hence this() runs first.
        this();

        this.setAstBerOut(astBerOut);

        this.setBgnOut(bgnOut);
    }


    public JSONObject getJson() {
        return this.json;
    }

    public BarcodeRecord getAstBerOut() {
        try {
            // Uses the same triple as setAstBerOut; a missing entry or a non-object value raises
            // JSONException.
            return new BarcodeRecord(this.json.getJSONObject(decodeString(-scrambleTable[3], scrambleTable[31], -scrambleTable[40]).intern()));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(keyMask & 0x5f, scrambleTable[24], scrambleTable[24]).intern() + e.getMessage());
        }

    }

    public void setAstBerOut(BarcodeRecord astBerOut) {
        try {
            // A null record is passed to put as null, which removes the key in org.json.
            this.json.put(decodeString(-scrambleTable[3], scrambleTable[31], -scrambleTable[40]).intern(), astBerOut == null ? null : astBerOut.getJson()); 
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(keyMask & 0x5f, scrambleTable[24], scrambleTable[24]).intern() + e.getMessage());
        }

    }

    public TerminalInfo getBgnOut() {
        try {
            // Key for the terminal-info object; setBgnOut passes the identical triple, so the two
            // always address the same entry.
            return new TerminalInfo(this.json.getJSONObject(decodeString(scrambleTable[24], scrambleTable[2], scrambleTable[2] | 0x15).intern()));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(keyMask & 0x5f, scrambleTable[24], scrambleTable[24]).intern() + e.getMessage());
        }

    }

    public void setBgnOut(TerminalInfo bgnOut) {        
        try {
            this.json.put(decodeString(scrambleTable[24], scrambleTable[2], scrambleTable[2] | 0x15).intern(), bgnOut == null ? null : bgnOut.getJson()); 
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(keyMask & 0x5f, scrambleTable[24], scrambleTable[24]).intern() + e.getMessage());
        }

    }

    // Rebuilds a string from the scramble table; each byte is the previous one adjusted by a table entry.
    private static String decodeString(int indexBase, int lengthBase, int valueBase) {
    	int index = 0;
        // Length shrinks as lengthBase grows (30 - 3 * lengthBase): 5 gives 15 bytes, 10 gives an
        // empty buffer that fails on the first write, and 11 or more throws
        // NegativeArraySizeException.
        byte[] buf = new byte[30 - lengthBase * 3];
        int len = buf.length;
        // Reading starts at data[41 - indexBase], so a larger indexBase starts earlier in the
        // table; an indexBase above 41 gives a negative start and an
        // ArrayIndexOutOfBoundsException.
        int index1 = 41 - indexBase;
        // The first output byte is valueBase + 69 truncated to a byte, so valueBase 30 gives 99.
        int value = valueBase + 69;
        byte[] data = scrambleTable;
        len--;
        if (data == null) {
        	int previous = index1;
        	index1++;
        	value = previous + value + 2;
        }
        
        while(true) {
        	buf[index] = (byte) value;
        	// The post-increment compares the index just written, so the loop ends right after
        	// filling buf[len].
        	if(index++ == len) {
        		break;
        	}
        	byte step = data[index1];
        	index1++;
        	// Adds the entry plus two, so 99 with an entry of 1 gives 102.
        	value = value + step + 2;
        }
        
        // The hibyte-0 String constructor maps each byte to a character from 0 to 255; the callers
        // intern the result.
        return new String(buf, 0);
    }
}
