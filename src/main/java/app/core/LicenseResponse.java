/*
 * Holds a license reply as a JSONObject and reads or writes its version, status and license
 * fields. Field names and the error-message prefix are rebuilt on each call by decodeString from
 * the LOOKUP table; the status field name also depends on the static key. Every JSONException is
 * rethrown as a RuntimeException carrying that prefix plus the original message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseResponse {

	private static final String STAT_KEY = "stat";
	private static final String LIC_KEY = "lic";
	private static final String SIG_KEY = "sig";
	/**
	 * Same instance that getJson returns, so edits made through either side are seen by the other.
	 */
	private final JSONObject json;

	public LicenseResponse() {
		this(new JSONObject());
	}

	public LicenseResponse(JSONObject json) {
		this.json = json;
	}

	/**
	 * Each setter goes through JSONObject.put with an object value, so a null argument leaves that
	 * field absent and the matching getter then throws.
	 */
	public LicenseResponse(Integer ver, String stat, String lic) {
		this();
		setVersion(ver);
		setStatus(stat);
		setLicense(lic);
	}

	public JSONObject getJson() {
		return json;
	}

	public Integer getVersion() {
		try {
			return json.getInt(decodeString(46, 26, 34).intern());
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(
					LOOKUP[19], LOOKUP[19], LOOKUP[19] | 0x1f).intern())
					.append(e.getMessage()).toString());
		}
	}

	public void setVersion(Integer ver) {
		try {
			json.put(decodeString(46, 26, 34).intern(), ver);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(
					LOOKUP[19], LOOKUP[19], LOOKUP[19] | 0x1f).intern()).append(
					e.getMessage()).toString());
		}
	}

	public String getStatus() {
		try {
			// The field name depends on key, so changing key changes which field is read here and
			// written in setStatus.
			return json.getString(decodeString(key >>> 2,
					27, -LOOKUP[8]).intern());
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(
					LOOKUP[19], LOOKUP[19], LOOKUP[19] | 0x1f).intern()).append(
					e.getMessage()).toString());
		}
	}

	public void setStatus(String stat) {
		try {
			json.put(decodeString(key >>> 2, 27,
					-LOOKUP[8]).intern(), stat);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(
					LOOKUP[19], LOOKUP[19], LOOKUP[19] | 0x1f).intern()).append(
					e.getMessage()).toString());
		}
	}

	public String getLicense() {
		try {
			return json.getString(decodeString(46, 27,
					LOOKUP[19]).intern());
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(
					LOOKUP[19], LOOKUP[19], LOOKUP[19] | 0x1f).intern()).append(
					e.getMessage()).toString());
		}
	}

	public void setLicense(String lic) {
		try {
			json.put(decodeString(46, 27,
					LOOKUP[19]).intern(), lic);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(
					LOOKUP[19], LOOKUP[19], LOOKUP[19] | 0x1f).intern()).append(
					e.getMessage()).toString());
		}
	}

	private final static byte[] LOOKUP = new byte[] { 126, 75, -120, 91, -1,
			-21, 17, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0,
			12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, -5, -8,
			-12, -4 };
	private static int key = 157;

	/**
	 * Writes 69 + valueParam as the first byte, then adds LOOKUP[index] + 2 for each next byte,
	 * with index starting at 38 - indexParam; the result has 30 - sizeParam bytes, each turned
	 * into a char with a zero high byte.
	 */
	private static String decodeString(int valueParam, int sizeParam, int indexParam) {
		int value = 69 + valueParam;
		int size = 30 - sizeParam;
		int resultPosition = 0;
		byte[] data = LOOKUP;
		int index = 37 - indexParam;
		byte[] result = new byte[size];
		if (data == null) {
			value = size + index + 2;
		}
		while (true) {
			result[resultPosition++] = (byte) value;
			index++;
			if (resultPosition == size) {
				break;
			}
			value += data[index] + 2;
		}
		return new String(result, 0);
	}

}
