package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.joda.time.format.ISODateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a JSONObject and reads or writes trip fields under keys rebuilt at run time by
 * unpackString. The object passed in is stored, not copied, so the setters change the caller's
 * object and what toJson returns.
 */
public class TripQuery {
	private static final String CON_PARTS_KEY = "conparts";
	private static final String DEP_KEY = "dep";
	private static final String DEP_DEST_KEY = "depdest";
	private static final String ARR_KEY = "arr";
	private static final String ARR_DEST_KEY = "arrdest";
	private static final String PRICE_KEY = "gespreis";
	private static final String TICKET_TYPES_KEY = "tickettypen";

	private static final byte[] DATA_TABLE = { 44, -122, 59, 105, 1, -9, 13,
			8, -6, 8, -13, 2, -3, 11, 13, -7, -15, 2, -10, 3, 0, 17, -15, 0, 3,
			-43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85,
			-40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 1, -9, 14, 1, -12, 1,
			-15, 2, 16, 1, -12, 1, 4, -12, 5, 0, 15, -2, -8 };

	private static int MASK = 253;

	private final JSONObject json;

	public TripQuery() {
		this(new JSONObject());
	}

	public TripQuery(JSONObject json) {
		this.json = json;
	}

	/**
	 * Each setter writes straight into the new object. A null legs or ticketTypes collection
	 * throws NullPointerException in its loop, and a null time throws on getTime.
	 */
	public TripQuery(Collection<BookingRecord> legs, String departure,
			Date departureTime, String destination, Date arrivalTime,
			TaxBreakdown price, Collection<TransactionData> ticketTypes) {
		this();
		setLegs(legs);
		setDeparture(departure);
		setDepartureTime(departureTime);
		setDestination(destination);
		setArrivalTime(arrivalTime);
		setPrice(price);
		setTicketTypes(ticketTypes);
	}

	public JSONObject toJson() {
		return json;
	}

	/**
	 * The legs entry may hold an array or a single object, and both come back as a list. A missing
	 * entry gives an empty list, not an error.
	 */
	public Collection<BookingRecord> getLegs() {
		try {
			final Collection<BookingRecord> legs = new ArrayList<BookingRecord>();
			if (json.has(unpackString(DATA_TABLE[51] + 1,
					DATA_TABLE[21], DATA_TABLE[56]))) {
				JSONArray a = json.optJSONArray(unpackString(
						DATA_TABLE[51] + 1, DATA_TABLE[21],
						DATA_TABLE[56]));
				if (a != null) {
					for (int i = 0; i < a.length(); i++)
						legs.add(new BookingRecord(a.getJSONObject(i)));
				} else {
					// Reached when the value is not an array. If it is not an object either, o is
					// null and is passed on as is.
					JSONObject o = json.optJSONObject(unpackString(
							DATA_TABLE[51] + 1, DATA_TABLE[21],
							DATA_TABLE[56]));
					legs.add(new BookingRecord(o));
				}
			}
			return legs;
		} catch (JSONException e) {
			// JSON failures are rethrown unchecked, with a prefix before the message and the cause
			// attached.
			throw new RuntimeException(unpackString(
					DATA_TABLE[20],
					DATA_TABLE[20] | 0x2f, DATA_TABLE[51])
					+ e.getMessage(), e);
		}
	}

	public void setLegs(Collection<BookingRecord> legs) {
		try {
			final JSONArray a = new JSONArray();
			for (BookingRecord c : legs)
				a.put(c.getJson());
			json.put(unpackString(DATA_TABLE[51] + 1,
					DATA_TABLE[21], DATA_TABLE[56]), a);
		} catch (JSONException e) {
			throw new RuntimeException(unpackString(
					DATA_TABLE[20],
					DATA_TABLE[20] | 0x2f, DATA_TABLE[51])
					+ e.getMessage(), e);
		}
	}

	public String getDeparture() {
		try {
			return json.getString(unpackString(23,
					DATA_TABLE[62],
					DATA_TABLE[62] | 0x22));
		} catch (JSONException e) {
			throw new RuntimeException(unpackString(
					DATA_TABLE[20],
					DATA_TABLE[20] | 0x2f, DATA_TABLE[51])
					+ e.getMessage());
		}
	}

	public void setDeparture(String departure) {
		try {
			json.put(unpackString(23, DATA_TABLE[62],
					DATA_TABLE[62] | 0x22),
					departure);
		} catch (JSONException e) {
			throw new RuntimeException(unpackString(
					DATA_TABLE[20],
					DATA_TABLE[20] | 0x2f, DATA_TABLE[51])
					+ e.getMessage());
		}
	}

	/**
	 * The stored value is parsed as an ISO 8601 date-time. A missing key throws the wrapped
	 * RuntimeException. Text the parser rejects throws its own IllegalArgumentException, which is
	 * not caught here.
	 */
	public Date getDepartureTime() {
		try {
			return ISODateTimeFormat.dateTimeParser().parseDateTime(
					json.getString(unpackString(
							DATA_TABLE[53] - 1,
							DATA_TABLE[62],
							DATA_TABLE[20]))).toDate();
		} catch (JSONException e) {
			throw new RuntimeException(unpackString(
					DATA_TABLE[20],
					DATA_TABLE[20] | 0x2f, DATA_TABLE[51])
					+ e.getMessage(), e);
		}
	}

