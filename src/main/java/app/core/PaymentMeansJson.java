/*
 * Wraps a JSONObject that holds a list of payment cards and a count, using keys built by
 * decodeString. getPaymentMeans accepts the list either as an array or as a single object, while
 * setPaymentMeans always writes an array. JSON errors in every accessor are rethrown as
 * RuntimeException, with a decoded prefix added to the message.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMeansJson {
	/**
	 * Delta table read by decodeString; the accessors also take their decodeString arguments from
	 * it.
	 */
	private static final byte[] ENCODED_TABLE = {77, 2, 110, 18, 17, -22, 14, 10, -7, -4, 9, 10, 6, -11, -3, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3,
			48, -66, 5, -17, 21, 41, 28, -10, -4, 9, -4};
	private static final String KEY_COUNT = "count";
	private static final String KEY_PAYMENT_MEANS = "paymentmeans";
	private static int seed = 163;
	/**
	 * The same object is returned by getJson, so changes made through this wrapper and through the
	 * returned object are visible to both.
	 */
	private final JSONObject json;

	public PaymentMeansJson() {
		this(new JSONObject());
	}

	public PaymentMeansJson(JSONObject json) {
		this.json = json;
	}

	/**
	 * Starts from an empty object, then writes the list and the count into it.
	 */
	public PaymentMeansJson(Collection<PaymentCard> paymentMeans, Integer count) {
		this();
		setPaymentMeans(paymentMeans);
		setCount(count);
	}

	public JSONObject getJson() {
		return this.json;
	}

	public Collection<PaymentCard> getPaymentMeans() {
		try {
			Collection<PaymentCard> paymentMeans = new ArrayList();
			// A missing key yields an empty list rather than an error.
			if (this.json.has(decodeString(-ENCODED_TABLE[33], ENCODED_TABLE[27], -ENCODED_TABLE[8]).intern())) {
				int i;
				JSONArray array = this.json.optJSONArray(decodeString(-ENCODED_TABLE[33], ENCODED_TABLE[27], -ENCODED_TABLE[8]).intern());
				// optJSONArray returns null when the value is not an array; the value is then read
				// as one object and wrapped in a one-element list.
				if (array != null) {
					for (i = 0; i < array.length(); i++) {
						paymentMeans.add(new PaymentCard(array.getJSONObject(i)));
					}
				} else {
					JSONObject obj = this.json.optJSONObject(decodeString(-ENCODED_TABLE[33], ENCODED_TABLE[27], -ENCODED_TABLE[8]).intern());
					paymentMeans.add(new PaymentCard(obj));
				}
			}
			return paymentMeans;
		} catch (JSONException e) {
			// Unlike the other accessors, this one keeps the JSONException as the cause.
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_TABLE[43] + 1, -ENCODED_TABLE[15], 25).intern()).append(e.getMessage()).toString(), e);
		}
	}

	public void setPaymentMeans(Collection<PaymentCard> paymentMeans) {
		try {
			JSONArray array = new JSONArray();
			for (PaymentCard paymentCard : paymentMeans) {
				array.put(paymentCard.getJson());
			}
			// Replaces any previous value with a new array, so a value that was stored as a single
			// object becomes an array.
			this.json.put(decodeString(-ENCODED_TABLE[33], ENCODED_TABLE[27], -ENCODED_TABLE[8]).intern(), array);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_TABLE[43] + 1, -ENCODED_TABLE[15], 25).intern()).append(e.getMessage()).toString());
		}
	}

	public Integer getCount() {
		try {
			byte b = ENCODED_TABLE[27];
			// getInt throws when the key is missing or its value cannot be read as an int, and
			// that surfaces here as a RuntimeException.
			return Integer.valueOf(this.json.getInt(decodeString(b, b | 13, ENCODED_TABLE[27]).intern()));
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_TABLE[43] + 1, -ENCODED_TABLE[15], 25).intern()).append(e.getMessage()).toString());
		}
	}

	public void setCount(Integer count) {
		try {
			JSONObject jSONObject = this.json;
			byte b = ENCODED_TABLE[27];
			jSONObject.put(decodeString(b, b | 13, ENCODED_TABLE[27]).intern(), count);
		} catch (JSONException e) {
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_TABLE[43] + 1, -ENCODED_TABLE[15], 25).intern()).append(e.getMessage()).toString());
		}
	}

	/**
	 * Builds seed + 5 bytes. The first byte is 112 - mix, and each later byte subtracts the table
	 * entry and adds 2, reading from 44 - length onward.
	 */
	private static String decodeString(int length, int mix, int seed) {
		int index = 0;
		int size = seed + 5;
		int value = 112 - mix;
		byte[] data = ENCODED_TABLE;
		int position = 43 - length;
		byte[] out = new byte[size];
		int last = size - 1;
		if (data == null) {
			value = position + -last + 2;
		}
		while (true) {
			position++;
			out[index] = (byte) value;
			if (index == last) {
				return new String(out, 0);
			}
			byte b = data[position];
			index++;
			value = value + -b + 2;
		}
	}
}
