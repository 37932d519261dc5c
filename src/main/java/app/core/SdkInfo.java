/*
 * Holds the SDK's build constants as public static finals: build type, debug flag, flavor, log
 * tag, package name and version fields. It also has a private decodeString and the table that
 * method reads.
 */
package app.core;

public final class SdkInfo {
	public static final String BLANK = "";
	public static final String BUILD_DATE = "01/26/2016 13:29:44 -0600";
	public static final String BUILD_TYPE = "release";
	public static final boolean DEBUG = false;
	public static final String EMPTY = "";
	public static final String COMMIT_HASH = "d448e369f56ff7e91802e1ccdcc035a87435f5d7";
	public static final String FLAVOR = "general";
	/**
	 * Tag string for log output.
	 */
	public static final String LOG_TAG = "PayPal-Android-SDK";
	public static final String PACKAGE_NAME = "com.paypal.android.sdk.payments";
	public static final String VERSION_NAME = "2.13.1";
	public static final int VERSION_CODE = -1;
	/**
	 * Delta table read by decodeString.
	 */
	private static final byte[] ENCODED_TABLE = {73, 125, 57, 93, -7, 0, -1, -8, 0, -16, 4, -10, -7, 15, -17, -51, -3, 1, 42, -53, 0, 0, 42, -52, -2, 45, -3, -50, 43, -47, -11, 4, -11, -1,
			48, -55, 47, -3, -2, -4, -3, -54, 0, -1, 41, -44, -4, -6, -4, -1, 46, -52, 44, -48, -2, -5, 0, 1, -10, 0, -5, -2, 2, -25, 14, -1, 4, -11, 4, -2, -9, -3, -23, 10, 0, 3, -9, -3, 14,
			21, -44, 14, 8, -66, 17, 42, -13, 11, -6, -9, -8, -58, 35, -18, 4, 9, -5, -66, 63, -18, 21, -12, -18, 8, -65, 48, 10, -13, 11, -6, -9, -8, -57, 66, -18, 4, -64, 63, -18, 21, -15,
			-11, 6, 3, -4, -5, 6, -12, 10, -20, 8};
	private static int seed = 252;

	/**
	 * Builds length + 6 bytes. The first byte is mix + 48, and each later byte adds the table
	 * entry plus 3, reading from seed + 4 onward; the result is interned.
	 */
	private static String decodeString(int length, int mix, int seed) {
		int index = 0;
		int position = seed + 4;
		int value = mix + 48;
		byte[] data = ENCODED_TABLE;
		int size = length + 6;
		byte[] out = new byte[size];
		int last = size - 1;
		if (data == null) {
			value = position + value + 3;
			position++;
		}
		while (true) {
			out[index] = (byte) value;
			if (index == last) {
				return new String(out, 0).intern();
			}
			byte b = data[position];
			index++;
			value = value + b + 3;
			position++;
		}
	}
}