	/**
	 * Writes the Date as ISO 8601 date-time text, the form the getter parses.
	 */
	public void setDepartureTime(Date time) {
		try {
			json.put(unpackString(DATA_TABLE[53] - 1,
					DATA_TABLE[62], DATA_TABLE[20]),
					ISODateTimeFormat.dateTime().print(time.getTime()));
		} catch (JSONException e) {
			throw new RuntimeException(unpackString(
					DATA_TABLE[20],
					DATA_TABLE[20] | 0x2f, DATA_TABLE[51])
					+ e.getMessage());
		}
	}

	public String getDestination() {
		try {
			return json.getString(unpackString(23, 19, MASK
					& 0x3a));
		} catch (JSONException e) {
			throw new RuntimeException(unpackString(
					DATA_TABLE[20],
					DATA_TABLE[20] | 0x2f, DATA_TABLE[51])
					+ e.getMessage());
		}
	}

	public void setDestination(String destination) {
		try {
			json.put(unpackString(23, 19, MASK & 0x3a),
					destination);
		} catch (JSONException e) {
			throw new RuntimeException(unpackString(
					DATA_TABLE[20],
					DATA_TABLE[20] | 0x2f, DATA_TABLE[51])
					+ e.getMessage());
		}
	}

	public Date getArrivalTime() {
		try {
			return ISODateTimeFormat.dateTimeParser().parseDateTime(
					json.getString(unpackString(
							DATA_TABLE[53] - 1,
							(DATA_TABLE[53] - 1) & 0x77,
							-DATA_TABLE[40]))).toDate();
		} catch (JSONException e) {
			throw new RuntimeException(unpackString(
					DATA_TABLE[20],
					DATA_TABLE[20] | 0x2f, DATA_TABLE[51])
					+ e.getMessage());
		}
	}

	public void setArrivalTime(Date time) {
		try {
			json.put(unpackString(DATA_TABLE[53] - 1,
					(DATA_TABLE[53] - 1) & 0x77, -DATA_TABLE[40]),
					ISODateTimeFormat.dateTime().print(time.getTime()));
		} catch (JSONException e) {
			throw new RuntimeException(unpackString(
					DATA_TABLE[20],
					DATA_TABLE[20] | 0x2f, DATA_TABLE[51])
					+ e.getMessage());
		}
	}

	/**
	 * Unlike the other getters, a missing or non-object price entry returns null instead of
	 * throwing.
	 */
	public TaxBreakdown getPrice() {
		try {
			return new TaxBreakdown(json.getJSONObject(unpackString(
					DATA_TABLE[51] + 1, DATA_TABLE[6],
					62)));
		} catch (JSONException e) {
			return null;
		}
	}

	public void setPrice(TaxBreakdown price) {
		try {
			json.put(unpackString(DATA_TABLE[51] + 1,
					DATA_TABLE[6], 62), price == null ? null : price.getJson());
		} catch (JSONException e) {
			throw new RuntimeException(unpackString(
					DATA_TABLE[20],
					DATA_TABLE[20] | 0x2f, DATA_TABLE[51])
					+ e.getMessage());
		}
	}

	/**
	 * The ticket types entry must be an array. A missing entry throws, unlike getLegs, which
	 * returns an empty list.
	 */
	public Collection<TransactionData> getTicketTypes() {
		try {
			final Collection<TransactionData> ticketTypes = new ArrayList<TransactionData>();
			JSONArray a = json.getJSONArray(unpackString(19,
					DATA_TABLE[20], DATA_TABLE[11]));
			for (int i = 0; i < a.length(); i++)
				ticketTypes.add(new TransactionData(a.getJSONObject(i)));
			return ticketTypes;
		} catch (JSONException e) {
			throw new RuntimeException(unpackString(
					DATA_TABLE[20],
					DATA_TABLE[20] | 0x2f, DATA_TABLE[51])
					+ e.getMessage());
		}
	}

	/**
	 * Replaces any earlier entry with a new array built in the collection's iteration order.
	 */
	public void setTicketTypes(Collection<TransactionData> ticketTypes) {
		try {
			final JSONArray a = new JSONArray();
			for (TransactionData t : ticketTypes)
				a.put(t.getJson());
			json.put(unpackString(19, DATA_TABLE[20],
					DATA_TABLE[11]), a);
		} catch (JSONException e) {
			throw new RuntimeException(unpackString(
					DATA_TABLE[20],
					DATA_TABLE[20] | 0x2f, DATA_TABLE[51])
					+ e.getMessage());
		}
	}

	// Rebuilds a string from the running differences stored in DATA_TABLE.
	private static String unpackString(int offset, int iv, int limit) {
		// The output is 30 - offset bytes, so offset must be at most 29. For example, offset 23
		// gives 7 bytes. Reading starts at DATA_TABLE[limit + 4] and ends at DATA_TABLE[limit +
		// key + 2], which must be inside the table.
		int value, i = limit + 4, j = 0, mv = 116 - iv, key = 30 - offset;
		byte[] data = DATA_TABLE, dst = new byte[key];
		value = mv;
		if (data == null) {
			value = i + -value + 2;
			i++;
		}
		while (true) {
			// The cast keeps only the low 8 bits of the running value.
			dst[j] = (byte) value;
			if (j++ == key - 1)
				break;
			value = value + -data[i] + 2;
			i++;
		}
		// The hibyte constructor with 0 maps each byte to a char from 0 to 255. intern returns one
		// shared instance per key.
		return new String(dst, 0).intern();
	}
}
