/*
 * A typed view over a JSONObject that describes a journey: origin and destination stops as nested
 * objects, an integer departure flag and a double timestamp. Each accessor builds its JSON key at
 * runtime with decodeString from the shared byte table, then reads from or writes straight into
 * the wrapped object. Changes made through getJson are therefore visible to the accessors, and the
 * reverse also holds. Any JSONException is rethrown as an unchecked RuntimeException whose message
 * is a decoded prefix followed by the original message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class JourneyRecord {

	private static final String ORIGIN_KEY = "origin";
	private static final String DESTINATION_KEY = "destination";
	private static final String IS_DEPARTURE_KEY = "isdeparture";
	private static final String DATETIME_KEY = "datetimeunixstamp";
	/**
	 * Serves both as the source of decoded characters and, by index, as the seeds passed to
	 * decodeString, so changing any entry changes each key and message derived from it.
	 */
	private static final byte[] encodedBytes = new byte[] { 118, -105, 0, -3, -8, 17, 1, -9, 17, -15, 0, 1, 5, 15, -43,
			2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28,
			-1, 11, 4, 0, -3, 1, -12, 1, 13, -3, 15, -17, 13, -4, 3, 5, -17, 17, -13, 13, -2, 10, -14, 9, 7, -13, 7, 1,
			21, -10, -1 };
	/**
	 * Masked with 0x1c and 0xaf to form the length and value seeds of the error-message prefix.
	 */
	private static int lookupKey = 122;

	/**
	 * Stored by reference, not copied, so the caller and this record share one object.
	 */
	private final JSONObject json;

	/**
	 * Starts from an empty object, so each getter throws a RuntimeException until its setter has
	 * run.
	 */
	public JourneyRecord() {
		this(new JSONObject());
	}

	public JourneyRecord(final JSONObject json) {
		this.json = json;
	}

	/**
	 * Fills all four fields through the setters. A null origin or destination fails at getJson
	 * inside the setter with a NullPointerException.
	 */
	public JourneyRecord(final StopJson origin, final StopJson destination, final Integer isDeparture, Double datetimeUnixStamp) {
		this();
		setOrigin(origin);
		setDestination(destination);
		setIsDeparture(isDeparture);
		setDatetimeUnixStamp(datetimeUnixStamp);
	}

	public JSONObject getJson() {
		return json;
	}

	public StopJson getOrigin() {
		StopJson origin;
		try {
			// The setter uses the same seed triple, which keeps reads and writes on one key.
			byte key = encodedBytes[2];
			origin = new StopJson(json.getJSONObject(decodeString(38, key, key)));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[23], lookupKey & 0x0000001c, lookupKey & 0xaf) + e.getMessage());
		}
		return origin;
	}

	public void setOrigin(StopJson origin) {
		try {
			byte key = encodedBytes[2];
			json.put(decodeString(38, key, key), origin.getJson());
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[23], lookupKey & 0x0000001c, lookupKey & 0xaf) + e.getMessage());
		}
	}

	public StopJson getDestination() {
		StopJson destination;
		try {
			// The negated table entry is the index seed here, and setDestination repeats the exact
			// triple so both address the same key.
			destination = new StopJson(json.getJSONObject(decodeString(-encodedBytes[14], encodedBytes[12], encodedBytes[44])));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[23], lookupKey & 0x0000001c, lookupKey & 0xaf) + e.getMessage());
		}
		return destination;
	}

	public void setDestination(StopJson destination) {
		try {
			json.put(decodeString(-encodedBytes[14], encodedBytes[12], encodedBytes[44]), destination.getJson());
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[23], lookupKey & 0x0000001c, lookupKey & 0xaf) + e.getMessage());
		}
	}

	public Integer getIsDeparture() {
		Integer isDeparture;
		try {
			isDeparture = json.getInt(decodeString(encodedBytes[17], encodedBytes[12], encodedBytes[34]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[23], lookupKey & 0x0000001c, lookupKey & 0xaf) + e.getMessage());
		}
		return isDeparture;
	}

	public void setIsDeparture(Integer isDeparture) {
		try {
			json.put(decodeString(encodedBytes[17], encodedBytes[12], encodedBytes[34]), isDeparture);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[23], lookupKey & 0x0000001c, lookupKey & 0xaf) + e.getMessage());
		}
	}

	public Double getDatetimeUnixStamp() {
		Double datetimeUnixStamp;
		try {
			// Shared with setDatetimeUnixStamp so the timestamp is read and written under the same
			// key.
			byte key = encodedBytes[44];
			datetimeUnixStamp = json.getDouble(decodeString(53, key, key));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[23], lookupKey & 0x0000001c, lookupKey & 0xaf) + e.getMessage());
		}
		return datetimeUnixStamp;
	}

	public void setDatetimeUnixStamp(Double datetimeUnixStamp) {
		try {
			byte key = encodedBytes[44];
			json.put(decodeString(53, key, key), datetimeUnixStamp);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(encodedBytes[23], lookupKey & 0x0000001c, lookupKey & 0xaf) + e.getMessage());
		}
	}

	// Decodes a string from the obfuscated byte table.
	private static String decodeString(int indexSeed, int lengthSeed, int valueSeed) {
		// Builds a string of lengthSeed + 6 bytes. The first byte is 111 - valueSeed, and each
		// later byte is the previous one minus the next table entry plus 2, reading from index
		// indexSeed + 5 onward. For example, lengthSeed 0 gives six bytes and reads five entries.
		// indexSeed + 4 + length - 1 must stay inside the table, or an
		// ArrayIndexOutOfBoundsException is thrown.
		byte[] source = encodedBytes;
		int current = 111 - valueSeed;
		int length = lengthSeed + 6;
		int position = 0;
		int index = indexSeed + 4;
		byte[] result = new byte[length];
		if (source == null) {
			current = length + -current + 2;
		}

		while (true) {
			// The cast keeps only the low 8 bits, and the String constructor with high byte 0 maps
			// each byte to a char from 0 to 255.
			result[position++] = (byte) current;
			if (position == length) {
				// Interned so repeated calls share one String instance.
				return new String(result, 0).intern();
			}
			index++;
			current = current + -source[index] + 2;
		}
	}
}
