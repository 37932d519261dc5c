/*
 * Wraps one JSONObject and exposes typed getters and setters that read and write its entries, so
 * the object from getJson carries every value set through this wrapper. Each key and each
 * error-message prefix is built at call time by decodeString from the byte table, and a property's
 * getter and setter pass identical arguments, which keeps them on the same key. JSON failures and
 * date-parse failures are rethrown unchecked, with a shared prefix followed by the original
 * message.
 */
package app.core;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingLeg {
// Constants
	private static final String	KEY_ID			= "id";
	private static final String KEY_NAME		= "n";
	private static final String KEY_DEP			= "dep";
	private static final String	KEY_ARR			= "arr";
	private static final String	KEY_COORDS		= "coords";
	private static final String	KEY_INFO		= "info";
	
	private static final byte[] STRING_TABLE = new byte[]{70, 66, 38, -62, 1, -9, 7, -10, 2, -1, 16, -13, -15, 2, 2, 2, 2, 78, -30, 2, 34, -53, 2, 63, -43, 47, -31, 2, 16, -49, 2, 53, -55, 2, 71, -35, 2, 2, -5, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -3, 10, -7};
	/**
	 * Only read through masks such as seed & 31 when computing decodeString arguments, and never
	 * written here, so those arguments stay fixed.
	 */
	private static int seed = 249;

	// Decodes an obfuscated string from STRING_TABLE
	private static String decodeString (int offset, int len, int mod) {
		byte[] arr;
		// The first output byte comes from mod. Each later byte is the previous one minus the
		// table entry at the current index plus 2, reading from index offset+4 upward.
		byte val = (byte) (mod + 69);
		int off = offset + 4;
		// The output has len+1 bytes, so len 3 gives four characters.
		int max = len + 1;

		byte[] decodedBytes = new byte[max];
		int i = 0;
		int arrayLen = decodedBytes.length - 1;

		arr = STRING_TABLE;

		if (arr == null) {
			val += -off + 2;
			off++;
		}

		for (;;) {
			decodedBytes[i] = val;
			if (i++ == arrayLen) {
				break;
			}
			// Byte arithmetic wraps modulo 256, so large table entries cannot overflow into a
			// wider value.
			val += -arr[off] + 2;
			off++;
		}
		
		// This String constructor maps each byte b to the char (b & 0xFF). Interning makes
		// repeated calls with the same arguments return one shared instance.
		return new String(decodedBytes, 0).intern();
	}
	
// Attributes
	private final JSONObject json;
	
// Constructor	
	public BookingLeg() {
		// Starts empty, so each getter throws until its value has been set.
		this(new JSONObject());
	}
	
	public BookingLeg(JSONObject json) {
		this.json = json;
	}

	public BookingLeg(Integer id, String name, Date departure, Date arrival, String coords, JsonPoint carrier) {
	
		// Runs first so that json is non-null before the setters write into it. Departure and
		// arrival must be non-null because their setters call getTime.
		this();

		setId(id);
		setName(name);
		setDeparture(departure);
		setArrival(arrival);
		setCoords(coords);
		setCarrier(carrier);
	}

	public JSONObject getJson() {
		return json;
	}
	
	public Integer getId() {
		Integer stepwise;
		try {
			// A missing or non-integer value ends in a RuntimeException, never in null.
			stepwise = json.getInt(decodeString(STRING_TABLE[8], STRING_TABLE[4], 36));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		}
		return stepwise;
	}

	public void setId(Integer id) {
		try {
			// An Integer argument selects put(String, Object), and org.json removes the key when
			// the value is null. As a result, setId(null) makes a later getId throw.
			json.put(decodeString(STRING_TABLE[8], STRING_TABLE[4], 36), id);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		}		
	}
	
	public String getName() {
		String subname;
		try {
			subname = json.getString(decodeString(-STRING_TABLE[35], STRING_TABLE[51], STRING_TABLE[66]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		}
		return subname;
	}

	public void setName(String name) {
		try {
			json.put(decodeString(-STRING_TABLE[35], STRING_TABLE[51], STRING_TABLE[66]), name);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		}		
	}

	public Date getDeparture() {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// callers.
		final DateFormat	format	= new SimpleDateFormat(decodeString(STRING_TABLE[69], seed & 31, STRING_TABLE[31] - 1));
	
		try {
			// A missing key and a string the pattern cannot parse both end in the same unchecked
			// exception type.
			return format.parse(json.getString(decodeString(STRING_TABLE[51], STRING_TABLE[8], -STRING_TABLE[26])));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		} catch (ParseException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		}
	}

	public void setDeparture(Date dep) {
		try {
			// Stores the instant as a long count of milliseconds since the epoch. A null dep
			// throws NullPointerException before anything is written.
			json.put(decodeString(STRING_TABLE[51], STRING_TABLE[8], -STRING_TABLE[26]), dep.getTime());
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		}
	}

	public Date getArrival() {
		final DateFormat	format	= new SimpleDateFormat(decodeString(STRING_TABLE[69], seed & 31, STRING_TABLE[31] - 1));

		try {
			return format.parse(json.getString(decodeString(seed & 14, STRING_TABLE[8], STRING_TABLE[67])));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		} catch (ParseException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		}	
	}

	public void setArrival(Date arr) {
		try {
			// Like setDeparture, this writes milliseconds from getTime, and arr must be non-null.
			json.put(decodeString(seed & 14, STRING_TABLE[8], STRING_TABLE[67]), arr.getTime());
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		}
	}

	////////////
	// Coords //
	////////////
	public String getCoords() {
		String cord;
		try {
			// A missing key throws rather than returning null.
			cord = json.getString(decodeString(seed & 320, STRING_TABLE[60], 36));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		}
		return cord;
	}

	public void setCoords(String coords) {
		try {
			json.put(decodeString(seed & 320, STRING_TABLE[60], 36), coords);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		}		
	}

	///////////
	// Carry //
	///////////
	public JsonPoint getCarrier() {
		try {
			// Each call wraps the nested object in a new JsonPoint. A missing value, or one that
			// is not an object, throws.
			return new JsonPoint(json.getJSONObject(decodeString(STRING_TABLE[60], STRING_TABLE[41], -STRING_TABLE[18])));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		}
		
	}

	public void setCarrier(JsonPoint carrier) {
		try {
			// A null carrier is passed as null, which removes the key. The full constructor
			// therefore accepts a null carrier, but getCarrier then throws.
			json.put(decodeString(STRING_TABLE[60], STRING_TABLE[41], -STRING_TABLE[18]), carrier == null ? null : carrier.getJson());
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(-STRING_TABLE[35], STRING_TABLE[67] + 1, STRING_TABLE[51])+e.getMessage());
		}		
	}

}
