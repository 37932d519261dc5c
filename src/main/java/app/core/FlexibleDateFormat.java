/*
 * Formats and parses dates in the US locale, using patterns and a time-zone ID that decodeString
 * builds at run time from a byte table. The constructor fixes one pattern and zone on this
 * SimpleDateFormat. The static parseDate builds four patterns and returns the first Date any of
 * them parses, or null.
 */
package app.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FlexibleDateFormat extends SimpleDateFormat {

	private static final long serialVersionUID = 5709634976027470847L;

	public FlexibleDateFormat() {

		// The zone is set after super because SimpleDateFormat has no constructor that takes a
		// TimeZone.
		super(FlexibleDateFormat.decodeString(
				FlexibleDateFormat.encodedData[12], 89,
				FlexibleDateFormat.encodedData[50]), Locale.US);
		this.setTimeZone(TimeZone
				.getTimeZone(FlexibleDateFormat.decodeString(
						FlexibleDateFormat.encodedData[45],
						FlexibleDateFormat.encodedData[45] | 0x14,
						-FlexibleDateFormat.encodedData[54])));
	}

	// Decodes a string from the encoded table
	private static String decodeString(int size, int base, int offset) {
		// Output length is 36 minus size: size 36 leaves an empty array that the first write
		// overruns, and a larger size makes the length negative. The first char is base plus 32,
		// and each later char subtracts the next table byte and adds 1, reading from index 154
		// minus offset onward.
		int length = 36 - size;
		byte abyte1[] = encodedData;
		int index = 153 - offset;
		int pos = 0;
		int value = base + 32;
		byte abyte0[] = new byte[length];
		int last = length - 1;
		if (abyte1 == null) {
			value = index + -last + 1;
		}
		while (true) {
			abyte0[pos] = (byte) value;
			index++;
			if (pos == last) {
				return new String(abyte0, 0).intern();
			}
			pos++;
			value = value + -abyte1[index] + 1;
		}
	}

	public static Date parseDate(String datetime) {
		// Null input returns null without trying any pattern.
		if (datetime == null) {
			return null;
		}
		String as[] = {
				decodeString(encodedData[12], 89, encodedData[50]),
				decodeString(encodedData[14], 89, 25),
				decodeString(encodedData[4],
						encodedData[4] | 0x51, 115),
				decodeString(encodedData[170] - 1, 89, 88) };
		// Order matters because DateFormat.parse(String) may stop before the end of the text, so
		// an earlier pattern that matches a prefix wins; a ParseException only moves on to the
		// next pattern.
		for (int i = 0; i < 4; i++) {
			String fmt = as[i];
			// A fresh lenient formatter is made for each try, and it keeps the JVM default zone,
			// not the one the constructor sets.
			SimpleDateFormat format = new SimpleDateFormat(fmt, Locale.US);
			format.setLenient(true);
			try {
				Date date = format.parse(datetime);
				if (date != null) {
					return date;
				}
			} catch (ParseException parseexception) {
				new StringBuilder(decodeString(
						encodedData[30], encodedData[23], 150)).append(datetime).append(decodeString(encodedData[45], -encodedData[20], 48)).append(parseexception.getMessage())
						.append(decodeString(encodedData[31], encodedData[30], encodedData[30]))
						.append(fmt).append(decodeString(35, -encodedData[20], 88));
			}
		}
		new StringBuilder(decodeString(encodedData[173], -encodedData[33], -encodedData[33] - 2))
				.append(datetime).append(decodeString(35, -encodedData[20], 88));
		return null;
	}

	private static final byte encodedData[] = { 112, -98, -5, 127, 8, -4, -1,
			19, 1, -1, -13, 1, 14, -14, 10, 77, -64, -18, 1, 16, -7, -2, -3,
			85, -83, 6, 80, -79, 16, -16, 0, 15, 70, -67, 4, -18, 16, 70, -6,
			1, 1, 1, 77, -31, 1, 33, -54, 1, 62, -44, 46, -32, 1, 15, -50, 1,
			52, -56, 1, 70, -36, 1, 1, 45, -50, 52, 1, 1, 1, 77, -31, 1, 33,
			-54, 1, 62, -44, 46, -32, 1, 15, -50, 1, 52, -56, 1, 77, -50, 52,
			-11, -5, 10, 9, -9, 72, -76, 85, -79, 16, -16, 0, 15, 70, -6, 2,
			18, -18, 27, 1, 1, 1, 77, -31, 1, 33, -54, 1, 62, -44, 46, -32, 1,
			15, -50, 1, 52, -56, 1, 26, 1, 1, 1, 77, -31, 1, 33, -54, 1, 62,
			-44, 46, -32, 1, 15, -50, 1, 52, -56, 1, 70, -36, 1, 1, -6, -86,
			16, 0, -2, 8, 70, -84, 3, 11, -4, 8, 72, -69, -8, -2, 6, 13, -18,
			59, 20 };
	private static int seed = 199;
	private static final String TAG = (app.core.FlexibleDateFormat.class)
			.getSimpleName();
}
