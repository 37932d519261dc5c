/*
 * Parses and formats dates. Formatting and the first parse attempt use a per-thread ISO format,
 * and parsing falls back to fifteen patterns built once in the static initialiser from a byte
 * table. The fallback formats are created lazily and shared across threads, so all use of them
 * happens under a lock on the pattern array. Initialisation order matters: the byte table and
 * offset must be set before the static block runs, and the format array is sized from the pattern
 * array afterwards.
 */
package app.core;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({ "UnusedDeclaration", "WeakerAccess" })
public final class DateUtils
{
	public static final long MAX_TIMESTAMP = 253402300799999L; // 9999/12/31 23:59:59.999 GMT

	private static final byte[] ENCODED_DATA = { (byte) 0x6B, (byte) 0x1E, (byte) 0x76, (byte) 0x99, (byte) 0x00,(byte) 0x00, (byte) 0x25, (byte) 0xBC, (byte) 0x00, (byte) 0x37, (byte) 0xE0, (byte) 0x00, (byte) 0x00,(byte) 0x20, (byte) 0xB4, (byte) 0x00, (byte) 0x59, (byte) 0xD8, (byte) 0x00, (byte) 0x0E, (byte) 0xCD,(byte) 0x00, (byte) 0x33, (byte) 0xC7, (byte) 0x00, (byte) 0x53, (byte) 0xA6, (byte) 0x00, (byte) 0x00,(byte) 0x25, (byte) 0xBC, (byte) 0x00, (byte) 0x37, (byte) 0xE0, (byte) 0x00, (byte) 0x00, (byte) 0x20,(byte) 0xB4, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x59, (byte) 0xD8, (byte) 0x00,(byte) 0x1B, (byte) 0xC0, (byte) 0x00, (byte) 0x40, (byte) 0xBA, (byte) 0x00, (byte) 0x53, (byte) 0xA6,(byte) 0x00, (byte) 0x00, (byte) 0x25, (byte) 0xD3, (byte) 0x00, (byte) 0x00, (byte) 0x2D, (byte) 0xBC,(byte) 0x44, (byte) 0xD8, (byte) 0x00, (byte) 0x0E, (byte) 0xCD, (byte) 0x00, (byte) 0x33, (byte) 0xC7,(byte) 0x00, (byte) 0x53, (byte) 0xA7, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,(byte) 0x00, (byte) 0x19, (byte) 0x0C, (byte) 0xBC, (byte) 0x00, (byte) 0x37, (byte) 0xE0, (byte) 0x00,(byte) 0x00, (byte) 0x20, (byte) 0xB4, (byte) 0x00, (byte) 0x59, (byte) 0xD8, (byte) 0x00, (byte) 0x0E,(byte) 0xCD, (byte) 0x00, (byte) 0x33, (byte) 0xC7, (byte) 0x00, (byte) 0x53, (byte) 0xA6, (byte) 0x00,(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x19, (byte) 0x0C, (byte) 0xBC, (byte) 0x00, (byte) 0x37,(byte) 0xE0, (byte) 0x00, (byte) 0x00, (byte) 0x20, (byte) 0xB4, (byte) 0x00, (byte) 0x00, (byte) 0x00,(byte) 0x59, (byte) 0xD8, (byte) 0x00, (byte) 0x0E, (byte) 0xCD, (byte) 0x00, (byte) 0x33, (byte) 0xC7,(byte) 0x00, (byte) 0x53, (byte) 0xA6, (byte) 0x00, (byte) 0x00, (byte) 0x25, (byte) 0xD3, (byte) 0x00,(byte) 0x00, (byte) 0x2D, (byte) 0xBC, (byte) 0x44, (byte) 0xA7, (byte) 0x00, (byte) 0x00, (byte) 0x00,(byte) 0x59, (byte) 0xD8, (byte) 0x00, (byte) 0x0E, (byte) 0xCD, (byte) 0x00, (byte) 0x33, (byte) 0xC7,(byte) 0x00, (byte) 0x53, (byte) 0xA6, (byte) 0x00, (byte) 0x00, (byte) 0x25, (byte) 0xBC, (byte) 0x00,(byte) 0x44, (byte) 0xD3, (byte) 0x00, (byte) 0x00, (byte) 0x2D, (byte) 0xA7, (byte) 0x00, (byte) 0x59,(byte) 0xD8, (byte) 0x00, (byte) 0x0E, (byte) 0xCD, (byte) 0x00, (byte) 0x33, (byte) 0xC7, (byte) 0x00,(byte) 0x53, (byte) 0xA6, (byte) 0x00, (byte) 0x00, (byte) 0x19, (byte) 0x0C, (byte) 0xBC, (byte) 0x00,(byte) 0x44, (byte) 0xD3, (byte) 0x00, (byte) 0x00, (byte) 0x2D, (byte) 0xA7, (byte) 0x00, (byte) 0x00,(byte) 0x00, (byte) 0x59, (byte) 0xD8, (byte) 0x00, (byte) 0x0E, (byte) 0xCD, (byte) 0x00, (byte) 0x33,(byte) 0xC7, (byte) 0x00, (byte) 0x53, (byte) 0xA6, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,(byte) 0x25, (byte) 0xBC, (byte) 0x00, (byte) 0x37, (byte) 0xE0, (byte) 0x00, (byte) 0x00, (byte) 0x20,(byte) 0xB4, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x59, (byte) 0xD8, (byte) 0x00, (byte) 0x0E,(byte) 0xCD, (byte) 0x00, (byte) 0x33, (byte) 0xC7, (byte) 0x00, (byte) 0x53, (byte) 0xA6, (byte) 0x00,(byte) 0x00, (byte) 0x19, (byte) 0x0C, (byte) 0xBC, (byte) 0x00, (byte) 0x37, (byte) 0xE0, (byte) 0x00,(byte) 0x00, (byte) 0x20, (byte) 0xB4, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x59, (byte) 0xD8,(byte) 0x00, (byte) 0x1B, (byte) 0xC0, (byte) 0x00, (byte) 0x40, (byte) 0xBA, (byte) 0x00, (byte) 0x53,(byte) 0xA6, (byte) 0x00, (byte) 0x00, (byte) 0x19, (byte) 0xC8, (byte) 0x00, (byte) 0x37, (byte) 0xE0,(byte) 0x00, (byte) 0x00, (byte) 0x20, (byte) 0xB4, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x59,(byte) 0xD8, (byte) 0x00, (byte) 0x0E, (byte) 0xCD, (byte) 0x00, (byte) 0x33, (byte) 0xC7, (byte) 0x00,(byte) 0x53, (byte) 0xA6, (byte) 0x00, (byte) 0x00, (byte) 0x25, (byte) 0xBC, (byte) 0x00, (byte) 0x44,(byte) 0xD3, (byte) 0x00, (byte) 0x00, (byte) 0x2D, (byte) 0xA7, (byte) 0x00, (byte) 0x00, (byte) 0x00,(byte) 0x59, (byte) 0xD8, (byte) 0x00, (byte) 0x0E, (byte) 0xCD, (byte) 0x00, (byte) 0x33, (byte) 0xC7,(byte) 0x00, (byte) 0x53, (byte) 0xA6, (byte) 0x00, (byte) 0x00, (byte) 0x19, (byte) 0xC8, (byte) 0x00,(byte) 0x37, (byte) 0xE0, (byte) 0x00, (byte) 0x00, (byte) 0x20, (byte) 0xB4, (byte) 0x00, (byte) 0x59,(byte) 0xD8, (byte) 0x00, (byte) 0x0E, (byte) 0xCD, (byte) 0x00, (byte) 0x33, (byte) 0xC7, (byte) 0x00,(byte) 0x53, (byte) 0xA6, (byte) 0x00, (byte) 0x00, (byte) 0x19, (byte) 0x0C, (byte) 0xBC, (byte) 0x00,(byte) 0x44, (byte) 0xD3, (byte) 0x00, (byte) 0x00, (byte) 0x2D, (byte) 0xA7, (byte) 0x00, (byte) 0x59,(byte) 0xD8, (byte) 0x00, (byte) 0x0E, (byte) 0xCD, (byte) 0x00, (byte) 0x33, (byte) 0xC7, (byte) 0x00,(byte) 0x53, (byte) 0xA6, (byte) 0x00, (byte) 0x00, (byte) 0x19, (byte) 0x0C, (byte) 0xBC, (byte) 0x00,(byte) 0x37, (byte) 0xE0, (byte) 0x00, (byte) 0x20, (byte) 0xB4, (byte) 0x00, (byte) 0x00, (byte) 0x00,(byte) 0x59, (byte) 0xD8, (byte) 0x00, (byte) 0x0E, (byte) 0xCD, (byte) 0x00, (byte) 0x33, (byte) 0xC7,(byte) 0x00, (byte) 0x53, (byte) 0xA6 };

	// This field is not final and is read by the static block, so the patterns built there depend
	// on its value at class load. For example, DECODE_OFFSET>>>2 is 5 and DECODE_OFFSET&0xF is 4.
	private static int DECODE_OFFSET = 20;

	// Gives each thread its own format instance, because DateFormat objects hold mutable state
	// while parsing and formatting.
	private static final ThreadLocal<DateFormat> ISO_DATE_FORMAT =
		new DateFormatThreadLocal();

	private static final String[] PARSE_PATTERNS;

	static
	{
		// Each entry is decoded once here and interned. The array order is the order in which
		// parseDate tries the patterns, so the first pattern that matches wins.
		PARSE_PATTERNS = new String[]
		{
			decodeString(0, 169, ENCODED_DATA[4]), // 0
			decodeString(1, 69, ENCODED_DATA[4]), // 1
			decodeString(6, 47, ENCODED_DATA[4]), // 2
			decodeString(2, 96, ENCODED_DATA[4]), // 3
			decodeString(2,222, ENCODED_DATA[4]), // 4
			decodeString(DECODE_OFFSET&0xF,321, ENCODED_DATA[4]), // 5
			decodeString(3, 197, ENCODED_DATA[4]), // 6
			decodeString(3,273, ENCODED_DATA[4]), // 7
			decodeString(3,DECODE_OFFSET+2, ENCODED_DATA[4]), // 8
			decodeString(DECODE_OFFSET>>>2, ENCODED_DATA[4]-1, ENCODED_DATA[4]), // 9
			decodeString(DECODE_OFFSET>>>2, 146, ENCODED_DATA[4]), // 10
			decodeString(DECODE_OFFSET>>>2,298, ENCODED_DATA[4]), // 11
			decodeString(3,248, ENCODED_DATA[4]), // 12
			decodeString(3,345, ENCODED_DATA[4]), // 13
			decodeString(DECODE_OFFSET&0xF,122, ENCODED_DATA[4]), // 14
		};
	}

	// Filled lazily by parseDate. A null slot means the format for that pattern has not been
	// created yet.
	private static final DateFormat[] PARSE_FORMATS = new DateFormat[PARSE_PATTERNS.length];

	// Returns null for an empty string or when no format matches. A null argument throws
	// NullPointerException from length().
	public static Date parseDate( String value )
	{
		if( value.length() == 0 )
			return null;

		ParsePosition pos = new ParsePosition(0);

		// The ISO result counts only if the whole string was consumed. A partial match falls
		// through to the fallback formats.
		Date result = ISO_DATE_FORMAT.get().parse(value, pos);

		// If this didn't match, try some others as well.

		if( pos.getIndex() != value.length() )
		{
			// The lock also covers the parse calls themselves, because the cached SimpleDateFormat
			// objects are shared by every thread.
			synchronized(PARSE_PATTERNS) // guards the lazy creation of the formats
			{
				for( int i = 0; i < PARSE_PATTERNS.length; ++i )
				{
					DateFormat format = PARSE_FORMATS[i];

					if( format == null )
					{
						format = new SimpleDateFormat(PARSE_PATTERNS[i], Locale.US);
						format.setTimeZone(Util.timeZone);
						PARSE_FORMATS[i] = format;
					}

					// One ParsePosition is shared across all attempts, so it is reset before each
					// one.
					pos.setIndex(0);

					result = format.parse(value, pos);

					// Unlike the ISO check, a fallback is accepted if it consumes at least one
					// character, even when trailing text remains.
					if( pos.getIndex() != 0 )
						break;

					result = null;
				}
			}
		}

		return result;
	}

	// Uses the calling thread's own ISO format, so no lock is needed.
	public static String formatDate( Date date )
	{
		return ISO_DATE_FORMAT.get().format(date);
	}
	// Builds a string of 29 - l characters. The first character is 69 - 4k, and each following one
	// subtracts the next table byte, starting at index i + 5 because i is incremented before every
	// read. The cast keeps only the low 8 bits. The two-argument String constructor puts each byte
	// in the low half of a char with a zero high half. The result is interned. Example: l = 4
	// gives 25 characters from indexes i + 5 to i + 28.
	private static String decodeString(int l, int i, int k)
	{
		l = 29 - l;
		i = i + 4;
		k = 69 - k * 4;
		int j = 0;
		byte[]byteArray=new byte[l];
		if (ENCODED_DATA==null) k=l+ -k;
		do {
			++i;
			byteArray[j]=(byte)k;
			if (++j==l) break;
			byte byte2=ENCODED_DATA[i];
			k+= -byte2;
		} while (true);
		return (new String(byteArray,0)).intern();
	}

	// The class has only static helpers, and the private constructor prevents instances.
	private DateUtils()
	{}
}
