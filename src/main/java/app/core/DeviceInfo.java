package app.core;

import android.os.Build;

/**
 * Static fields filled once at class load. osVersion and deviceModel come directly from
 * android.os.Build.
 */
public final class DeviceInfo {
	private static final byte[] encodedBytes = { 48, -75, 57, -75, 14, 29, 9, 13, 23, -29, 26, 2, 19, 22, 21 };
	private static int seed = 45;
	public static String deviceModel;
	public static String osFamily;
	public static String osTag;
	public static String osVersion;
	static {
		osFamily = decode(0, 0, 0).intern();
		// seed & 3 gives the same value, in the range 0..3, for all three arguments. With seed 45
		// that value is 1.
		osTag = decode(seed & 3, seed & 3, seed & 3).intern();
		osVersion = Build.VERSION.RELEASE;
		deviceModel = Build.MODEL;
	}

	// Rebuilds an obfuscated string from the encoded bytes.
	private static String decode(int lengthSeed, int valueSeed, int positionSeed) {
		// The length is 7-lengthSeed, so lengthSeed must stay below 7 or the first write fails.
		// position starts at 8-5*positionSeed and advances before each read.
		int length = 7 - lengthSeed;
		byte[] table = encodedBytes;
		int value = valueSeed * 44 + 65;
		int position = 8 - positionSeed * 5;
		byte[] decoded = new byte[length];
		int index = 0;
		if (table == null) {
			value = length + -position + 16;
		}
		do {
			int current = value;
			decoded[index] = (byte) current;
			if (++index == length) {
				return new String(decoded, 0);
			}
			position++;
			value = current + -table[position] + 16;
		} while (true);
	}
}
