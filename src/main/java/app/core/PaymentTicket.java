package app.core;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a JSONObject. Every getter and setter reads or writes one key in it, and the class holds
 * no other state.
 */
public class PaymentTicket {

    private static final String KEY_PRODUCT_ID = "productid";
    private static final String KEY_PRODUCT_NAME = "productname";
    private static final String KEY_PRODUCT_SHORT = "productshort";
    private static final String KEY_PRODUCT_PRICE = "productprice";
    private static final String KEY_SINGLE_PRICE = "singleprice";
    private static final String KEY_AVAILABLE_ACTIVATIONS = "availableactivations";
    private static final String KEY_TICKET_ID = "ticketid";
    private static final String KEY_BARCODE_ID = "barcodeid";
    private static final String KEY_USER_TOKEN = "usertoken";
    private static final String KEY_VALID_FROM = "validfrom";
    private static final String KEY_TIMESTAMP_ACTIVATION = "timestampactivation";
    private static final String KEY_VALID_TO = "validto";

    /**
     * JSON Object to store payment.
     */
	private final JSONObject json;
	
	 /**
     * Creates a new {@code PaymentTicket} object with empty parameter values.
     */
    public PaymentTicket() {
        // Starts with no keys, so each getter throws until its matching setter has run.
        this(new JSONObject());
    }
	
	 /**
     * Creates a new {@code PaymentTicket} class.
     * @param json The {@code JSONObject} containing payment information.
     */
    public PaymentTicket(JSONObject json) {
        // Stores the given object itself, not a copy. Later changes to it show through the
        // getters, and a null here makes every accessor throw NullPointerException.
        this.json = json;
    }
    
    /**
     * Creates a new {@code PaymentTicket}.
     * @param productId Id of the product to buy.
     * @param availableActivations Number of ticket activation left
     * @param productName The ticket name of the product to buy.
     * @param validFrom Timestamp of first valid activation
     * @param productPrice The total price of the product.
     * @param productShort Short name of the ticket product
     * @param userToken User authentication token
     * @param timestampActivation Timestamp of last activation 
     * @param validTo Timestamp of last valid activation
     * @param singlePrice The price for a single product.
     * @param ticketNumber Number of the ticket in the full ticket set
     * @param quantity Ticket quantity
     */
    public PaymentTicket(String productId,  
    		Integer availableActivations,
    		
    		String productName,
    		Date validFrom,
    		
    		Integer productPrice,
    		String productShort,

    		String userToken,
    		Date timestampActivation,
    		
    		Date validTo,
    		Integer singlePrice,

    		Integer ticketNumber,
    		Integer quantity
    		) {
        // Setters run in this order. A null Date throws NullPointerException from getTime, so
        // construction fails partway through.
        this();
        setProductId(productId);
        setAvailableActivations(availableActivations);
        setProductName(productName);
        setValidFrom(validFrom);
        setProductPrice(productPrice);
        setProductShort(productShort);
        setUserToken(userToken);
        setTimestampActivation(timestampActivation);
        setValidTo(validTo);
        setSinglePrice(singlePrice);
        setTicketNumber(ticketNumber);
        setQuantity(quantity);
    }

    /**
     * Gets JSON object containing the ticket detail information.
     * @return The {@link JSONObject} containing the ticket information.
     */
    public JSONObject getJson() {
        // Returns the live object, so callers can change what the getters see.
        return json;
    }

