/*
 * Wraps a JSONObject that holds a ticket id string and an integer under two keys decoded from
 * STRING_DATA. The getters and setters read and write that object directly. Each JSONException
 * becomes a RuntimeException whose message starts with a decoded prefix.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketData {

	private static final String TICKET_ID_KEY = "ticketid";
	private static final String BEZDNST_ID_KEY = "bezdnstid";
	// Encoded string table read by decodeString
	private static final byte[] STRING_DATA = {44, -1, -37, -128, 13, 8, -6, 8, -13, 13, 7, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9,
			71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -1, -19, 24, -8, -3, 1, 13, 7};
	private static int stringSeed = 225;
	
	private final JSONObject json;
	
	public TicketData() {
		this(new JSONObject());
	}
	
	/**
	 * Keeps the given object itself, not a copy, so changes made here or through getJson are seen
	 * by anyone else holding it.
	 */
	public TicketData(JSONObject json) {
		this.json = json;
	}
	
	/**
	 * Starts from an empty JSONObject and stores both values. A null argument leaves that key out,
	 * because JSONObject.put with null removes the mapping.
	 */
	public TicketData(String ticketId, Integer bezdnstId) {
	
		this();
		setTicketId(ticketId);
		setBezdnstId(bezdnstId);
	}
	
	public JSONObject getJson() {
		return json;
	}
	
	public String getTicketId() {
		
		try {
			// getString throws JSONException when the key is absent, and that is rethrown as
			// RuntimeException.
			return json.getString(decodeString(STRING_DATA[33] - 1, STRING_DATA[37] + 1, 36).intern());
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_DATA[23], STRING_DATA[23], STRING_DATA[23] | 0x1d).intern()
					+ e.getMessage());
		}
	}
	
	public void setTicketId(String ticketId) {
		
		try {
			json.put(decodeString(STRING_DATA[33] - 1, STRING_DATA[37] + 1, 36).intern(), ticketId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_DATA[23], STRING_DATA[23], STRING_DATA[23] | 0x1d).intern()
					+ e.getMessage());
		}
	}
	
	public Integer getBezdnstId() {
		
		try {
			return json.getInt(decodeString(STRING_DATA[39] + 1, STRING_DATA[37], STRING_DATA[23]).intern());
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_DATA[23], STRING_DATA[23], STRING_DATA[23] | 0x1d).intern()
					+ e.getMessage());
		}
	}
	
	public void setBezdnstId(Integer bezdnstId) {
		
		try {
			json.put(decodeString(STRING_DATA[39] + 1, STRING_DATA[37], STRING_DATA[23]).intern(), bezdnstId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_DATA[23], STRING_DATA[23], STRING_DATA[23] | 0x1d).intern()
					+ e.getMessage());
		}
	}

	// Decodes an entry of STRING_DATA
	private static String decodeString(int valueBase, int lengthBase, int indexBase) {
		byte[] data = STRING_DATA;
		int value = valueBase + 69;
		int count = 0;
		int index = 40 - indexBase;
		int length = 30 - lengthBase;
		byte[] out = new byte[length];
		if (data == null) {
			value = length + -value + 2;
			index++;
		}
		while (true) {
			int pos = count;
			count++;
			out[pos] = (byte) value;
			if (count == length) {
				return new String(out, 0);
			}
			value = value + -data[index] + 2;
			index++;
		}
	}
}
