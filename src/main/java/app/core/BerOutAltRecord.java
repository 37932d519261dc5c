/*
 * Wraps a JSONObject that holds two nested objects, which are read back as a BarcodeRecord and a
 * SamTerminalInfo. Every accessor rebuilds its JSON key at call time with decodeString, using
 * scrambleTable and fixed arguments, so a getter and its setter must pass the same three arguments
 * to reach the same entry. Getters wrap the stored nested object in a new record, and setters
 * store whatever the nested record's getJson returns. Any JSONException is rethrown as a
 * RuntimeException whose message is a decoded prefix followed by the library's message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class BerOutAltRecord {

    static private final String astBerOutKey = "astberout";
    static private final String bgnOutKey = "bgnout";

    /**
     * Source bytes for every key and error prefix in this class; changing any entry changes the
     * rebuilt strings, and so the keys expected in existing JSON.
     */
    static private final byte[] scrambleTable = new byte[]{(byte)0x17, (byte)0xD8, (byte)0x62, (byte)0xFA, (byte)0x10, (byte)0xFF, 
        (byte)0xEC, (byte)0x01, (byte)0x0B, (byte)0xFB, (byte)0x04, (byte)0xFD, (byte)0x2B, (byte)0xFE, (byte)0xFB, (byte)0x01, 
        (byte)0xAC, (byte)0x55, (byte)0xEF, (byte)0xFF, (byte)0x01, (byte)0xF7, (byte)0xB9, (byte)0x3F, (byte)0x00, (byte)0xFE, 
        (byte)0x00, (byte)0x0C, (byte)0xFE, (byte)0xAB, (byte)0x28, (byte)0x07, (byte)0xFA, (byte)0xFD, (byte)0xD0, (byte)0x42, 
        (byte)0xFB, (byte)0x11, (byte)0xEB, (byte)0xD7, (byte)0xE4, (byte)0x03, (byte)0x05, (byte)0xFF, (byte)0x04, (byte)0xFD};
    static private int keyMask = 12;

    /**
     * Shared by all accessors and never reassigned.
     */
    private final JSONObject json;

    public BerOutAltRecord() {
        this(new JSONObject());
    }

    /**
     * Keeps the caller's reference, not a copy, so later setter writes show through it; a null
     * argument is accepted here and fails only with a NullPointerException at the first accessor
     * call.
     */
    public BerOutAltRecord(JSONObject json) {
        this.json = json;
    }


    public BerOutAltRecord(BarcodeRecord astBerOut, SamTerminalInfo bgnOut) {
        // Chains to the empty-object constructor first because both setters below write into json.
        this();

        this.setAstBerOut(astBerOut);

        this.setBgnOut(bgnOut);
    }


    public JSONObject getJson() {
        return this.json;
    }

    public BarcodeRecord getAstBerOut() {
        try {
            // getJSONObject throws JSONException when the key is absent or not an object, for
            // example on a record built with the no-argument constructor.
            return new BarcodeRecord(this.json.getJSONObject(decodeString(-scrambleTable[40], scrambleTable[7], scrambleTable[5]).intern()));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[24], scrambleTable[24] | 8, scrambleTable[31]).intern() + e.getMessage());
        }

    }

    public void setAstBerOut(BarcodeRecord astBerOut) {
        try {
            // A null record reaches put as null, which org.json treats as removing the key, so a
            // later getAstBerOut throws.
            this.json.put(decodeString(-scrambleTable[40], scrambleTable[7], scrambleTable[5]).intern(), astBerOut == null ? null : astBerOut.getJson()); 
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[24], scrambleTable[24] | 8, scrambleTable[31]).intern() + e.getMessage());
        }

    }

    public SamTerminalInfo getBgnOut() {
        try {
            return new SamTerminalInfo(this.json.getJSONObject(decodeString(keyMask | 0x11, scrambleTable[24], scrambleTable[24] | 0x24).intern()));
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[24], scrambleTable[24] | 8, scrambleTable[31]).intern() + e.getMessage());
        }

    }

    public void setBgnOut(SamTerminalInfo bgnOut) {        
        try {
            this.json.put(decodeString(keyMask | 0x11, scrambleTable[24], scrambleTable[24] | 0x24).intern(), bgnOut == null ? null : bgnOut.getJson()); 
        }
        catch (JSONException e) {
            throw new RuntimeException(decodeString(scrambleTable[24], scrambleTable[24] | 8, scrambleTable[31]).intern() + e.getMessage());
        }

    }

    // Rebuilds a string from the scramble table; each byte is the previous one adjusted by a table entry.
    private static String decodeString(int valueBase, int lengthBase, int indexBase) {
    	int index1 = 0;
        // Buffer length is three times lengthBase plus six: lengthBase 1 gives nine bytes, -2
        // gives an empty buffer that fails on the first write, and anything lower throws
        // NegativeArraySizeException.
        byte[] buf = new byte[lengthBase * 3 + 6];
        int len = buf.length;
        int value = valueBase + 69;
        // index is bumped before each write, so the first table entry read is data[indexBase + 5],
        // and each later byte reads the next entry.
        int index = indexBase + 4;
        byte[] data = scrambleTable;
        // len becomes the last valid buffer index, so the loop writes buf.length bytes but reads
        // only buf.length - 1 table entries.
        len--;
        if (data == null) {
        	value = value + len + 2;
        }
        
        while(true) {
        	index++;
        	buf[index1] = (byte) value;
        	if(index1++ == len) {
        		break;
        	}
        	// Each later byte is the running value plus the entry plus two, so 100 with an entry
        	// of -3 gives 99; the cast at the write keeps only the low eight bits.
        	value = value + data[index] + 2;
        }
        
        // The hibyte form of the String constructor maps each byte b to the character (b & 0xFF),
        // so negative bytes become characters 128 to 255.
        return new String(buf, 0);
    }
}
