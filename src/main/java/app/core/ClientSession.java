/*
 * Wraps a JSONObject holding two version numbers, a mandant number and a user token behind typed
 * getters and setters. Every accessor rebuilds its key with decode on each call, and a getter and
 * its setter pass identical arguments, so both address the same key. A JSONException is rethrown
 * as a RuntimeException whose message is a rebuilt prefix followed by the original text.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientSession {
	
	private final JSONObject json;
	
	private static final String APP_VERSION_KEY = "appversion";
	private static final String TARIF_VERSION_KEY = "tarifversion";
	private static final String MANDANT_KEY = "mandant";
	private static final String USER_TOKEN_KEY = "usertoken";
	private static final byte[] ENCODED = { 90, -109, 108, 12, -4, -16, 11, 0, -7, -6, -8, 7, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -21, 15, -11, -5, 14, -19, 11, -1, -12, 4, -3, -14, 11, -12, -5, 11, 4, 13, -2, 4, -19, 11, -1, -12, 4, -3 };
	private static int seed = 211;
	
	public ClientSession() {
		this(new JSONObject());
	}
	
	public ClientSession(JSONObject json) {
		// Keeps the given object rather than a copy, so writes made through the setters show up in
		// the caller's object and in getJson.
		this.json = json;
	}
	
	public ClientSession(Integer appVersion, Integer tarifVersion, Integer mandant, String userToken) {
		// this() must run first so the setters have an object to write into.
		this();
		setAppVersion(appVersion);
		setTarifVersion(tarifVersion);
		setMandant(mandant);
		setUserToken(userToken);
	}
	
	public JSONObject getJson() {
		return this.json;
	}
	
	public Integer getAppVersion() {
		try {
			int start = -ENCODED[40];
			// getInt throws JSONException when the key is absent or its value cannot be converted
			// to an int.
			return this.json.getInt(decode(53, start, start & 0x77));
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[11], ENCODED[7], ENCODED[7]) + e.getMessage());
		}
	}
	
	public void setAppVersion(Integer appVersion) {
		try {
			int start = -ENCODED[40];
			this.json.put(decode(53, start, start & 0x77), appVersion);
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[11], ENCODED[7], ENCODED[7]) + e.getMessage());
		}
	}
	
	public Integer getTarifVersion() {
		try {
			return this.json.getInt(decode(36, 47, seed & 0x3e));
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[11], ENCODED[7], ENCODED[7]) + e.getMessage());
		}
	}
	
	public void setTarifVersion(Integer tarifVersion) {
		try {
			this.json.put(decode(36, 47, seed & 0x3e), tarifVersion);
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[11], ENCODED[7], ENCODED[7]) + e.getMessage());
		}
	}
	
	public Integer getMandant() {
		try {
			return this.json.getInt(decode(47, ENCODED[30], 23));
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[11], ENCODED[7], ENCODED[7]) + e.getMessage());
		}
	}
	
	public void setMandant(Integer mandant) {
		try {
			this.json.put(decode(47, ENCODED[30], 23), mandant);
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[11], ENCODED[7], ENCODED[7]) + e.getMessage());
		}
	}
	
	public String getUserToken() {
		try {
			return this.json.getString(decode(ENCODED[19], -ENCODED[34], -ENCODED[38]));
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[11], ENCODED[7], ENCODED[7]) + e.getMessage());
		}
	}
	
	public void setUserToken(String userToken) {
		try {
			this.json.put(decode(ENCODED[19], -ENCODED[34], -ENCODED[38]), userToken);
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[11], ENCODED[7], ENCODED[7]) + e.getMessage());
		}
	}

	// Rebuilds an interned string from the encoded table.
	private static String decode(int offset, int start, int lengthBase) {
		byte[] data = ENCODED;
		// The result is 30 - lengthBase bytes long, so a lengthBase of 20 gives 10 bytes.
		int length = 30 - lengthBase;
		int index = offset + 4;
		int out = 0;
		int value = start + 69;
		byte[] result = new byte[length];
		if (data == null) {
			value = index + length + 2;
		}
		while (true) {
			index++;
			// The first byte is start + 69; each later one adds the table entry at the
			// just-advanced index plus 2, so the steps begin at entry offset + 5.
			result[out++] = (byte) value;
			if (out == length) {
				// With a high byte of 0 this constructor turns each byte into the char of its
				// unsigned value; intern returns the shared canonical copy.
				return new String(result, 0).intern();
			}
			value = value + data[index] + 2;
		}
	}
}
