/*
 * Typed view over a JSONObject that stores a station plus departure and arrival destinations. Each
 * getter and setter reaches its entry under a key produced by decodeString. The getter and setter
 * of one property must pass the same argument triple so they address the same key. Any
 * JSONException is rethrown as an unchecked RuntimeException whose message is a computed prefix
 * followed by the original message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionRequest
{
	private static final String CONNECTIONS_KEY = "connections";
	private static final String DEPARTURE_KEY = "departuredestination";
	private static final String ARRIVAL_KEY = "arrivaldestination";

	/**
	 * The instance passed in is stored, not copied, so setter changes are visible to whoever else
	 * holds that JSONObject, and getJson returns it.
	 */
	private final JSONObject json;

	public ConnectionRequest ()
	{
		this (new JSONObject ());
	}

	public ConnectionRequest (JSONObject json)
	{
		this.json = json;
	}

	/**
	 * this() supplies a fresh empty object before the three setters fill it.
	 */
	public ConnectionRequest (TripInfo station,
			String atDeparture, String atArrival)
	{
		this ();
		setStation (station);
		setDepartureDestination (atDeparture);
		setArrivalDestination (atArrival);
	}

	public JSONObject getJson ()
	{
		return json;
	}

	public TripInfo getStation ()
	{
		try
		{
			// A new TripInfo wraps the nested object on each call; a missing key or non-object
			// value raises JSONException, which becomes a RuntimeException.
			return new TripInfo (json.getJSONObject (decodeString (19, decodeTable[43], decodeTable[25])
					.intern ()));
		}
		catch (JSONException ex)
		{
			throw new RuntimeException (decodeString (decodeTable[25], decodeTable[25] | 0x1F, (decodeTable[25] | 0x1F) - 2)
					.intern () + ex.getMessage ());
		}
	}

	public void setStation (TripInfo value)
	{
		try
		{
			// org.json removes the key when the value is null, so setStation(null) deletes the
			// station and a later getStation fails.
			json.put (decodeString (19, decodeTable[43], decodeTable[25])
					.intern (), value == null ? null : value.getJson ());
		}
		catch (JSONException ex)
		{
			throw new RuntimeException (decodeString (decodeTable[25], decodeTable[25] | 0x1F, (decodeTable[25] | 0x1F) - 2)
					.intern () + ex.getMessage ());
		}
	}

	public String getDepartureDestination ()
	{
		try
		{
			// getString throws when the key is absent, so reading before setting ends in a
			// RuntimeException.
			return json.getString (decodeString (decodeTable[69], decodeTable[25], -decodeTable[62])
					.intern ());
		}
		catch (JSONException ex)
		{
			throw new RuntimeException (decodeString (decodeTable[25], decodeTable[25] | 0x1F, (decodeTable[25] | 0x1F) - 2)
					.intern () + ex.getMessage ());
		}
	}

	public void setDepartureDestination (String value)
	{
		try
		{
			// As with setStation, a null value removes the key rather than storing a JSON null.
			json.put (decodeString (decodeTable[69], decodeTable[25], -decodeTable[62])
					.intern (), value);
		}
		catch (JSONException ex)
		{
			throw new RuntimeException (decodeString (decodeTable[25], decodeTable[25] | 0x1F, (decodeTable[25] | 0x1F) - 2)
					.intern () + ex.getMessage ());
		}
	}

	public String getArrivalDestination ()
	{
		try
		{
			return json.getString (decodeString (decodeTable[12], decodeTable[15], decodeTable[63] - 1)
					.intern ());
		}
		catch (JSONException ex)
		{
			throw new RuntimeException (decodeString (decodeTable[25], decodeTable[25] | 0x1F, (decodeTable[25] | 0x1F) - 2)
					.intern () + ex.getMessage ());
		}
	}

	public void setArrivalDestination (String value)
	{
		try
		{
			json.put (decodeString (decodeTable[12], decodeTable[15], decodeTable[63] - 1)
					.intern (), value);
		}
		catch (JSONException ex)
		{
			throw new RuntimeException (decodeString (decodeTable[25], decodeTable[25] | 0x1F, (decodeTable[25] | 0x1F) - 2)
					.intern () + ex.getMessage ());
		}
	}
	
	private static final byte [] decodeTable = {
		0x6D, 0xFFFFFFB6, 0xFFFFFFD3, 0x5D, 0xF, 0xFFFFFFFE,
		0xFFFFFFF5, 0xB, 0xFFFFFFE9, 0x9, 0xFFFFFFF6, 0xFFFFFFFF,
		0xC, 0xFFFFFFFF, 0xFFFFFFF3, 0x3, 0xFFFFFFF1, 0x11,
		0xFFFFFFF3, 0x4, 0xFFFFFFFD, 0xFFFFFFFF, 0x9, 0xFFFFFFEF,
		0xF, 0x0, 0xFFFFFFFF, 0xFFFFFFFB, 0xFFFFFFF1, 0xFFFFFFFD,
		0xFFFFFFFF, 0xC, 0xFFFFFFFF, 0xFFFFFFF3, 0x3, 0xFFFFFFF1,
		0x11, 0xFFFFFFF3, 0x4, 0xFFFFFFFD, 0x2B, 0xFFFFFFFE,
		0xFFFFFFFB, 0x1, 0xFFFFFFAC, 0x55, 0xFFFFFFEF, 0xFFFFFFFF,
		0x1, 0xFFFFFFF7, 0xFFFFFFB9, 0x3F, 0x0, 0xFFFFFFFE,
		0x0, 0xC, 0xFFFFFFFE, 0xFFFFFFAB, 0x28, 0x7,
		0xFFFFFFFA, 0xFFFFFFFD, 0xFFFFFFD0, 0x42, 0xFFFFFFFB, 0x11,
		0xFFFFFFEB, 0xFFFFFFD7, 0xFFFFFFE4, 0xA, 0xFFFFFFFD, 0xFFFFFFFE,
		0xFFFFFFF5, 0xFFFFFFFC, 0xF, 0xFFFFFFF3, 0x4, 0xFFFFFFFD,
		0x3, 
	};
	
	private static int seed = 0x8B;
	
	
	/**
	 * Returns 30 - a bytes: the first is 100 - b, and each later byte adds the table entry plus 2,
	 * reading upward from index 69 - c; new String(bytes, 0) maps them to chars 0 to 255.
	 */
	private static String decodeString (int a, int b, int c)
	{
		int stringBufferSize;
		int incrementingValue;
		int encodeTableSkippingIndex;
		int i;
		byte[] stringbuffer;
		String result;
		
		stringBufferSize = 30;
		incrementingValue = 100;
		encodeTableSkippingIndex = 69;
		i = 0;
		encodeTableSkippingIndex = encodeTableSkippingIndex - c; 
		stringBufferSize = stringBufferSize - a;
		incrementingValue = incrementingValue - b;
		stringbuffer = new byte[stringBufferSize];
		if (decodeTable == null)
		{
			incrementingValue = incrementingValue + encodeTableSkippingIndex + 2;
			encodeTableSkippingIndex = encodeTableSkippingIndex + 1;
		}
		
		while (true)
		{
			stringbuffer[i++] = (byte) incrementingValue;
			if (i == stringBufferSize)
			{
				break;
			}
			incrementingValue = incrementingValue + decodeTable[encodeTableSkippingIndex]
							+ 2;
			encodeTableSkippingIndex = encodeTableSkippingIndex + 1;
		}
		result = new String(stringbuffer, 0);
		
		return result;
	}
}
