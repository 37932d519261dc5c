/*
 * Holds the two authority strings as public constants; LoggingContentProvider reads one static
 * field of this class reflectively, by a decoded name. A private decoder with its own byte table
 * sits alongside them.
 */
package com.cyviria.app.data;

public class CyviriaContentProviderAuthority
{
	public static final String AUTHORITY = "com.cyviria.luxht.lib.ticketprovider";
	public static final String AUTHORITY_LOG = "com.cyviria.android.logging.provider";
	private static final byte[] encodedBytes = new byte[]{47, -22, 124, -100, 12, -2, -63, 58, 1, -2, 1, 9, -67, 51, 13, -10, 14, -3, -6, -5, -54, 62, 3, -8, 0, 2, 5, -7, -57, 66, 2, -3, 7, -13, -5, 1, 13, 12, -2, -63, 58, 1, -2, 1, 9, -67, 62, 9, 3, -16, 12, -70, 62, -3, -7, -52, 70, -11, -6, 8, -6, 15, -4, 2, -3, 7, -13, -5, 1, 13};
	private static int seed = 116;
	/**
	 * Yields 34 - 2 * lengthKey chars. It starts at startKey * 2 + 99 and adds bytes from index
	 * offsetKey * 33 + 4 onward with no extra offset, so lengthKey 15 gives four chars.
	 */
	private static String decode(final int lengthKey, final int startKey, final int offsetKey) {
		int position = offsetKey * 33 + 4;
		int value = startKey * 2 + 99;
		int index = 0;
		final int length = 34 - lengthKey * 2;
		final byte[] bytes = encodedBytes;
		final byte[] array = new byte[length];
		if (bytes == null) {
			value = position + value;
			position++;
		}
		while (true) {
			array[index] = (byte)value;
			if (++index == length) {
				break;
			}
			final byte b = bytes[position];
			++position;
			value += b;
		}
		return new String(array, 0);
	}

}
