/*
 * Wraps a JSONObject that holds a ticket request: a ticket id, bezdnstid, a hash, an app version
 * and a user token. Each accessor decodes its key name from the byte table on every call, then
 * reads or writes the wrapped object. It wraps any JSONException in a RuntimeException whose
 * message starts with a decoded prefix that all ten accessors share. A getter and its setter pass
 * identical decode arguments so they reach the same key.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "UnusedDeclaration", "UnnecessaryUnboxing" })
public class TicketRequest
{
	private static final String KEY_USER_TOKEN = "usertoken";
	private static final String KEY_TICKET_ID = "ticketid";
	private static final String KEY_BEZDNSTID = "bezdnstid";
	private static final String KEY_HASH = "hash";
	private static final String KEY_APP_VERSION = "appversion";

	private static final byte[] ENCODED_DATA =
	{
		(byte) 0x45, (byte) 0xDD, (byte) 0x3B, (byte) 0xB0,
		(byte) 0xF7, (byte) 0x10, (byte) 0xF3, (byte) 0xF3,
		(byte) 0xF8, (byte) 0x06, (byte) 0xF8, (byte) 0x0D,
		(byte) 0xF3, (byte) 0xF9, (byte) 0xFC, (byte) 0xF0,
		(byte) 0x0B, (byte) 0x00, (byte) 0xF9, (byte) 0xFA,
		(byte) 0xF8, (byte) 0x07, (byte) 0x2B, (byte) 0xFE,
		(byte) 0xFB, (byte) 0x01, (byte) 0xAC, (byte) 0x55,
		(byte) 0xEF, (byte) 0xFF, (byte) 0x01, (byte) 0xF7,
		(byte) 0xB9, (byte) 0x3F, (byte) 0x00, (byte) 0xFE,
		(byte) 0x00, (byte) 0x0C, (byte) 0xFE, (byte) 0xAB,
		(byte) 0x28, (byte) 0x07, (byte) 0xFA, (byte) 0xFD,
		(byte) 0xD0, (byte) 0x42, (byte) 0xFB, (byte) 0x11,
		(byte) 0xEB, (byte) 0xD7, (byte) 0xE4, (byte) 0x0D,
		(byte) 0xFE, (byte) 0x04, (byte) 0xED, (byte) 0x0B,
		(byte) 0xFF, (byte) 0xF4, (byte) 0x04, (byte) 0xFD,
		(byte) 0x01, (byte) 0x13, (byte) 0xE8, (byte) 0x08,
		(byte) 0x03, (byte) 0xFF, (byte) 0xF3, (byte) 0xF9,
	};

	// This field is not final. getHash and setHash pass ENCODE_KEY>>>1, which is 56 for 113, as
	// the table start argument, giving index 60 - 56 = 4, so changing this value changes the hash
	// key.
	private static int ENCODE_KEY = 113;

	// getJson returns this same instance, so outside changes are seen by every accessor.
	private final JSONObject json;

	@SuppressWarnings("WeakerAccess") public TicketRequest()
	{
		this(new JSONObject());
	}

	@SuppressWarnings("WeakerAccess") public TicketRequest( JSONObject json )
	{
		// Uses the caller's object as it is. A null json makes every accessor throw
		// NullPointerException.
		this.json = json;
	}

	@SuppressWarnings("WeakerAccess")
	public TicketRequest(String ticketId, Integer bezdnstid, String hash, Integer appVersion, String userToken )
	{
		// Each setter resolves to put(String, Object), so a null argument removes its key and the
		// matching getter throws later.
		this();

		setTicketId( ticketId );
		setBezdnstid( bezdnstid );
		setHash( hash );
		setAppVersion( appVersion );
		setUserToken( userToken );
	}

	@SuppressWarnings("WeakerAccess") public JSONObject getJson()
	{
		return json;
	}

	@SuppressWarnings("WeakerAccess") public String getTicketId()
	{
		try
		{
			// A missing key raises JSONException, which is rethrown as a RuntimeException.
			return this.json.getString(decodeString(53, ENCODED_DATA[53], ENCODED_DATA[25]));
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(38, 26, -ENCODED_DATA[44]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public void setTicketId( String value )
	{
		try
		{
			this.json.put( decodeString(53, ENCODED_DATA[53], ENCODED_DATA[25]), value );
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(38, 26, -ENCODED_DATA[44]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public Integer getBezdnstid()
	{
		try
		{
			// getInt also accepts a numeric string. Anything else, or a missing key, raises
			// JSONException.
			return this.json.getInt(decodeString(ENCODED_DATA[17], -ENCODED_DATA[24], ENCODED_DATA[61]));
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(38, 26, -ENCODED_DATA[44]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public void setBezdnstid( Integer value )
	{
		try
		{
			this.json.put( decodeString(ENCODED_DATA[17], -ENCODED_DATA[24], ENCODED_DATA[61]), value );
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(38, 26, -ENCODED_DATA[44]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public String getHash()
	{
		try
		{
			return this.json.getString(decodeString(ENCODE_KEY>>>1, ENCODED_DATA[17], ENCODED_DATA[11]));
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(38, 26, -ENCODED_DATA[44]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public void setHash( String value )
	{
		try
		{
			this.json.put( decodeString(ENCODE_KEY>>>1, ENCODED_DATA[17], ENCODED_DATA[11]), value );
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(38, 26, -ENCODED_DATA[44]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public Integer getAppVersion()
	{
		try
		{
			// The last argument is one more than the one getBezdnstid uses, so this key starts one
			// character higher.
			return this.json.getInt(decodeString(-ENCODED_DATA[4], ENCODED_DATA[9], ENCODED_DATA[61]+1));
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(38, 26, -ENCODED_DATA[44]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public void setAppVersion( Integer value )
	{
		try
		{
			this.json.put( decodeString(-ENCODED_DATA[4], ENCODED_DATA[9], ENCODED_DATA[61]+1), value );
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(38, 26, -ENCODED_DATA[44]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public String getUserToken()
	{
		try
		{
			return this.json.getString(decodeString(46, -ENCODED_DATA[24], ENCODED_DATA[17]));
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(38, 26, -ENCODED_DATA[44]) + e.getMessage() );
		}
	}

	@SuppressWarnings("WeakerAccess") public void setUserToken( String value )
	{
		try
		{
			this.json.put( decodeString(46, -ENCODED_DATA[24], ENCODED_DATA[17]), value );
		}
		catch( JSONException e )
		{
			throw new RuntimeException( decodeString(38, 26, -ENCODED_DATA[44]) + e.getMessage() );
		}
	}

	// Builds a string of b + 4 characters that starts with 117 - c. Each next character adds the
	// table byte at index 60 - a onward, plus 2. Each byte becomes the low half of a char with a
	// zero high half, and the result is interned. Example: b = 6 gives 10 characters from nine
	// table reads.
	private static String decodeString(int a, int b, int c)
	{
		byte[]d=ENCODED_DATA;
		c=117-c;
		a=60-a;
		b+=4;
		int i=0;
		byte[]byteArray=new byte[b];
		b--;
		if (d==null) { c=a+c+2; a++; }
		do {
			byteArray[i]=(byte)c;
			if (i==b) break;
			i++;
			c+=d[a++]+2;
		} while (true);
		return (new String(byteArray,0)).intern();
	}
}
