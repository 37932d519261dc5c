/*
 * Wraps a JSONObject as a message holding an entitlement part and a transaction-end string, each
 * stored under a key that decodeKey rebuilds from encodedTable on every call. A getter and its
 * setter pass the same decodeKey arguments, so they address the same entry. Every JSONException
 * becomes an unchecked RuntimeException whose text is a fixed decoded prefix followed by the JSON
 * error message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementMessage {
    private static final String KEY_TX_END = "txend";
    private static final String KEY_ENTITLEMENT_DATA = "berechtigungsdaten";
    private static final byte[] encodedTable = {5, -88, 120, -67, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, 2, -21, 7, -12, 1, 11, -15, -4, 3, 10, -13, -4, 12, -9, -9, 10, -17, -5, 17, -17, 7};
    private static int scrambleSeed = 181;
    final private JSONObject json;
    public EntitlementMessage(){
        this(new JSONObject());
    }
    public EntitlementMessage(JSONObject json){
        this.json = json;
    }

    /**
     * Builds a fresh object. The OwnerRecord's JSON is stored, and getEntitlement reads the key
     * back through getJSONObject and wraps the result in a new OwnerRecord.
     */
    public EntitlementMessage(OwnerRecord entitlement, String transactionEnd){
        this();
        setEntitlement(entitlement);
        setTxEnd(transactionEnd);
    }

    public JSONObject getJson() {
        return json;
    }

    public OwnerRecord getEntitlement() {
        try{
            // Throws RuntimeException when the key is absent or is not a JSON object, for example
            // on a message built with the no-argument constructor before setEntitlement has run.
            return new OwnerRecord(json.getJSONObject(decodeKey(4, 0, 0).intern()));}catch(JSONException e){throw new RuntimeException(decodeKey(33, 47, 25).intern()+ e.getMessage());}
    }
    public void setEntitlement(OwnerRecord entitlement) {
        try{
            // A null entitlement reaches put as null, which under org.json removes the key, so a
            // later getEntitlement throws; setTxEnd(null) behaves the same way.
            json.put(decodeKey(4, 0, 0).intern(), entitlement == null ? null : entitlement.getJson());}catch(JSONException e){throw new RuntimeException(decodeKey(33, 47, 25).intern()+ e.getMessage());}
    }

    public String getTxEnd() {
        try{return json.getString(decodeKey(0, 18, 13).intern());}catch(JSONException e){throw new RuntimeException(decodeKey(33, 47, 25).intern()+ e.getMessage());}
    }
    public void setTxEnd(String transactionEnd) {
        try{
            json.put(decodeKey(0, 18, 13).intern(), transactionEnd);}catch(JSONException e){throw new RuntimeException(decodeKey(33, 47, 25).intern()+ e.getMessage());}
    }

    // Rebuilds an obfuscated string from encodedTable.
    private static String decodeKey(int tableOffset, int valueOffset, int lengthOffset) {
        // Starts from 116 - valueOffset at table index 37 - tableOffset, emits each value as a
        // byte, then adds the next entry plus 2; String(byte[], 0) maps each byte to a char from 0
        // to 255. For example, (4, 0, 0) gives 5 chars from entries 33 to 36, and (0, 18, 13)
        // gives 18 chars from entries 37 to 53, the last entry.
        int length = lengthOffset + 5;
        int decKey = 116 - valueOffset;
        final byte[] encoded = encodedTable;
        int i = 0;
        int key = 37 - tableOffset;
        byte[] decoded = new byte[length];

        if (null == encoded){  // never true, the table is always set
            decKey = decKey + length + 2;
            key++;
        }

        while (true){
            decoded[i++] = (byte) decKey;

            if (i == length){
                return new String(decoded, 0);
            }

            decKey = decKey + encoded[key] + 2;
            key++;
        }
    }
}
