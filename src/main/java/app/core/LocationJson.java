/*
 * Holds a location as a JSONObject whose address and coordinates fields are nested objects,
 * wrapped as Address and JsonPoint. Field names and the error-message prefix come from
 * decodeString over LOOKUP, and the coordinates name also depends on the static key. Any
 * JSONException, including a missing field in a getter, is rethrown as a RuntimeException with
 * that prefix and the original message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationJson {

	private static final String ADDRESS_KEY = "address";
	private static final String COORDINATES_KEY = "coordinates";
	private final JSONObject json;

	public LocationJson() {
		this(new JSONObject());
	}

	public LocationJson(JSONObject json) {
		this.json = json;
	}

	public LocationJson(Address address, JsonPoint coords) {
		this();
		setAddress(address);
		setCoordinates(coords);
	}

	public JSONObject getJson() {
		return json;
	}

	public Address getAddress() {
		try {
			byte base = LOOKUP[32];
			int mid = base | 8;
			return new Address(json.getJSONObject(decodeString(
					base, mid, mid | 6).intern()));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(0x17,
					LOOKUP[32], LOOKUP[32])
					.intern()).append(e.getMessage()).toString());
		}
	}

	public void setAddress(Address address) {
		try {
			byte base = LOOKUP[32];
			int mid = base | 8;
			// A null address is stored as a null value, which removes the field, so getAddress
			// then throws.
			json.put(decodeString(base, mid, mid | 6).intern(),
					address == null ? null : address.getJson());
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(0x17,
					LOOKUP[32], LOOKUP[32])
					.intern()).append(e.getMessage()).toString());
		}
	}

	public JsonPoint getCoordinates() {
		try {
			// These arguments must match those in setCoordinates, or the getter would read a
			// different field than the setter writes.
			return new JsonPoint(json.getJSONObject(decodeString(
					key & 0x1f, LOOKUP[22], LOOKUP[7]).intern()));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(0x17,
					LOOKUP[32], LOOKUP[32])
					.intern()).append(e.getMessage()).toString());
		}
	}

	public void setCoordinates(JsonPoint coords) {
		try {
			json.put(decodeString(key & 0x1f, LOOKUP[22],
					LOOKUP[7]).intern(), coords == null ? null : coords.getJson());
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(0x17,
					LOOKUP[32], LOOKUP[32])
					.intern()).append(e.getMessage()).toString());
		}
	}

	private final static byte[] LOOKUP = new byte[] { 16, -121, -3, 38, -1, 2,
			-12, 15, -12, 2, -10, 2, -1, 16, -3, -3, 15, -17, 17, -12, -43, 2,
			5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7,
			6, 3, 48, -66, 5, -17, 21, 41, 28 };
	private static int key = 100;

	/**
	 * Output length is _a + 7; the first byte is 2 * _c + 69, and each later byte adds 2 -
	 * LOOKUP[index], with index starting at 20 - 2 * _b and rising by one per byte.
	 */
	private static String decodeString(int _a, int _b, int _c) {
		int index = 20 - _b * 2;
		byte[] lookup = LOOKUP;
		int shift = _c * 2 + 69;
		int write_position = _a + 7;
		int i = 0;
		byte[] output = new byte[write_position];
		if (lookup == null) {
			shift = write_position + -shift + 2;
			index++;
		}
		while (true) {
			output[i] = (byte) shift;
			++i;
			if (i == write_position) {
				break;
			}
			shift += -lookup[index] + 2;
			index++;
		}
		return new String(output, 0);
	}
}
