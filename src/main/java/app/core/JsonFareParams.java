/*
 * Wraps a JSONObject and gives it fourteen typed fields, six Integer and eight String, each with a
 * getter and setter that build their key at call time through decodeString from stringTable and
 * the static offset. The fourteen-argument constructor starts from an empty object and writes
 * every argument through its setter. The JSONObject constructor adopts an existing object, and
 * getJson hands that same object back. Every accessor turns a JSONException into a
 * RuntimeException whose message is a decoded prefix followed by the library's own message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFareParams {

    private static final String LAYOUT_KEY = "layout";
    private static final String ANZBER_KEY = "anzber";
    private static final String PREIS_INCENT_KEY = "preisincent";
    private static final String DRUCKTEXTEN_KEY = "drucktexten";
    private static final String TARIF_INFO_DE_KEY = "tarifinfode";
    private static final String TARIF_INFO_FR_KEY = "tarifinfofr";
    private static final String TARIF_INFO_EN_KEY = "tarifinfoen";
    private static final String ID_SORTE_KEY = "idsorte";
    private static final String FAHRGAST_TYP_KEY = "fahrgasttyp";
    private static final String KAPROD_ORG_ID_KEY = "kaprodorgid";
    private static final String KAPROD_NR_KEY = "kaprodnr";
    private static final String DRUCKTEXT_DE_KEY = "drucktextde";
    private static final String SORTE_TARIFGEBER_KEY = "sortetarifgeber";
    private static final String DRUCKTEXT_FR_KEY = "drucktextfr";

    private final JSONObject json;
    /**
     * Delta table for decodeString. Several accessors also read single entries (indexes 0, 6, 30,
     * 39, 61, 65, 66, 67, 74, 136) as plain numbers to build decodeString arguments, so editing
     * any entry can change both the text and the length of a key.
     */
    private static final byte[] stringTable = new byte[]{73,125,57,93,12,-13,0,5,13,-9,-1,13,0,7,-12,-1,20,-6,-7,17,-17,6,18,1,-11,-10,26,-1,-11,0,15,-2,-8,12,-3,13,0,-7,-4,-43,2,5,-1,84,-85,17,1,-1,9,71,-63,0,2,0,-12,2,85,-40,-7,6,3,48,-66,5,-17,21,41,28,21,-15,11,5,-1,-3,10,-7,11,-10,-12,-1,20,-6,-7,17,-17,6,16,-10,21,-15,11,5,-1,-3,10,-7,12,-7,21,-15,11,5,-1,-3,10,-7,13,1,12,-13,0,5,13,-8,-2,6,-1,0,17,-13,21,-15,11,5,1,4,5,-1,-11,7,-13,6,-1,0,17,13,-22,12,-4,3,7,-5,-8,13,8,-16,1,2,-3,11,-12,-1,20,-6,-7,17,-17,6,17,-7};

    /**
     * The object is kept by reference, not copied. A null argument is stored as-is, and the
     * accessors then fail with a NullPointerException, which their JSONException handlers do not
     * catch.
     */
    public JsonFareParams(final JSONObject json) {
        this.json = json;
    }

    public JsonFareParams() {
        this(new JSONObject());
    }

    /**
     * Arguments map in order to IntA, IntB, IntC, StrA, IntD, IntE, IntF, then StrB through StrH.
     * With org.json, putting a null value removes the key, so a null argument leaves that field
     * absent and its getter throws.
     */
    public JsonFareParams(Integer fareId, Integer fareTariffZoneId, Integer transitSystemId, String fareGroupId, Integer fareGroupNumber, Integer fareClassNumber, Integer validityUnitId, String validUntilDate, String fareSystemId, String customerType, String active, String tariffzoneAsArray, String map, String selectedTariffzones){
        this();
        setIntA(fareId);
        setIntB(fareTariffZoneId);
        setIntC(transitSystemId);
        setStrA(fareGroupId);
        setIntD(fareGroupNumber);
        setIntE(fareClassNumber);
        setIntF(validityUnitId);
        setStrB(validUntilDate);
        setStrC(fareSystemId);
        setStrD(customerType);
        setStrE(active);
        setStrF(tariffzoneAsArray);
        setStrG(map);
        setStrH(selectedTariffzones);
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * stringTable[65] is 21, so the key comes from decodeString(21, 23, 36), a 7-character string.
     * getInt throws JSONException for an absent or non-numeric value, and the int result is boxed,
     * so this never returns null.
     */
    public Integer getIntA() {
        try {
            byte b = stringTable[65];
            return json.getInt(decodeString(b,b+2,36));
        } catch (JSONException e) {
            // stringTable[6] is 0, so the message prefix is decodeString(111, 0, 0), a
            // 30-character string read from stringTable[39] onward; every catch block below builds
            // the same prefix.
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public void setIntA(Integer value) {
        try {
            // Each setter must pass exactly the same decodeString arguments as its getter, or
            // reads will miss the values that were written.
            byte b = stringTable[65];
            json.put(decodeString(b,b+2,36), value);
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public Integer getIntB() {
        try {
            // offset is 24, so i is 19 and the key is decodeString(146, 19, 38): 11 characters
            // built from stringTable[4] through stringTable[13].
            int i = offset-5;
            return json.getInt(decodeString(146,i,i<<1));
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public void setIntB(Integer value) {
        try {
            int i = offset-5;
            json.put(decodeString(146,i,i<<1), value);
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public Integer getIntC() {
        try {
            // stringTable[66] is 41 and stringTable[136] is -22, so the call is decodeString(42,
            // 22, 38), an 8-character key.
            byte b = stringTable[66];
            return json.getInt(decodeString(b+1,-stringTable[136],38));
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public void setIntC(Integer value) {
        try {
            byte b = stringTable[66];
            json.put(decodeString(b+1,-stringTable[136],38), value);
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public String getStrA() {
        try {
            // stringTable[30] is 15, which gives decodeString(35, 15, 46) and a 15-character key.
            return json.getString(decodeString(35,stringTable[30],46));
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public void setStrA(String value) {
        try {
            json.put(decodeString(35,stringTable[30],46), value);
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public Integer getIntD() {
        try {
            // Resolves to decodeString(15, 24, 39); passing offset itself as j leaves 30 - 24 = 6
            // characters.
            return json.getInt(decodeString(stringTable[30],offset,39));
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public void setIntD(Integer value) {
        try {
            json.put(decodeString(stringTable[30],offset,39), value);
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public Integer getIntE() {
        try {
            // 24 | 0b1100110 is 126 and stringTable[67] is 28, so the key is decodeString(126, 24,
            // 28), 6 characters long.
            return json.getInt(decodeString(offset|0b1100110,offset,stringTable[67]));
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public void setIntE(Integer value) {
        try {
            json.put(decodeString(offset|0b1100110,offset,stringTable[67]), value);
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public Integer getIntF() {
        try {
            // 24 | 0b1100001 is 121 and -stringTable[39] is 43, which gives decodeString(121, 19,
            // 43).
            return json.getInt(decodeString(offset|0b1100001,offset-5,-stringTable[39]));
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public void setIntF(Integer value) {
        try {
            json.put(decodeString(offset|0b1100001,offset-5,-stringTable[39]), value);
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public String getStrB() {
        int i = offset-5;
        try {
            // i | 0b1100 turns 19 into 31, so the key is decodeString(136, 19, 31). getString
            // throws JSONException when the key is absent.
            return json.getString(decodeString(136,i,i|0b1100));
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public void setStrB(String value) {
        int i = offset-5;
        try {
            json.put(decodeString(136,i,i|0b1100), value);
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public String getStrC() {
        // stringTable[0] is 73, so this is decodeString(72, 19, 31), which differs from getStrB's
        // key only in its first argument.
        int i = stringTable[0]-1;
        int j = offset-5;
        try {
            return json.getString(decodeString(i,j,j|0b1100));
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public void setStrC(String value) {
        int i = stringTable[0]-1;
        int j = offset-5;
        try {
            json.put(decodeString(i,j,j|0b1100), value);
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public String getStrD() {
        byte b = stringTable[6];
        // b is 0, so i is 19 and the call is decodeString(0, 19, 31). Its reads run from
        // stringTable[150] to stringTable[159], the table's last entry, so a longer key here would
        // run past the end of the table.
        int i = b|0b10011;
        try {
            return json.getString(decodeString(b,i,i|0b1100));
        } catch (JSONException e) {
            byte errorArg = stringTable[6];
            throw new RuntimeException(decodeString(111,errorArg,errorArg)+e.getMessage());
        }
    }

    public void setStrD(String value) {
        byte b = stringTable[6];
        int i = b|0b10011;
        try {
            json.put(decodeString(b,i,i|0b1100), value);
        } catch (JSONException e) {
            byte errorArg = stringTable[6];
            throw new RuntimeException(decodeString(111,errorArg,errorArg)+e.getMessage());
        }
    }

    public String getStrE() {
        try {
            // stringTable[61] is 48, so the key is decodeString(52, 19, 47). getStrF and getStrG
            // reuse 19 and 47 and differ only in the first argument.
            return json.getString(decodeString(52,offset-5,stringTable[61]-1));
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public void setStrE(String value) {
        try {
            json.put(decodeString(52,offset-5,stringTable[61]-1), value);
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public String getStrF() {
        try {
            return json.getString(decodeString(82,offset-5,stringTable[61]-1));
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public void setStrF(String value) {
        try {
            json.put(decodeString(82,offset-5,stringTable[61]-1), value);
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public String getStrG() {
        try {
            // 24 | 0b100110 is 62, which gives decodeString(62, 19, 47).
            return json.getString(decodeString(offset|0b100110,offset-5,stringTable[61]-1));
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public void setStrG(String value) {
        try {
            json.put(decodeString(offset|0b100110,offset-5,stringTable[61]-1), value);
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public String getStrH() {
        try {
            // stringTable[74] is 10, so the key is decodeString(10, 19, 33).
            return json.getString(decodeString(stringTable[74],offset-5,33));
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    public void setStrH(String value) {
        try {
            json.put(decodeString(stringTable[74],offset-5,33), value);
        } catch (JSONException e) {
            byte b = stringTable[6];
            throw new RuntimeException(decodeString(111,b,b)+e.getMessage());
        }
    }

    /**
     * Ten of the fourteen accessor pairs read this value to build decodeString arguments. Because
     * it is a mutable static, changing it changes every key derived from it, in all instances at
     * once.
     */
    private static int offset = 24;

    // Rebuilds an interned string from the delta-encoded string table.
    private static String decodeString(int i,int j,int k) {
        // The first character is k + 69, the length is 30 - j, and index starts at 149 - i. Each
        // later character is the previous one plus 2 - stringTable[index], with index advanced
        // before each step, so a call reads stringTable[150 - i] through stringTable[148 - i +
        // length]. j must stay below 30: j = 30 gives an empty array and an
        // ArrayIndexOutOfBoundsException on the first write.
        int value = k + 69;
        byte[] table = stringTable;
        int length = 30 - j;
        int pos = 0;
        int index = 149 - i;
        byte[] result = new byte[length];
        if (table == null) {
            value = length + -index + 2;
        }
        while (true) {
            index++;
            result[pos] = (byte) value;
            if (++pos == length) {
                // Each byte becomes one char with a high byte of 0, so values are taken as 0 to
                // 255. Interning makes repeated calls return the same String instance.
                return new String(result, 0).intern();
            }
            value = value + -table[index] + 2;
        }
    }
}
