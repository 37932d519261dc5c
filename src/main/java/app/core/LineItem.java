/*
 * Holds one purchase line and turns an array of them into a JSON array with one object per item.
 * Each object has five entries whose keys are built by decode, a running sum over encodedBytes.
 * quantity and unitPrice are turned into text before they are stored.
 */
package app.core;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineItem {

    private static final String TAG = LineItem.class.getSimpleName();

    private static final byte[] encodedBytes = {77, 2, 110, 18, -9, 9, 17, -4, -1, -14, 8, -12, 21, -14, 11, -9, 1, -10, -7, 1, 3, -21, 12, 5, -12, 10, 4};
    private static int decodeKey = 121;

    /**
     * Default String Decode Method
     *
     * @return String
     */
    private static String decode(int posOffset, int valueOffset, int lengthOffset) {
        byte[] table = encodedBytes;
        int pos = 20 - posOffset;                                           // current encoded
        int i2 = 0;                                                         // output index
        // A key has 8 - lengthOffset characters and starts at 115 - valueOffset. Its deltas are
        // read from index 20 - posOffset onward.
        int length = 8 - lengthOffset;                                      // cipher text length
        int value = 115 - valueOffset;                                      // decoded value
        byte[] bArr = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = last + pos + 1;
            pos++;
        }
        while (true) {                                                      // decode loop
            bArr[i2] = (byte) value;
            if (i2 == last) {
                return new String(bArr, 0).intern();                        // return plain text
            }
            i2++;
            // The +1 is part of every step, so a table entry of -1 repeats the previous character
            // and an entry of 0 raises it by one.
            value = value + table[pos] + 1;
            pos++;
        }
    }
    
    /**
     * These fields are set only by the constructor; nothing else in this class changes them.
     */
    private String name;
    private Integer quantity;
    private BigDecimal unitPrice;
    private String category;
    private String description;

    /**
     * Constructor for a line item.
     * 
     * @param name name
     * @param quantity quantity
     * @param unitPrice unit price
     * @param category category
     * @param description description
     */
    public LineItem(String name, Integer quantity, BigDecimal unitPrice, String category, String description) {
        this.name = name;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.category = category;
        this.description = description;
    }

    public static JSONArray toJsonArray(LineItem[] lineItems) throws JSONException {
        // A null input returns null, not an empty array, while an empty input returns an empty
        // array.
        if (lineItems == null) return null;

        JSONArray itemList = new JSONArray();

        for (LineItem lineItem : lineItems) {
            JSONObject item = new JSONObject();
            // Integer.toString unboxes quantity, so every item, its quantity and its unitPrice
            // must be non-null or a NullPointerException is thrown.
            item.accumulate(decode(encodedBytes[16]-1, encodedBytes[1], encodedBytes[1]-2), Integer.toString(lineItem.quantity));
            item.accumulate(decode(-encodedBytes[18], encodedBytes[23], encodedBytes[26]), lineItem.name);
            // BigDecimal.toString can give exponent form, for example 1E+2 for unscaled value 1
            // with scale -2.
            item.accumulate(decode(encodedBytes[26], encodedBytes[20], encodedBytes[20]), lineItem.unitPrice.toString());
            item.accumulate(decode(-encodedBytes[9], -encodedBytes[9] + 2, encodedBytes[16]-1), lineItem.category);
            // decodeKey is only read in this class, so decodeKey & 0x14 is always 16.
            item.accumulate(decode(decodeKey & 0x14, encodedBytes[16]-1, encodedBytes[23]), lineItem.description);
            // Item objects are appended in input order.
            itemList.put(item);
        }

        return itemList;
    }

}
