package app.core;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * domain object representing the ticket record
 */
public class TicketRecord3 {

	// json keys
	private static final String KEY_CNT_VALID = "cntvalid";
	private static final String KEY_BARCODE_IMAGE_HEX = "barcodeimagehex";
	private static final String KEY_BARCODE_RAW_DATA = "barcoderawdata";
	private static final String KEY_PAYMENT_STATUS = "paymentstatus";
	private static final String KEY_PAYMENT_PROVIDER = "paymentprovider";
	private static final String KEY_TICKET_ID = "ticketid";
	private static final String KEY_TICKET_TYPE = "tickettype";
	private static final String KEY_VALIDATION_TIME = "datetimeofvalidation";
	private static final String KEY_VALID_UNTIL = "validuntil";

	/**
	 * The JSON object is the only state. Every getter and setter reads or writes it directly, so
	 * anyone holding getJson() shares all changes.
	 */
	private final JSONObject json;

	private static final byte[] encodedKeys = {1, -57, -66, -40, -3, 15, -17, 10, -13, -1, 11, -19, 20, -21, -5, 17, -21, -5, 17,
			-17, 13, -13, 2, -10, 8, -11, 14, -23, 9, -5, -7, -5, 17, -13, 4, -3, -13, -8, 6, -8, 13, -13, -7, -17, 22,
			-14, -10, 7, 4, -6, 0, -5, 5, -15, -7, -1, 11, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0,
			12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, 9, 4, 0, -23, 9, -5, -7, -17, 22, -14, -10, 7,
			4, -3, -1, -21, 17, -1, -4, -23, 9, -5, -7, 15, -9, 4, -13, 1, -3, 15, -17, 10, -13, -1, 2, 2, -14, 4, -4,
			1, -5, 17, -13, -8, 6, -8, 13, -2, 3, -11, -13};
	private static int keyOffset = 62;

	/**
	 * default constructor for TicketRecord3
	 */
	public TicketRecord3() {
		this(new JSONObject());
	}

	/**
	 * construct TicketRecord3 using the given ticket JSON object
	 *
	 * @param json ticket JSON object
	 */
	public TicketRecord3(final JSONObject json) {
		// The reference is stored as given, so the caller and this record edit the same object.
		this.json = json;
	}

	/**
	 * construct TicketRecord3 with all attributes
	 *
	 * @param ticketId ticket identifier
	 * @param ticketDetails ticket details
	 * @param cntValid count valid
	 * @param paymentStatus payment status
	 * @param ticketType ticket type
	 * @param validationTime validation time
	 * @param validUntil time valid until
	 * @param barcodeImageHex barcode image hex
	 * @param barcodeRawData raw barcode data
	 */
	public TicketRecord3(final String ticketId, final TicketDetails ticketDetails,
			final Integer cntValid, final Integer paymentStatus,
			final Integer ticketType, final Date validationTime,
			final Date validUntil, final String barcodeImageHex,
			final String barcodeRawData) {
		// Starts from an empty object, then writes one field per setter. A null validationTime or
		// validUntil throws NullPointerException here, because getTime() is called on it.
		this();
		setTicketId(ticketId);
		setTicketDetails(ticketDetails);
		setCntValid(cntValid);
		setPaymentStatus(paymentStatus);
		setTicketType(ticketType);
		setValidationTime(validationTime);
		setValidUntil(validUntil);
		setBarcodeImageHex(barcodeImageHex);
		setBarcodeRawData(barcodeRawData);
	}

	/**
	 * get the JSON object representing this object
	 *
	 * @return json object
	 */
	public JSONObject getJson() {
		return this.json;
	}

