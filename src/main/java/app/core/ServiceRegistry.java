/*
 * Holds one static HashMap from string keys to service objects, shared by every caller. putService
 * replaces any entry with the same key, getService returns null for an unknown key, and removing
 * an absent key does nothing.
 */
package app.core;

import com.paypal.android.sdk.payments.PayPalService;

import java.util.HashMap;
import java.util.Map;

public final class ServiceRegistry {
	private static final byte[] encodedData = {66, -73, 111, 77, 9, -82, 13, -15, -1, 3, 4, -5, 83, -51, -33, 2, 9, -5, 7, 45, 14, -15, 40, -35, 8, -2, -5, 45, -34, 0, -2, -14, 0, 31, -27, 4, 6, -9, 70, 2, -15, 40, -35, 8, -2, -5, 45, -34, 0, -2, -14, 0, 31, -27, 4, 6, -9, 70};
	private static int lookupSeed = 34;
	private static final String TAG = PayPalService.class.getSimpleName();
	/**
	 * A plain HashMap with no locking, so callers on several threads must coordinate among
	 * themselves.
	 */
	private static Map services = new HashMap();

	public static com.paypal.android.sdk.ea getService(String key) {
		com.paypal.android.sdk.ea service = (com.paypal.android.sdk.ea) services.get(key);
		// getService returns the looked-up service whether or not this message is built.
		new StringBuilder(decodeString(encodedData[29], encodedData[29] | 0x13, encodedData[6] - 1)).append(key).append(decodeString(-encodedData[23], 16, 74)).append(service);
		return service;
	}

	// Decodes a string stored in encodedData.
	private static String decodeString(int offsetSeed, int lengthSeed, int valueSeed) {
		// Returns lengthSeed + 1 characters: the first comes from valueSeed, and each later one
		// subtracts the next encodedData entry from the previous value.
		int size = lengthSeed + 1;
		int value = 115 - valueSeed;
		byte[] data = encodedData;
		int index = 39 - offsetSeed;
		int pos = 0;
		byte[] out = new byte[size];
		if (data == null) {
			value = size + -index;
			index++;
		}
		while (true) {
			out[pos++] = (byte) value;
			if (pos == size) {
				return new String(out, 0).intern();
			}
			value += -data[index];
			index++;
		}
	}

	public static void putService(com.paypal.android.sdk.ea service, String key) {
		services.put(key, service);
		new StringBuilder(decodeString(19, 19, encodedData[29])).append(service).append(decodeString(-encodedData[23], encodedData[29], 71 | encodedData[29])).append(key).append(decodeString(-encodedData[23], encodedData[29], 74 | encodedData[29]));
	}

	public static void removeService(String key) {
		services.remove(key);
	}
}
