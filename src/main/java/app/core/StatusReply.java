/*
 * Wraps a JSONObject as a reply carrying a status byte and a return-code string, each stored under
 * a key that decodeKey rebuilds from encodedTable. The two-argument constructor fills both fields
 * through the setters, and JSON errors surface as a RuntimeException with a decoded prefix.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusReply {
    private static final String KEY_STATUS = "status";
    private static final String KEY_RETURN_CODE = "returncode";
    private static final byte[] encodedTable = {34, 76, 8, -68, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -15, 13, -1, -5, -6, -13, 10, -13, -1, -1, -21, 17, -1, -4};
    private static int scrambleSeed = 101;
    final private JSONObject json;
    public StatusReply(){
        this(new JSONObject());
    }
    public StatusReply(JSONObject json){
        this.json = json;
    }

    public StatusReply(Byte status, String returnCode){
        this();
        setStatus(status);
        setReturnCode(returnCode);
    }

    public JSONObject getJson() {
        return json;
    }

    public Byte getStatus() {
        try{
            // The value is truncated to a byte, so a stored 255 reads back as -1.
            return new Integer(json.getInt(decodeKey(6, 0, 46).intern())).byteValue();}catch(JSONException e){throw new RuntimeException(decodeKey(0, 38, 0).intern()+ e.getMessage());}
    }
    public void setStatus(Byte status) {
        try{
            // A null status removes the key under org.json, so getStatus throws afterwards;
            // setReturnCode(null) behaves the same way.
            json.put(decodeKey(6, 0, 46).intern(), status);
        }catch(JSONException e){throw new RuntimeException(decodeKey(0, 38, 0).intern()+ e.getMessage());}
    }

    public String getReturnCode() {
        try{return json.getString(decodeKey(5, 9, 45).intern());}catch(JSONException e){throw new RuntimeException(decodeKey(0, 38, 0).intern()+ e.getMessage());}
    }
    public void setReturnCode(String returnCode) {
        try{json.put(decodeKey(5, 9, 45).intern(), returnCode);}catch(JSONException e){throw new RuntimeException(decodeKey(0, 38, 0).intern()+ e.getMessage());}
    }

    // Rebuilds an obfuscated string from encodedTable.
    private static String decodeKey(int lengthOffset, int tableOffset, int valueOffset) {
        // Builds 30 - 4 * lengthOffset chars from valueOffset + 69, adding each entry plus 2 from
        // index 42 - tableOffset onward. For example, (6, 0, 46) gives 6 chars from entries 42 to
        // 46, (5, 9, 45) gives 10 chars from entries 33 to 41, and (0, 38, 0) gives 30 chars from
        // entries 4 to 32.
        int i = 0;
        final byte[] encoded = encodedTable;
        int length = 30 - lengthOffset * 4;
        int decKey = valueOffset + 69;
        int key = 42 - tableOffset;
        byte[] decoded = new byte[length];
        int last = length - 1;

        if (null == encoded){  // never true, the table is always set
            decKey = decKey + key + 2;
            key++;
        }

        while (true){
            decoded[i] = (byte) decKey;

            if (i++ == last){
                return new String(decoded, 0);
            }

            decKey = decKey + encoded[key] + 2;
            key++;
        }
    }
}