    /**
     * Returns the ticket ID of the product to buy.
     * @return The ticket ID of the product to buy.
     */
    public String getProductId() {
        try {
            // The key is built at run time by decodeString. The setter must pass the same three
            // arguments, or the pair would address different keys.
            return json.getString(decodeString(ENCODED_KEYS[16], ENCODED_KEYS[65], ENCODED_KEYS[65] | 0x18));
        } catch(JSONException ex) {
            // A JSONException, such as one for a missing key, becomes an unchecked
            // RuntimeException. Its message is a built prefix followed by the original message.
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    /**
     * Sets the ticket ID of the product to buy.
     * @param ticketId The ticket ID of the product to buy.
     */
    public void setProductId(String ticketId) {
        try {
            // With org.json, put with a null value removes the key, so a null id makes
            // getProductId throw afterwards.
            json.put(decodeString(ENCODED_KEYS[16], ENCODED_KEYS[65], ENCODED_KEYS[65] | 0x18), ticketId);
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    
    /**
     * Returns the number of possible ticket activations left.
     * @return The number of possible ticket activations left.
     */
    public Integer getAvailableActivations() {
        try {
            // getInt throws JSONException when the key is absent or its value cannot be read as an
            // int. The result is autoboxed.
            return json.getInt(decodeString(ENCODED_KEYS[65], ENCODED_KEYS[8], 145));
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    /**
     * Sets the number of possible ticket activations left.
     * @param availableActivations The number of possible ticket activations left.
     */
    public void setAvailableActivations(Integer availableActivations) {
        try {
            // A null Integer is passed as an Object, which removes the key rather than storing 0.
            json.put(decodeString(ENCODED_KEYS[65], ENCODED_KEYS[8], 145), availableActivations);
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }

    /**
     * Returns the user authentication token.
     * @return The user authentication token.
     */
    public String getUserToken() {
        try {
            return json.getString(decodeString(ENCODED_KEYS[5], ENCODED_KEYS[53], 33));
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    /**
     * Sets the user authentication token.
     * @param userToken The user authentication token.
     */
    public void setUserToken(String userToken) {
        try {
            json.put(decodeString(ENCODED_KEYS[5], ENCODED_KEYS[53], 33), userToken);
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
       
    /**
     * Returns the Date this ticket became valid to use.
     * @return The Date this ticket became valid to use.
     */
    public Date getValidFrom() {
        try {
            // Stored as epoch milliseconds from Date.getTime. A missing key throws instead of
            // yielding a default date.
            return new Date(json.getLong(decodeString(ENCODED_KEYS[93], ENCODED_KEYS[65], ENCODED_KEYS[31])));
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    /**
     * Sets the Date this ticket became valid to use.
     * @param validFrom The Date this ticket became valid to use.
     */
    public void setValidFrom(Date validFrom) {
        try {
            // validFrom must not be null, because getTime is called before put.
            json.put(decodeString(ENCODED_KEYS[93], ENCODED_KEYS[65], ENCODED_KEYS[31]), validFrom.getTime());
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }

    /**
     * Returns the total price of the ticket bought.
     * @return The total price of the ticket bought.
     */
    public Integer getProductPrice() {
        try {
            return json.getInt(decodeString(ENCODED_KEYS[65], ENCODED_KEYS[53], ENCODED_KEYS[4]));
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    /**
     * Sets the total price of the ticket bought.
     * @param productPrice The total price of the ticket bought.
     */
    public void setProductPrice(Integer productPrice) {
        try {
            json.put(decodeString(ENCODED_KEYS[65], ENCODED_KEYS[53], ENCODED_KEYS[4]), productPrice);
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    
    /**
     * Returns the long name of the product to buy.
     * @return The long name of the product to buy.
     */
    public String getProductName() {
        try {
            return json.getString(decodeString(ENCODED_KEYS[65], ENCODED_KEYS[16], 44));
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    /**
     * Sets the long name of the product to buy.
     * @param productName The long name of the product to buy.
     */
    public void setProductName(String productName) {
        try {
            json.put(decodeString(ENCODED_KEYS[65], ENCODED_KEYS[16], 44), productName);
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    
    /**
     * Returns the short name of the product.
     * @return The short name of the product.
     */
    public String getProductShort() {
        try {
            return json.getString(decodeString(ENCODED_KEYS[48], ENCODED_KEYS[53], 124));
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    /**
     * Sets the short name of the product.
     * @param productShort The short name of the product.
     */
    public void setProductShort(String productShort) {
        try {
            json.put(decodeString(ENCODED_KEYS[48], ENCODED_KEYS[53], 124), productShort);
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    
    /**
     * Returns the timestamp for the last activation.
     * @return The timestamp for the last activation.
     */
    public Date getTimestampActivation() {
        try {
            // Uses the same millisecond encoding as getValidFrom.
            return new Date(json.getLong(decodeString(ENCODED_KEYS[65], ENCODED_KEYS[4], ENCODED_KEYS[4] | 0x34)));
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    /**
     * Sets the timestamp for the last activation.
     * @param timestampActivation The timestamp for the last activation.
     */
    public void setTimestampActivation(Date timestampActivation) {
        try {
            // timestampActivation must not be null, because getTime is called before put.
            json.put(decodeString(ENCODED_KEYS[65], ENCODED_KEYS[4], ENCODED_KEYS[4] | 0x34), timestampActivation.getTime());
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    
    /**
     * Returns the Date this ticket will be valid to use.
     * @return The Date this ticket will be valid to use.
     */
    public Date getValidTo() {
        try {
            return new Date(json.getLong(decodeString(ENCODED_KEYS[4], ENCODED_KEYS[4], ENCODED_KEYS[4] | 0x63)));
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    /**
     * Sets the Date this ticket will be valid to use.
     * @param validTo The Date this ticket will be valid to use.
     */
    public void setValidTo(Date validTo) {
        try {
            // validTo must not be null, because getTime is called before put.
            json.put(decodeString(ENCODED_KEYS[4], ENCODED_KEYS[4], ENCODED_KEYS[4] | 0x63), validTo.getTime());
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }    

    /**
     * Returns the price per ticket for the product bought.
     * @return The price per ticket for the product bought.
     */
    public Integer getSinglePrice() {
        try {
            // Nothing here ties singlePrice to productPrice or quantity. Each is stored
            // independently.
            return json.getInt(decodeString(ENCODED_KEYS[5], ENCODED_KEYS[53], ENCODED_KEYS[53] | 0x80));
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    /**
     * Sets the price per ticket for the product bought.
     * @param singlePrice The price per ticket for the product bought.
     */
    public void setSinglePrice(Integer singlePrice) {
        try {
            json.put(decodeString(ENCODED_KEYS[5], ENCODED_KEYS[53], ENCODED_KEYS[53] | 0x80), singlePrice);
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }

    /**
     * Returns the number of the ticket in the whole ticket list.
     * @return The number of the ticket in the whole ticket list.
     */
    public Integer getTicketNumber() {
        try {
            return json.getInt(decodeString(ENCODED_KEYS[48], ENCODED_KEYS[29], 89));
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    /**
     * Sets the number of the ticket in the whole ticket list.
     * @param ticketNumber The number of the ticket in the whole ticket list.
     */
    public void setTicketNumber(Integer ticketNumber) {
        try {
            // Stored as given. No range or uniqueness is checked against quantity.
            json.put(decodeString(ENCODED_KEYS[48], ENCODED_KEYS[29], 89), ticketNumber);
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }

    /**
     * Returns the ticket quantity of the product to buy.
     * @return The ticket quantity of the product to buy.
     */
    public Integer getQuantity() {
        try {
            return json.getInt(decodeString(ENCODED_KEYS[6], ENCODED_KEYS[17], 105));
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }
    /**
     * Sets the ticket quantity.
     * @param quantity The ticket quantity of the product to buy.
     */
    public void setQuantity(Integer quantity) {
        try {
            json.put(decodeString(ENCODED_KEYS[6], ENCODED_KEYS[17], 105), quantity);
        } catch(JSONException ex) {
            throw new RuntimeException(decodeString(ENCODED_KEYS[25], ENCODED_KEYS[86] + 1, 60) + ex.getMessage());
        }
    }

    /**
     * Produces the JSON keys and the error prefix from ENCODED_KEYS. The result is interned, so
     * calls with the same arguments return the same String instance.
     */
    private static String decodeString(int length, int seed, int offset) {
        int j1 = 0;
    	byte[] key = ENCODED_KEYS;
        int lIdx = offset + 4;
        int i1 = 118 - seed;
        byte[] characters = new byte[length + 7];
        if (key == null) {
            i1 = lIdx - characters.length + 2;
            lIdx++;
        }

        for (;;) {
            characters[j1++] = (byte) i1;
            if (j1 == characters.length) {
                return new String(characters, 0).intern();
            }
            i1 = i1 - key[lIdx] + 2;
            lIdx++;
        }
    }
    
    private static final byte ENCODED_KEYS[] = {
        14, -73, 98, -13, 0, 5, 13, -15, 20, -15, 13, 7, 13, -2, 10, -12, 
        1, 21, -10, -1, 17, 0, -15, 13, -11, 23, -17, 13, -4, 3, 13, 8, 
        -6, 8, -13, 13, 7, 0, 5, 13, -15, 20, -15, 3, 13, -5, -1, 
        0, 4, 16, -11, 0, 7, 6, 8, -7, 23, -9, 5, 7, 0, -10, 5, 
        4, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, 
        -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 12, -3, 
        9, -3, 9, -9, 0, 11, 8, 0, 23, -9, 5, 7, -14, 7, -19, 23, 
        -6, -1, 13, 1, -8, 9, 6, 0, -15, 13, -11, 23, -17, 13, -4, 3, 
        -3, 0, 5, 13, -15, 20, -15, 8, 15, -10, 10, 0, 5, 13, -15, 20, 
        -15, 6, 0, 11, 8, 0, 3, -15, 17, -10, 13, 1, -2, 7
    };
    private static int keyOffset = 7;
}
