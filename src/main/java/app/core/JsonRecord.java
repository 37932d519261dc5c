/*
 * Wraps an org.json JSONObject as a record with an id string, a list of NameValuePair2 entries
 * stored as a JSON array, and a value string. Each getter and setter builds its JSON key at run
 * time through decodeKey from the encodedKeys table, then reads or writes the wrapped object. Any
 * JSONException is rethrown as an unchecked RuntimeException whose message is a decoded prefix
 * followed by the original message. The three-argument constructor starts from an empty object and
 * calls setId, setItems and setValue in that order.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRecord {

	private static final String KEY_ID = "id";
	private static final String KEY_VAL = "val";
	private static final String KEY_NAME = "name";

	/**
	 * Every key and error prefix used by the accessors is rebuilt from slices of this table, and
	 * the call arguments themselves come from entries at positions 19, 22 and 35 and from keyMask,
	 * so editing one byte or keyMask can change several keys at once.
	 */
	private static final byte[] encodedKeys = {
			(byte) 0x6d, (byte) 0x2, (byte) 0x63, (byte) 0x52,
			(byte) 0xf9, (byte) 0xe9, (byte) 0x9, (byte) 0x2b, (byte) 0xfe,
			(byte) 0xfb,
			(byte) 0x1, (byte) 0xac, (byte) 0x55, (byte) 0xef,
			(byte) 0xff, (byte) 0x1, (byte) 0xf7, (byte) 0xb9,
			(byte) 0x3f, (byte) 0x0, (byte) 0xfe, (byte) 0x0, (byte) 0xc, (byte) 0xfe, (byte) 0xab, (byte) 0x28, (byte) 0x7,
			(byte) 0xfa, (byte) 0xfd, (byte) 0xd0, (byte) 0x42, (byte) 0xfb, (byte) 0x11, (byte) 0xeb, (byte) 0xd7,
			(byte) 0xe4, (byte) 0xf1, (byte) 0xa, (byte) 0xf6
	};
	private static int keyMask = 0xec;

	/**
	 * Held by reference rather than copied: getJson returns this same object, so changes made
	 * through it and through the setters are visible to both.
	 */
	private final JSONObject json;



	public JsonRecord() {
		this(
				new JSONObject());
	}
	public JsonRecord(final JSONObject json) {
		super();
		this.json = json;
	}

	public JsonRecord(final String id,
					  final Collection<NameValuePair2> items,
					  final String value) {
		this();
		setId(id);
		setItems(items);
		setValue(value);
	}

	public String getId() {
		try {
			return json.getString(decodeKey(
					encodedKeys[22] + 1,
					-encodedKeys[35],
					-encodedKeys[35] + 4).intern());
		} catch (final JSONException e) {
			throw new RuntimeException(decodeKey(
					49,
					encodedKeys[19],
					encodedKeys[19] | 0x1d).intern() + e
					.getMessage());
		}
	}


	public JSONObject getJson() {
		return json;
	}

	/**
	 * With org.json, putting a null id removes the key, after which getId throws RuntimeException
	 * because getString finds no such name.
	 */
	public void setId(final String id) {
		try {
			json.put(decodeKey(
					encodedKeys[22] + 1,
					-encodedKeys[35],
					-encodedKeys[35] + 4).intern(), id);
		} catch (final JSONException e) {
			throw new RuntimeException(decodeKey(
					49,
					encodedKeys[19],
					encodedKeys[19] | 0x1d).intern() + e
					.getMessage());
		}
	}

	/**
	 * Builds a fresh list on every call, wrapping each array element in a new NameValuePair2. An
	 * empty array yields an empty list, while a missing key or a non-object element ends in
	 * RuntimeException.
	 */
	public Collection<NameValuePair2> getItems() {
		final Collection<NameValuePair2> items = new ArrayList<>();
		try {
			final JSONArray array = json.getJSONArray(decodeKey(
					encodedKeys[19],
					encodedKeys[19] | 0x1b,
					(encodedKeys[19] | 0x1b) + 4).intern());
			for (int i = 0; i < array.length(); i += 1) {
				items.add(new NameValuePair2(array.getJSONObject(i)));
			}
		} catch (final JSONException e) {
			throw new RuntimeException(decodeKey(
					49,
					encodedKeys[19],
					encodedKeys[19] | 0x1d).intern() + e
					.getMessage());
		}
		return items;
	}

	/**
	 * A null collection throws NullPointerException from the loop, which the JSONException handler
	 * does not catch. An empty collection stores an empty array, and the new array replaces any
	 * previous one.
	 */
	public void setItems(final Collection<NameValuePair2> items) {
		try {
			final JSONArray array = new JSONArray();
			for (final NameValuePair2 item : items) {
				array.put(item.getJson());
			}
			json.put(decodeKey(
					encodedKeys[19],
					encodedKeys[19] | 0x1b,
					(encodedKeys[19] | 0x1b) + 4).intern(), array);
		} catch (final JSONException e) {
			throw new RuntimeException(decodeKey(
					49,
					encodedKeys[19],
					encodedKeys[19] | 0x1d).intern() + e
					.getMessage());
		}
	}

	public String getValue() {
		try {
			return json.getString(decodeKey(
					keyMask & 0x1a,
					(keyMask & 0x1a) | 0x12,
					encodedKeys[19]).intern());
		} catch (final JSONException e) {
			throw new RuntimeException(decodeKey(
					49,
					encodedKeys[19],
					encodedKeys[19] | 0x1d).intern() + e
					.getMessage());
		}
	}

	public void setValue(final String value) {
		try {
			json.put(decodeKey(
					keyMask & 0x1a,
					(keyMask & 0x1a) | 0x12,
					encodedKeys[19]).intern(), value);
		} catch (final JSONException e) {
			throw new RuntimeException(decodeKey(
					49,
					encodedKeys[19],
					encodedKeys[19] | 0x1d).intern() + e
					.getMessage());
		}
	}

	/**
	 * Builds a string of 30 - count2 characters. The first byte is 118 - count1, and each
	 * following byte is the previous one plus encodedKeys[index] + 2, reading forward from index
	 * 36 - totalCount. For example, count2 = 27 gives three characters and consumes two table
	 * bytes. new String(buffer, 0) uses high byte 0, so each character is its byte's unsigned
	 * value.
	 */
	private  static String decodeKey(int count1, int count2, final int totalCount)
	{
		int index = 36 - totalCount;
		int value = 118 - count1;
		int length = 30 - count2;
		int bufIdx = 0;
		byte[] source = encodedKeys;
		byte[] buffer = new byte[length];
		if (source == null) {
			index++;
			value = value + length + 2;
		}
		for (;;) {
			buffer[bufIdx] = (byte) value;
			if (++bufIdx == length) {
				return new String(buffer, 0);
			}
			byte b1 = source[index];
			index++;
			value = value + b1 + 2;
		}
	}
}