	/**
	 * get the ticket identifier
	 *
	 * @return ticket id
	 */
	public String getTicketId() {
		try {
			// The key is decoded on every call. A getter and its setter must pass identical
			// arguments to decodeString, or they address different keys.
			return this.json.getString(decodeString(encodedKeys[50], encodedKeys[22], 92));
		} catch (final JSONException e) {
			// The checked JSONException becomes an unchecked RuntimeException whose message is a
			// decoded prefix plus the original message. A missing or mistyped key surfaces this
			// way.
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * set ticket identifier
	 *
	 * @param ticketId ticket identifier
	 */
	public void setTicketId(final String ticketId) {
		try {
			this.json.put(decodeString(encodedKeys[50], encodedKeys[22], 92), ticketId);
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * get ticket details
	 *
	 * @return ticket details
	 */
	public TicketDetails getTicketDetails() {

		try {
			// Each call wraps the nested object in a new TicketDetails instance.
			return new TicketDetails(json.getJSONObject(decodeString(encodedKeys[22], encodedKeys[22], encodedKeys[50])));
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * set ticket details
	 *
	 * @param ticketDetails ticket details
	 */
	public void setTicketDetails(final TicketDetails ticketDetails) {
		try {
			this.json.put(decodeString(encodedKeys[22], encodedKeys[22], encodedKeys[50]), ticketDetails);
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * get count qualified
	 *
	 * @return count qualified
	 */
	public Integer getCntValid() {
		try {
			// getInt never yields null. A missing or non-numeric value throws instead.
			return this.json.getInt(decodeString(encodedKeys[50], -encodedKeys[11], keyOffset & 235));
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * set count qualified
	 *
	 * @param cntValid count qualified
	 */
	public void setCntValid(final Integer cntValid) {
		try {
			this.json.put(decodeString(encodedKeys[50], -encodedKeys[11], keyOffset & 235), cntValid);
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * get payment status
	 *
	 * @return payment status
	 */
	public Integer getPaymentStatus() {
		try {
			return this.json.getInt(decodeString(encodedKeys[47], encodedKeys[38], encodedKeys[62]));
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * set payment status
	 *
	 * @param paymentStatus payment status
	 */
	public void setPaymentStatus(final Integer paymentStatus) {
		try {
			this.json.put(decodeString(encodedKeys[47], encodedKeys[38], encodedKeys[62]), paymentStatus);
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * get ticket type
	 *
	 * @return ticket type
	 */
	public Integer getTicketType() {
		try {
			return this.json.getInt(decodeString(encodedKeys[52], encodedKeys[38], 35));
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * set ticket type
	 *
	 * @param ticketType
	 */
	public void setTicketType(final Integer ticketType) {
		try {
			this.json.put(decodeString(encodedKeys[52], encodedKeys[38], 35), ticketType);
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * get validation time
	 *
	 * @return validation time
	 */
	public Date getValidationTime() {
		try {
			// The value is stored as epoch milliseconds and rebuilt into a new Date on every read.
			return new Date(this.json.getLong(decodeString(encodedKeys[72], keyOffset & 83, 111)));
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * set validation time
	 *
	 * @param validationTime validation time
	 */
	public void setValidationTime(final Date validationTime) {
		try {
			// Only JSONException is caught, so a NullPointerException from a null date propagates
			// unchanged.
			this.json.put(decodeString(encodedKeys[72], keyOffset & 83, 111), validationTime.getTime());
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * get time valid until
	 *
	 * @return time valid until
	 */
	public Date getValidUntil() {
		try {
			return new Date(this.json.getLong(decodeString(encodedKeys[22], encodedKeys[50], -encodedKeys[27])));
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * set time valid until
	 *
	 * @param validUntil time valid until
	 */
	public void setValidUntil(final Date validUntil) {
		try {
			this.json.put(decodeString(encodedKeys[22], encodedKeys[50], -encodedKeys[27]), validUntil.getTime());
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * get barcode image hex string
	 *
	 * @return barcode image hex string
	 */
	public String getBarcodeImageHex() {
		try {
			return this.json.getString(decodeString(encodedKeys[47], encodedKeys[12], encodedKeys[26]));
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * set barcode image hex string
	 *
	 * @param barcodeImageHex barcode image hex string
	 */
	public void setBarcodeImageHex(final String barcodeImageHex) {
		try {
			this.json.put(decodeString(encodedKeys[47], encodedKeys[12], encodedKeys[26]), barcodeImageHex);
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * get barcode raw data string
	 *
	 * @return barcode raw data string
	 */
	public String getBarcodeRawData() {
		try {
			// The third argument uses a bitwise OR, and the setter must repeat it exactly.
			return this.json.getString(decodeString(encodedKeys[38], encodedKeys[12], encodedKeys[12] | 104));
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * set barcode raw data string
	 *
	 * @param barcodeRawData
	 */
	public void setBarcodeRawData(final String barcodeRawData) {
		try {
			this.json.put(decodeString(encodedKeys[38], encodedKeys[12], encodedKeys[12] | 104), barcodeRawData);
		} catch (final JSONException e) {
			throw new RuntimeException(decodeString(encodedKeys[44], 49, -encodedKeys[67]) + e.getMessage());
		}
	}

	/**
	 * runtime decoding
	 *
	 * @param len length of the string minus 8
	 * @param off determines the first character
	 * @param wrt determines the start position within the encoded table
	 * @return decoded string
	 */
	private static String decodeString (int len, int off, int wrt) {
		// The output length is len + 8, so len = 0 still yields 8 characters.
		byte[] buf = new byte[len + 8];
		int i = 0;
		int r = 118;
		byte[] d = encodedKeys;
		int l = buf.length;
		// The first character is 118 - off, for example 108 when off is 10.
		r -= off;
		// Reading the table starts at index 128 - wrt, for example index 28 when wrt is 100. Each
		// later character adds d[index] + 2 to the previous one.
		off = 128 - wrt;
		if (d == null) {
			r = off + r + 2;
			off++;
		}
		while (true) {
			buf[i] = (byte) r;
			if (i + 1 == l)
				break;
			r += d[off] + 2;
			i++;
			off++;
		}
		// This String constructor puts 0 in each char's high byte, so every byte maps to one char
		// from 0 to 255 with no charset decoding. intern() returns the canonical instance.
		return new String(buf, 0).intern();
	}
}
