/*
 * Wraps a JSONObject that stores vehicles as a JSON array under one decoded key. setTickets
 * serialises each VehicleInfo into that array, and parseTickets rebuilds VehicleInfo objects from
 * it. Both wrap any JSONException in a RuntimeException whose message starts with a second decoded
 * prefix.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacemarkCollection {

	private static final byte[] table = {82, 88, 33, 87, 6, 13, 0, 0, -6, 14, -15, 9, -6,
			-43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48,
			-66, 5, -17, 21, 41, 28};

private static int seed = 86;
	
	
	public PlacemarkCollection()
	{
		this(new JSONObject());
	}
	
	public PlacemarkCollection(JSONObject json)
	{
		this.json = json;
	}
	
	/**
	 * this() must run first so that json exists before setTickets writes the array into it.
	 */
	public PlacemarkCollection(Collection<VehicleInfo> vehicles)
	{
		this();
		setTickets(vehicles);
	}
	
	public JSONObject getJson()
	{
		return json;
	}
	
	public Collection<VehicleInfo> parseTickets()
	{
		Collection<VehicleInfo> ret = new ArrayList<VehicleInfo>();
		
		try {
			// table[20] is 1, so decode builds a 10-byte key starting from index 4. A missing key
			// or an element that is not an object throws JSONException.
			JSONArray placemarks = json.getJSONArray(decode(table[20],
					table[20],table[20]).intern());

			for(int i = 0; i < placemarks.length(); i++) {
				ret.add(new VehicleInfo(placemarks.getJSONObject(i)));
			}

		} catch (JSONException e) {
			throw new RuntimeException(
					new StringBuilder().
					append(decode(table[6], table[6], table[6]).intern()).
					append(e.getMessage()).toString());
		}

		return ret;
	}
	
	// Rebuilds an encoded string from the offset table
	private static String decode(int p1, int p2, int p3)
	{
		// The length is 30 - 20*p2 and reading starts at index 13 - 9*p3. Each step subtracts t[q]
		// and adds 2. table[6] is 0, giving the 30-byte prefix read from index 13.
		int a = 69 + p1*43;
		int b = 30;
		int c = 13 - p3*9;
		b -= (p2 * 20);
		byte[] r = new byte[b];
		
		byte[] t = table;
		int q = c;
		b = b - 1;
		
		if (t == null)
		{
			a = a + -b + 2;
			q = q+1;
		}
		
		int index = -1;
		while (true) {
			
			 r[++index] = (byte)(a);
			 if (index == b)
				 return new String(r, 0);
			 a = a + -t[q] + 2;
			 q++;
		}

	}
	
	public void setTickets(Collection<VehicleInfo> vehicles)
	{
		try
		{
			JSONArray placemarks = new JSONArray();
			for (VehicleInfo v : vehicles)
			{
				placemarks.put(v.getJson());
			}
			
			// JSONObject.put replaces any array already stored under the key, so the vehicle list
			// is overwritten, not appended.
			json.put(decode(table[20], table[20], table[20]).intern(), placemarks);
		}
	    catch (JSONException e)
		{
			throw new RuntimeException(
					new StringBuilder().
					append(decode(table[6], table[6], table[6]).intern()).
					append(e.getMessage()).toString());
		}
	}
	

	
	@SuppressWarnings("unused")
	private static final String placemarksKey = "placemarks";

	private final JSONObject json;

}
