/*
 * Wraps a JSONObject and exposes typed getters and setters for six card fields. Every JSON key
 * comes from decode over encodedStrings, so a getter and its setter share a key only because both
 * pass identical arguments. Each org.json JSONException is rethrown as a RuntimeException whose
 * message is a decoded prefix followed by the original message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCard {
	/**
	 * The reference passed to the constructor or created by the no-arg constructor; getJson
	 * returns this same object, so outside edits to it show up in the getters.
	 */
	private final JSONObject json;

    /**
     * Delta table read by decode; it also supplies bytes that callers use as decode arguments, so
     * changing any byte can move both the slices read and their lengths.
     */
    private static final byte[] encodedStrings = { 90, -109, 108, 12, -17, 10, 9, -7, -5, 23, 5, -17, 17, -1, -19, 27, -5, -2, 10, -3, 6, -7, -3, 1, 10, 9, -2, -8, 1, 17, -11, 7, 4, -15, 16, -2, -5, 5, 10, 1, -11, 1, 7, 15, -10, 10, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 4, 19, -11, -3, 20, 0, -15, 13, -4, 3, 13, 4, -15, 16, -14, -3, 11, 13, 4, -15, 16, -8, -5, 10, 13, -1, -11 };

    /**
     * Used both directly and in masked form as a decode argument. For example, 47 & 0xf0 gives 32
     * and 47 & 0xf4 gives 36.
     */
    private static int decodeKey = 47;

    private static final String cardholdersNameKey = "cardholdersname";
	private static final String transactionCardTypeKey = "transactioncardtype";
	private static final String serviceProviderKey = "bezahldienstleister";
	private static final String idKey = "id";
	private static final String cardNumberKey = "cardnumber";
	private static final String expiryDateKey = "expirydate";

    public PaymentCard(){
        this(new JSONObject());
    }

	public PaymentCard(JSONObject json){
		this.json = json;
	}

	
	/**
	 * Calls this() first so json exists before any setter runs. Setters run in a fixed order, and
	 * any setter can throw a RuntimeException.
	 */
	public PaymentCard(Integer expiryMonth, Integer expiryYear, String cardholdersName, String transactionCardType, String serviceProvider, String expiryDate ) {
		this();
		this.setExpiryMonth(expiryMonth);
		this.setExpiryYear(expiryYear);
		this.setCardholdersName(cardholdersName);
		this.setTransactionCardType(transactionCardType);
		this.setServiceProvider(serviceProvider);
		this.setExpiryDate(expiryDate);
	}

	public JSONObject getJson() {
		return json;
	}
	
	public Integer getExpiryMonth() {
		try {
			// getInt throws JSONException when the key is missing or the value is not numeric, so
			// a card with no month stored fails here instead of returning null.
			return json.getInt(decode(encodedStrings[74] + 1, 80, encodedStrings[91]));
		} catch (JSONException e) {
			throw new RuntimeException(decode(encodedStrings[58], decodeKey, encodedStrings[58])+e.getMessage());
		}
	}
	public void setExpiryMonth(Integer expiryMonthValue) {
		try {
			// With org.json, putting a null value removes the key, so a later getExpiryMonth
			// throws.
			json.put(decode(encodedStrings[74] + 1, 80, encodedStrings[91]), expiryMonthValue);
		} catch (JSONException e) {
			throw new RuntimeException(decode(encodedStrings[58], decodeKey, encodedStrings[58])+e.getMessage());
		}
	}
	public Integer getExpiryYear() {
		try {
			int seed = decodeKey & 0xf4;
			// seed is 47 & 0xf4 = 36, and the offset is 36 | 0x1a = 62; the setter must compute
			// both the same way to reach the same key.
			return json.getInt(decode(seed, seed | 0x1a, encodedStrings[74]));
		} catch (JSONException e) {
			throw new RuntimeException(decode(encodedStrings[58], decodeKey, encodedStrings[58])+e.getMessage());
		}
	}
	public void setExpiryYear(Integer expiryYearValue) {
		try {
			int seed = decodeKey & 0xf4;
			json.put(decode(seed, seed | 0x1a, encodedStrings[74]), expiryYearValue);
		} catch (JSONException e) {
			throw new RuntimeException(decode(encodedStrings[58], decodeKey, encodedStrings[58])+e.getMessage());
		}
	}

	public String getCardholdersName() {
		try {
			return json.getString(decode(30, encodedStrings[58], encodedStrings[79]));
		} catch (JSONException e) {
			throw new RuntimeException(decode(encodedStrings[58], decodeKey, encodedStrings[58])+e.getMessage());
		}
	}
	public void setCardholdersName(String cardholdersNameValue) {
		try {
			json.put(decode(30, encodedStrings[58], encodedStrings[79]), cardholdersNameValue);
		} catch (JSONException e) {
			throw new RuntimeException(decode(encodedStrings[58], decodeKey, encodedStrings[58])+e.getMessage());
		}
	}
	public String getTransactionCardType() {
		try {
			// The seed is 47 & 0xf0 = 32; setTransactionCardType repeats this expression so both
			// methods use one key.
			return json.getString(decode(decodeKey & 0xf0, encodedStrings[0] - 1, encodedStrings[79]));
		} catch (JSONException e) {
			throw new RuntimeException(decode(encodedStrings[58], decodeKey, encodedStrings[58])+e.getMessage());
		}
	}
	public void setTransactionCardType(String transactionCardTypeValue) {
		try {
			json.put(decode(decodeKey & 0xf0, encodedStrings[0] - 1, encodedStrings[79]), transactionCardTypeValue);
		} catch (JSONException e) {
			throw new RuntimeException(decode(encodedStrings[58], decodeKey, encodedStrings[58])+e.getMessage());
		}
	}
	public String getServiceProvider() {
		try {
			return json.getString(decode(30, 61, encodedStrings[43]));
		} catch (JSONException e) {
			throw new RuntimeException(decode(encodedStrings[58], decodeKey, encodedStrings[58])+e.getMessage());
		}
	}
	public void setServiceProvider(String serviceProviderValue) {
		try {
			json.put(decode(30, 61, encodedStrings[43]), serviceProviderValue);
		} catch (JSONException e) {
			throw new RuntimeException(decode(encodedStrings[58], decodeKey, encodedStrings[58])+e.getMessage());
		}
	}
	public String getExpiryDate() {
		try {
			return json.getString(decode(decodeKey, encodedStrings[76] - 1, encodedStrings[91]));
		} catch (JSONException e) {
			throw new RuntimeException(decode(encodedStrings[58], decodeKey, encodedStrings[58])+e.getMessage());
		}
	}
	public void setExpiryDate(String expiryDateValue) {
		try {
			json.put(decode(decodeKey, encodedStrings[76] - 1, encodedStrings[91]), expiryDateValue);
		} catch (JSONException e) {
			throw new RuntimeException(decode(encodedStrings[58], decodeKey, encodedStrings[58])+e.getMessage());
		}
	}

    // Rebuilds a string from the delta-encoded byte table.
    private static String decode(int seed, int offset, int sizeDelta) {
        // Output byte k is seed+69 minus, for each earlier step j, (source[93-offset+j] - 2). The
        // length is 30 - sizeDelta, and the result is interned after the String(byte[], 0)
        // conversion.
        int index = 92 - offset;
        byte[] source = encodedStrings;
        int arraySize = 30 - sizeDelta;
        int keyByte = seed + 69;
        int i = 0;
        byte[] decoded = new byte[arraySize];
        int last = arraySize - 1;
        if (source == null) {
            keyByte = last + -keyByte + 2;
        }
        do {
            decoded[i] = (byte) keyByte;
            if (i++ == last) return new String(decoded, 0).intern();
            index++;
            keyByte = keyByte + -source[index] + 2;
        } while (true);
    }

}
