/*
 * Wraps a JSONObject holding an email address, a first name and a last name, all read with
 * getString. Each getter and setter pair passes identical arguments to decode and interns the
 * result, so both touch the same key. Any JSONException becomes a RuntimeException whose message
 * is a rebuilt prefix plus the original text.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile2 {
	private final JSONObject json;
	
	private static final String EMAIL_KEY = "email";
	private static final String FIRST_NAME_KEY = "firstname";
	private static final String LAST_NAME_KEY = "lastname";
	private static final byte[] ENCODED = { 16, -121, -3, 38, 13, -16, 1, 8, 15, -10, 10, -6, 14, -6, -1, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -1, -7, 1, 1, 8, 15, -10, 10 };
	private static int seed = 180;
	
	public UserProfile2() {
		this(new JSONObject());
	}
	
	public UserProfile2(JSONObject json) {
		// The object is kept as passed, not copied, so changes are visible to whoever else holds
		// it.
		this.json = json;
	}
	
	public UserProfile2(String email, String firstName, String lastName) {
		// this() supplies the empty object that the setters then fill in.
		this();
		setEmail(email);
		setFirstName(firstName);
		setLastName(lastName);
	}
	
	public JSONObject getJson() {
		return this.json;
	}
	
	public String getEmail() {
		try {
			return this.json.getString(decode(33, 32, ENCODED[27]).intern());
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[43] + 1, ENCODED[27], ENCODED[27] | 0x19).intern() + e.getMessage());
		}
	}
	
	public void setEmail(String email) {
		try {
			this.json.put(decode(33, 32, ENCODED[27]).intern(), email);
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[43] + 1, ENCODED[27], ENCODED[27] | 0x19).intern() + e.getMessage());
		}
	}
	
	public String getFirstName() {
		try {
			byte base = ENCODED[27];
			return this.json.getString(decode(base, base | 0x21, seed & 0xf).intern());
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[43] + 1, ENCODED[27], ENCODED[27] | 0x19).intern() + e.getMessage());
		}
	}
	
	public void setFirstName(String firstName) {
		try {
			byte base = ENCODED[27];
			this.json.put(decode(base, base | 0x21, seed & 0xf).intern(), firstName);
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[43] + 1, ENCODED[27], ENCODED[27] | 0x19).intern() + e.getMessage());
		}
	}
	
	public String getLastName() {
		try {
			int base = -ENCODED[33];
			return this.json.getString(decode(base, base - 1, ENCODED[36]).intern());
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[43] + 1, ENCODED[27], ENCODED[27] | 0x19).intern() + e.getMessage());
		}
	}
	
	public void setLastName(String lastName) {
		try {
			int base = -ENCODED[33];
			this.json.put(decode(base, base - 1, ENCODED[36]).intern(), lastName);
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[43] + 1, ENCODED[27], ENCODED[27] | 0x19).intern() + e.getMessage());
		}
	}

	// Rebuilds a string from the encoded table.
	private static String decode(int offset, int start, int lengthBase) {
		// out starts at -1 because it is advanced before each write, so the first byte lands at
		// position 0.
		int out = -1;
		// Length is lengthBase + 5, so a lengthBase of 0 still yields 5 bytes.
		int length = lengthBase + 5;
		// The walk counts up from 43 - offset, so a larger offset starts earlier in the table;
		// with offset 33 the first step reads entry 11.
		int index = 43 - offset;
		int value = start + 69;
		byte[] data = ENCODED;
		byte[] result = new byte[length];
		int last = length - 1;
		if (data == null) {
			value = index + -value + 2;
		}
		while (true) {
			out++;
			result[out] = (byte) value;
			if (out == last) {
				return new String(result, 0);
			}
			index++;
			// Each later byte is the previous one minus the table entry plus 2.
			value = value + -data[index] + 2;
		}
	}
}
