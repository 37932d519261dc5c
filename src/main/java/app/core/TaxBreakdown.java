/*
 * Wraps a JSONObject holding a total, a percentage and a tax amount, with typed getters and
 * setters. Each accessor rebuilds its key through decode and interns it, using the same arguments
 * in the getter and setter of a pair. A JSONException from either side is rethrown as a
 * RuntimeException with a rebuilt prefix before the original message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxBreakdown {
	private final JSONObject json;
	
	private static final String TOTAL_KEY = "total";
	private static final String PERCENT_KEY = "percent";
	private static final String TAX_KEY = "tax";
	private static final byte[] ENCODED = { 15, 114, 54, -82, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 21, -21, 13, -11, 17, 0, -7, -4, 7, -3, 21, -9 };
	private static int seed = 187;
	
	public TaxBreakdown() {
		this(new JSONObject());
	}
	
	public TaxBreakdown(JSONObject json) {
		// Stores the given object without copying, so getJson and the caller share one instance.
		this.json = json;
	}
	
	public TaxBreakdown(Integer total, Float percent, Integer tax) {
		// The fresh JSONObject must exist before the three setters run.
		this();
		setTotal(total);
		setPercent(percent);
		setTax(tax);
	}
	
	public JSONObject getJson() {
		return this.json;
	}
	
	public Integer getTotal() {
		try {
			return this.json.getInt(decode(36, 47, seed & 0x5d).intern());
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[7], ENCODED[16], ENCODED[16]).intern() + e.getMessage());
		}
	}
	
	public void setTotal(Integer total) {
		try {
			this.json.put(decode(36, 47, seed & 0x5d).intern(), total);
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[7], ENCODED[16], ENCODED[16]).intern() + e.getMessage());
		}
	}
	
	public Float getPercent() {
		try {
			// The number is read as a double and narrowed to float, so a value stored with more
			// precision than a float holds comes back rounded.
			return new Double(this.json.getDouble(decode(30, -ENCODED[4], 23).intern())).floatValue();
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[7], ENCODED[16], ENCODED[16]).intern() + e.getMessage());
		}
	}
	
	public void setPercent(Float percent) {
		try {
			this.json.put(decode(30, -ENCODED[4], 23).intern(), percent);
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[7], ENCODED[16], ENCODED[16]).intern() + e.getMessage());
		}
	}
	
	public Integer getTax() {
		try {
			return this.json.getInt(decode(ENCODED[32], ENCODED[26] - 1, seed & 0x5f).intern());
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[7], ENCODED[16], ENCODED[16]).intern() + e.getMessage());
		}
	}
	
	public void setTax(Integer tax) {
		try {
			this.json.put(decode(ENCODED[32], ENCODED[26] - 1, seed & 0x5f).intern(), tax);
		} catch (JSONException e) {
			throw new RuntimeException(decode(ENCODED[7], ENCODED[16], ENCODED[16]).intern() + e.getMessage());
		}
	}

	// Rebuilds a string from the encoded table.
	private static String decode(int offset, int start, int lengthBase) {
		int value = start + 69;
		// Length is 30 - lengthBase and the first byte is start + 69; unlike the ClientSession
		// table, each later byte subtracts the entry at the advanced index and adds 2, starting at
		// entry offset + 5.
		int length = 30 - lengthBase;
		byte[] data = ENCODED;
		int out = 0;
		int index = offset + 4;
		byte[] result = new byte[length];
		int last = length - 1;
		if (data == null) {
			value = last + -index + 2;
		}
		while (true) {
			index++;
			result[out] = (byte) value;
			if (out == last) {
				// The string is not interned here; every caller interns the result itself.
				return new String(result, 0);
			}
			out++;
			value = value + -data[index] + 2;
		}
	}
}
