/*
 * Wraps a JSONObject as a transaction envelope with seven fields: transaction data, key version,
 * key id, MAC length, ablData, MAC and ICV, each under a key that decodeKey rebuilds from
 * encodedTable. The seven-argument constructor writes them in that order through the setters onto
 * a new empty object, and the getters read them back. Every JSONException becomes a
 * RuntimeException with a decoded prefix plus the JSON message. The integer field comes back
 * through getInt, and the two byte fields are truncated to 8 bits.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionEnvelope2 {
    private static final String KEY_TRANS_DATA = "transdaten";
    private static final String KEY_MAC = "mac";
    private static final String KEY_ICV = "icv";
    private static final String KEY_ABL_DATA = "abldaten";
    private static final String KEY_ORG_ID = "orgid";
    private static final String KEY_KEY_VERSION = "keyversion";
    private static final String KEY_KEY_ID = "keyid";
    private static final byte[] encodedTable = {77, 2, 110, 18, -4, -19, 11, 3, -17, -5, 17, -17, 7, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, 1, -13, 0, -7, -14, 0, -8, 18, -5, -19, 11, -1, -12, 4, -3, -8, 18, -18, -7, -1, 8, -10, -5, 17, -17, 7, -8, 17};
    private static int scrambleSeed = 238;
    final private JSONObject json;
    public TransactionEnvelope2(){
        this(new JSONObject());
    }
    public TransactionEnvelope2(JSONObject json){
        this.json = json;
    }

    public TransactionEnvelope2(String transData, Integer keyVersion, Byte keyId, Byte macLength, String ablData, String mac, String icv){
        this();
        setTransData(transData);
        setKeyVersion(keyVersion);
        setKeyId(keyId);
        setMacLength(macLength);
        setAblData(ablData);
        setMac(mac);
        setIcv(icv);
    }

    public JSONObject getJson() {
        return json;
    }

    public String getTransData() {
        try{
            return json.getString(decodeKey(56, 22, 28));
        }catch(JSONException e){
            throw new RuntimeException(decodeKey(8, 0, 0) + e.getMessage());}
    }
    public void setTransData(String transDataHex) {
        try{
            json.put(decodeKey(56, 22, 28), transDataHex);}catch(JSONException e){throw new RuntimeException(decodeKey(8, 0, 0)+ e.getMessage());}
    }


    public Integer getKeyVersion() {
        try{
            // Throws RuntimeException when the key is missing or not numeric; otherwise the int is
            // boxed into the returned Integer.
            return json.getInt(decodeKey(37, 25, 42));
        }catch(JSONException e){throw new RuntimeException(decodeKey(8, 0, 0)+ e.getMessage());}
    }
    public void setKeyVersion(Integer keyVersion) {
        try{
            json.put(decodeKey(37, 25, 42),  keyVersion);
        }catch(JSONException e){throw new RuntimeException(decodeKey(8, 0, 0)+ e.getMessage());}
    }

    public Byte getKeyId() {
        try{
            // byteValue keeps the low 8 bits, so a stored 130 reads back as -126; getMacLength
            // behaves the same way.
            return new Integer(json.getInt(decodeKey(43, 20, 38))).byteValue();}catch(JSONException e){throw new RuntimeException(decodeKey(8, 0, 0)+ e.getMessage());}
    }
    public void setKeyId(Byte keyId) {
        try{
            json.put(decodeKey(43, 20, 38), keyId);}catch(JSONException e){throw new RuntimeException(decodeKey(8, 0, 0)+ e.getMessage());}
    }

    public Byte getMacLength() {
        try{
            return new Integer(json.getInt(decodeKey(52, 25, 38))).byteValue();}catch(JSONException e){throw new RuntimeException(decodeKey(8, 0, 0)+ e.getMessage());}
    }
    public void setMacLength(Byte macLength) {
        try{
            json.put(decodeKey(52, 25, 38), macLength);}catch(JSONException e){throw new RuntimeException(decodeKey(8, 0, 0)+ e.getMessage());}
    }

    public String getAblData() {
        try{
            return json.getString(decodeKey(-1, 20, 47));}catch(JSONException e){throw new RuntimeException(decodeKey(8, 0, 0)+ e.getMessage());}
    }
    public void setAblData(String ablData) {
        try{
            // Passing null to any setter here removes that key under org.json, so the matching
            // getter then throws.
            json.put(decodeKey(-1, 20, 47), ablData);
        }catch(JSONException e){throw new RuntimeException(decodeKey(8, 0, 0)+ e.getMessage());}
    }

    public String getMac() {
        try{return json.getString(decodeKey(41, 27, 40));}catch(JSONException e){throw new RuntimeException(decodeKey(8, 0, 0)+ e.getMessage());}
    }

    public void setMac(String mac) {
        try{json.put(decodeKey(41, 27, 40), mac);}catch(JSONException e){throw new RuntimeException(decodeKey(8, 0, 0)+ e.getMessage());}
    }

    public String getIcv() {
        try{
            return json.getString(decodeKey(63, 27, 36));}catch(JSONException e){throw new RuntimeException(decodeKey(8, 0, 0)+ e.getMessage());}
    }

    public void setIcv(String icv) {
        try{
            json.put(decodeKey(63, 27, 36), icv);
        }catch(JSONException e){throw new RuntimeException(decodeKey(8, 0, 0)+ e.getMessage());}
    }

    // Rebuilds an obfuscated string from encodedTable.
    private static String decodeKey(int tableOffset, int lengthOffset, int valueOffset) {
        // key is bumped before each byte is written, so entry tableOffset + 4 is skipped and
        // reading starts at tableOffset + 5. The first char comes from valueOffset + 69, each
        // later char adds the next entry plus 2, and the result has 30 - lengthOffset chars.
        int key = tableOffset + 4;
        int i = 0;
        final byte[] encoded = encodedTable;
        int decKey = valueOffset + 69;
        int length = 30 - lengthOffset;
        byte[] decoded = new byte[length];

        if (null == encoded){  // never true, the table is always set
            decKey = key + length + 2;
        }

        while (true){
            // For example, (-1, 20, 47) gives 10 chars from entries 4 to 12, and (63, 27, 36)
            // gives 3 chars from entries 68 to 69, the last entry; the slices of the eight call
            // sites meet without overlap from 4 to 69.
            key++;
            decoded[i++] = (byte) decKey;

            if (i == length){
                return new String(decoded, 0).intern();
            }

            decKey = decKey + encoded[key] + 2;
        }
    }
}
