/*
 * Wraps a JSONObject as a log entry with four fields: message, time, class info and log level.
 * Each getter and setter reads or writes one key of the wrapped object, with the key text produced
 * by decodeString, and turns any JSONException into a RuntimeException. The object passed in, or
 * the one created, is kept by reference, so getJson and the accessors always see the same state.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEntry2 {

	private static final String messageKey = "message";

	private static final String timeKey = "time";

	private static final String classInfoKey = "classinfo";

	private static final String logLevelKey = "loglevel";
	
	private final JSONObject json;

	public LogEntry2() {
		// Starts with an empty object, so every getter throws until its field has been set.
		this(new JSONObject());
	}

	public LogEntry2(JSONObject json) {
		// Keeps the given object itself, so changes made to it elsewhere show up in the getters.
		this.json = json;
	}

	/**
	 * Creates a new LogEntry that will serialize its fields into a JSONObject
	 */
	public LogEntry2(String message, Double time, String classInfo, Integer logLevel) {
		// Chaining to the no-argument constructor first creates json, which every setter below
		// writes into.
		this();
		setMessage(message);
		setTime(time);
		setClassInfo(classInfo);
		setLogLevel(logLevel);
	}

	/**
	 * @return this LogEntry2's JSONObject
	 */
	public JSONObject getJson() {
		return json;
	}

	public String getMessage() {
		try {
			// getString throws JSONException when the key is absent, which surfaces here as a
			// RuntimeException carrying the JSON error message.
			return json.getString(decodeString(-decodeTable[37], 0x17, ((int) decodeTable[39])));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(decodeTable[31], decodeTable[31], (decodeTable[31] | 0x23)).intern() + e.getMessage());
		}
	}

	public void setMessage(String message) {
		try {
			// Passing a null message removes the key instead of storing a value.
			json.put(decodeString(-decodeTable[37], 0x17, ((int) decodeTable[39])), message);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(decodeTable[31], decodeTable[31], (decodeTable[31] | 0x23)).intern() + e.getMessage());
		}
	}

	public Double getTime() {
		try {
			// getDouble accepts numbers and numeric strings; any other value, or a missing key,
			// ends in a RuntimeException.
			return json.getDouble(decodeString((decodeTable[41] - 1), 0x1a, ((int) decodeTable[31])));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(decodeTable[31], decodeTable[31], (decodeTable[31] | 0x23)).intern() + e.getMessage());
		}
	}

	public void setTime(Double time) {
		try {
			// A boxed Double goes through the put(String, Object) overload, so a null time removes
			// the key rather than failing on unboxing.
			json.put(decodeString((decodeTable[41] - 1), 0x1a, ((int) decodeTable[31])), time);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(decodeTable[31], decodeTable[31], (decodeTable[31] | 0x23)).intern() + e.getMessage());
		}
	}

	public String getClassInfo() {
		try {
			// Part of the key is derived from the static keysi, so changing keysi changes the key
			// used both here and in setClassInfo.
			return json.getString(decodeString((keysi >>> 2), ((int) decodeTable[45]), 0x32));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(decodeTable[31], decodeTable[31], (decodeTable[31] | 0x23)).intern() + e.getMessage());
		}
	}

	public void setClassInfo(String classInfo) {
		try {
			json.put(decodeString((keysi >>> 2), ((int) decodeTable[45]), 0x32), classInfo);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(decodeTable[31], decodeTable[31], (decodeTable[31] | 0x23)).intern() + e.getMessage());
		}
	}

	public Integer getLogLevel() {
		try {
			// getInt throws when the key is missing or its value cannot be read as a number.
			return json.getInt(decodeString(0x27, (decodeTable[45] + 1), (decodeTable[46] + 1)));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(decodeTable[31], decodeTable[31], (decodeTable[31] | 0x23)).intern() + e.getMessage());
		}
	}
	

	public void setLogLevel(Integer logLevel) {
		try {
			// The Integer is stored as an Object, so a null log level removes the key.
			json.put(decodeString(0x27, (decodeTable[45] + 1), (decodeTable[46] + 1)), logLevel);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(decodeTable[31], decodeTable[31], (decodeTable[31] | 0x23)).intern() + e.getMessage());
		}
	}
	
	
	private static int keysi = 121;

	private static final byte[] decodeTable = { 109, 2, 99, 82, -7, 13, -16, 2,
		12, -3, 10, -7, -1, 10, -3, 9, -15, 19, -5,
		-43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71,
		-63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3,
		48, -66, 5, -17, 21, 41, 28, 10, -12, 2,
		20, -4, 4, 13, -2, 10 };
	
	// decodes an obfuscated string from decodeTable
	private static String decodeString(int keyOffset, int lengthOffset, int indexOffset) {
		// Builds size = 30 - lengthOffset bytes: the first byte is keyOffset + 69, and each later
		// byte is the previous one minus the next table entry plus 2; the result is interned.
		int index = 53 - indexOffset;
		byte[] table = decodeTable;
		int size = 30 - lengthOffset;
		int key = keyOffset + 69;
		int count = 0;
		byte[] result = new byte[size];
		if (table == null) {
			key = key + -size + 2;
		}
		do {
			result[count] = (byte) key;
			if (++count == size) {
				return new String(result, 0).intern();
			}
			key = key + -table[++index] + 2;
		} while (true);
	}

}
