/*
 * Wraps a JSONObject that describes a ticket barcode: an integer code, raw and jpg data strings,
 * and a validity window given as two long values. Every accessor reads or writes the wrapped
 * object directly, under a key name decoded from the byte table on each call. Each accessor turns
 * a JSONException into an unchecked RuntimeException whose message starts with another decoded
 * string. A getter and its setter must pass identical decode arguments, or they address different
 * keys.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "UnusedDeclaration", "UnnecessaryUnboxing" })
public class TicketBarcode
{
	private static final String KEY_VALID_UNTIL = "gueltigbis";
	private static final String KEY_STATUS = "status";
	private static final String KEY_RAW_DATA = "barcoderawdata";
	private static final String KEY_JPG_DATA = "barcodejpgdata";
	private static final String KEY_VALID_FROM = "gueltigab";

	private static final byte[] ENCODED_DATA =
	{
		(byte) 0x7F, (byte) 0x0C, (byte) 0x1C, (byte) 0xBA,
		(byte) 0xF4, (byte) 0x12, (byte) 0xFB, (byte) 0xFA,
		(byte) 0x0D, (byte) 0x04, (byte) 0x08, (byte) 0x01,
		(byte) 0x03, (byte) 0xF1, (byte) 0x11, (byte) 0xF6,
		(byte) 0x0D, (byte) 0x01, (byte) 0xF5, (byte) 0x13,
		(byte) 0xEC, (byte) 0x15, (byte) 0x05, (byte) 0xEF,
		(byte) 0x15, (byte) 0xF4, (byte) 0x12, (byte) 0xFB,
		(byte) 0xFA, (byte) 0x0D, (byte) 0x04, (byte) 0x07,
		(byte) 0xFB, (byte) 0xF8, (byte) 0x01, (byte) 0x15,
		(byte) 0xEF, (byte) 0x01, (byte) 0x04, (byte) 0x03,
		(byte) 0xF1, (byte) 0x11, (byte) 0xF6, (byte) 0x0D,
		(byte) 0x01, (byte) 0xFD, (byte) 0xFC, (byte) 0x0B,
		(byte) 0x05, (byte) 0x05, (byte) 0xEF, (byte) 0x15,
		(byte) 0xD5, (byte) 0x02, (byte) 0x05, (byte) 0xFF,
		(byte) 0x54, (byte) 0xAB, (byte) 0x11, (byte) 0x01,
		(byte) 0xFF, (byte) 0x09, (byte) 0x47, (byte) 0xC1,
		(byte) 0x00, (byte) 0x02, (byte) 0x00, (byte) 0xF4,
		(byte) 0x02, (byte) 0x55, (byte) 0xD8, (byte) 0xF9,
		(byte) 0x06, (byte) 0x03, (byte) 0x30, (byte) 0xBE,
		(byte) 0x05, (byte) 0xEF, (byte) 0x15, (byte) 0x29,
		(byte) 0x1C,
	};

	private static int ENCODE_KEY = 164;

	// getJson hands out this same instance, so a change made on either side is seen by the other.
	private final JSONObject json;

	@SuppressWarnings("WeakerAccess") public TicketBarcode()
	{
		// Starts from an empty object, so each getter throws until its matching setter has stored
		// a value.
		this(new JSONObject());
	}

	@SuppressWarnings("WeakerAccess") public TicketBarcode( JSONObject json )
	{
		// Keeps the caller's object without copying it. A null json makes every accessor throw
		// NullPointerException.
		this.json = json;
	}

	@SuppressWarnings("WeakerAccess")
	public TicketBarcode(Integer code, String rawData, String jpgData, Long validFrom, Long validUntil )
	{
		// The setters run in this order. A null argument leaves its key absent, because org.json
		// removes a key when put is given null, so the matching getter throws later.
		this();

		setCode( code );
		setRawData( rawData );
		setJpgData( jpgData );
		setValidFrom( validFrom );
		setValidUntil( validUntil );
	}

	@SuppressWarnings("WeakerAccess") public JSONObject getJson()
	{
		return json;
	}

	@SuppressWarnings("WeakerAccess") public Integer getCode()
	{
		try
		{
			// getInt also accepts a numeric string. A missing or non-numeric value raises
			// JSONException, which is rethrown unchecked.
			return this.json.getInt(decodeString(24, ENCODED_DATA[64], ENCODED_DATA[5]));
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(ENCODED_DATA[64], ENCODED_DATA[64]|46, ENCODED_DATA[64]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public void setCode( Integer value )
	{
		try
		{
			// An Integer argument resolves to put(String, Object), so null removes the key instead
			// of storing zero.
			this.json.put( decodeString(24, ENCODED_DATA[64], ENCODED_DATA[5]), value );
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(ENCODED_DATA[64], ENCODED_DATA[64]|46, ENCODED_DATA[64]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public String getRawData()
	{
		try
		{
			// Uses the same decode arguments as setRawData. The jpg accessors differ only in the
			// last argument, which moves the start index in the table.
			return this.json.getString(decodeString(ENCODED_DATA[14]-1, ENCODED_DATA[14], -ENCODED_DATA[70]));
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(ENCODED_DATA[64], ENCODED_DATA[64]|46, ENCODED_DATA[64])  + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public void setRawData( String value )
	{
		try
		{
			this.json.put( decodeString(ENCODED_DATA[14]-1, ENCODED_DATA[14], -ENCODED_DATA[70]), value );
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(ENCODED_DATA[64], ENCODED_DATA[64]|46, ENCODED_DATA[64])  + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public String getJpgData()
	{
		try
		{
			return this.json.getString(decodeString(ENCODED_DATA[14]-1, ENCODED_DATA[14], ENCODED_DATA[8]));
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(ENCODED_DATA[64], ENCODED_DATA[64]|46, ENCODED_DATA[64]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public void setJpgData( String value )
	{
		try
		{
			this.json.put( decodeString(ENCODED_DATA[14]-1, ENCODED_DATA[14], ENCODED_DATA[8]), value );
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(ENCODED_DATA[64], ENCODED_DATA[64]|46, ENCODED_DATA[64]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public Long getValidFrom()
	{
		try
		{
			// getLong on a missing key throws. Both validity accessors pass the same second
			// argument, so their keys begin with the same character, but they differ in length and
			// table start.
			return this.json.getLong(decodeString(ENCODED_DATA[21], ENCODED_DATA[1], ENCODED_DATA[74]));
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(ENCODED_DATA[64], ENCODED_DATA[64]|46, ENCODED_DATA[64]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public void setValidFrom( Long value )
	{
		try
		{
			this.json.put( decodeString(ENCODED_DATA[21], ENCODED_DATA[1], ENCODED_DATA[74]), value);
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(ENCODED_DATA[64], ENCODED_DATA[64]|46, ENCODED_DATA[64]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public Long getValidUntil()
	{
		try
		{
			return this.json.getLong(decodeString(-ENCODED_DATA[20], ENCODED_DATA[1], ENCODED_DATA[2]-1));
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(ENCODED_DATA[64], ENCODED_DATA[64]|46, ENCODED_DATA[64]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public void setValidUntil( Long value )
	{
		try
		{
			this.json.put( decodeString(-ENCODED_DATA[20], ENCODED_DATA[1], ENCODED_DATA[2]-1), value);
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(ENCODED_DATA[64], ENCODED_DATA[64]|46, ENCODED_DATA[64]) + e.getMessage() );
		}
	}

	// Builds a string of 30 - l characters that starts with 115 - k. Each next character subtracts
	// the table byte at index 52 - i onward and adds 2. The parameters come in the order length,
	// starting value, index. Each byte becomes the low half of a char with a zero high half, and
	// the result is interned. Example: l = 24 gives 6 characters from five table reads.
	private static String decodeString(int l, int k, int i)
	{
		l = 30 - l;
		i = 52 - i;
		k = 115 - k;
		int j = 0;
		byte[]byteArray=new byte[l];
		l--;
		if (ENCODED_DATA==null) { i++; k=l+(-k)+2; }
		for (;;) {
			byteArray[j]=(byte)k;
			if (j==l) break;
			byte byte2=ENCODED_DATA[i];
			i++;
			k=k+(-byte2)+2;
			j++;
		}
		return (new String(byteArray,0)).intern();
	}
}
