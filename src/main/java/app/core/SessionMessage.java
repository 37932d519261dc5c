/*
 * Wraps a JSONObject as a session message holding a session id, a status byte, an entitlement hex
 * string and transaction data, each under a key that decodeKey builds from encodedTable. The
 * four-argument constructor fills all four fields through the setters on a new empty object. Every
 * getter and setter turns a JSONException into a RuntimeException prefixed with a decoded message.
 * Here decodeKey interns its own result, so callers pass the key straight to the JSON calls.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionMessage {
    private static final String KEY_SESSION_ID = "sessionid";
    private static final String KEY_STATUS = "status";
    private static final String KEY_REQ_ENTITLEMENT_HEX = "reqentitlementhex";
    private static final String KEY_TRANS_DATA = "transdaten";
    private static final byte[] encodedTable = {111, 41, -36, -24, 4, 19, -11, -3, 17, 5, -17, 17, -7, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 1, 21, -17, 1, 4, 16, -12, 2, 12, -4, 3, 7, 7, 15, -10, 14, -7, -4, 13, -9, 10, 9, -6, 10, -7, -4, 14, 5, -17};
    private static int scrambleSeed = 14;
    final private JSONObject json;
    public SessionMessage(){
        this(new JSONObject());
    }
    public SessionMessage(JSONObject json){
        this.json = json;
    }

    public SessionMessage(Long sessionId, Byte status, String entitlementDataHex, String transactionEnvelopeData){
        this();
        setSessionId(sessionId);
        setStatus(status);
        setEntitlementHex(entitlementDataHex);
        setTransData(transactionEnvelopeData);
    }

    public JSONObject getJson() {
        return json;
    }

    public Long getSessionId() {
        try{
            return json.getLong(decodeKey(21, 43, 1));}catch(JSONException e){throw new RuntimeException(decodeKey(0, 9, 47)+ e.getMessage());}
    }
    public void setSessionId(Long sessionId) {
        try{
            // A null id reaches put as null, which under org.json drops the key, so getSessionId
            // then throws; the other setters behave the same way.
            json.put(decodeKey(21, 43, 1), sessionId);}catch(JSONException e){throw new RuntimeException(decodeKey(0, 9, 47)+ e.getMessage());}
    }

    public Byte getStatus() {
        try{
            // getInt followed by byteValue keeps only the low 8 bits, so a stored 300 reads back
            // as 44 and a stored 200 as -56.
            return new Integer(json.getInt(decodeKey(24, 38, 1))).byteValue();}catch(JSONException e){throw new RuntimeException(decodeKey(0, 9, 47)+ e.getMessage());}
    }
    public void setStatus(Byte status) {
        try{
            json.put(decodeKey(24, 38, 1), status);}catch(JSONException e){throw new RuntimeException(decodeKey(0, 9, 47)+ e.getMessage());}
    }

    public String getEntitlementHex() {
        try{
            return json.getString(decodeKey(13, 51, 2));}catch(JSONException e){throw new RuntimeException(decodeKey(0, 9, 47)+ e.getMessage());}
    }
    public void setEntitlementHex(String entitlementDataHex) {
        try{json.put(decodeKey(13, 51, 2), entitlementDataHex);}catch(JSONException e){throw new RuntimeException(decodeKey(0, 9, 47)+ e.getMessage());}
    }

    public String getTransData() {
        try{return json.getString(decodeKey(20, 0, 0));}catch(JSONException e){throw new RuntimeException(decodeKey(0, 9, 47)+ e.getMessage());}
    }
    public void setTransData(String transEnvelopeData) {
        try{json.put(decodeKey(20, 0, 0), transEnvelopeData);}catch(JSONException e){throw new RuntimeException(decodeKey(0, 9, 47)+ e.getMessage());}
    }

    // Rebuilds an obfuscated string from encodedTable.
    private static String decodeKey(int lengthOffset, int tableStart, int valueOffset) {
        // Builds 30 - lengthOffset chars from 116 - valueOffset, subtracting each entry and adding
        // 2, starting at index tableStart + 4. The five call sites read adjacent slices: (20, 0,
        // 0) reads entries 4 to 12, (0, 9, 47) reads 13 to 41, (24, 38, 1) reads 42 to 46, (21,
        // 43, 1) reads 47 to 54, and (13, 51, 2) reads 55 to 70, the last entry.
        int decKey = 116 - valueOffset;
        int i = 0;
        int key = tableStart + 4;
        final byte[] encoded = encodedTable;
        byte[] decoded = new byte[30 - lengthOffset];
        int last = decoded.length - 1;

        if (null == encoded){  // never true, the table is always set
            decKey = key + -last + 2;
            key++;
        }

        while (true){
            decoded[i] = (byte) decKey;

            if (i == last){
                return new String(decoded, 0).intern();
            }

            i++;
            decKey = decKey + -encoded[key] + 2;
            key++;
        }
    }
}
