/*
 * Holds a packed date and a packed time as two 16-bit values, reads and writes them as two
 * consecutive shorts in a ByteBuffer, and unpacks them into a Date or a display string. The date
 * packs a 7-bit year offset from 1990, a 4-bit month and a 5-bit day. The time packs a 5-bit hour,
 * a 6-bit minute and a 5-bit count of two-second steps. toDate and formatDateTime both split bits
 * by zero-padding the binary text to 16 characters.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DosDateTime2 implements Serializable
{
	private static final long serialVersionUID = 4511175280249724661L;
	/**
	 * Boxed and null until set; toDate, formatDateTime, toString and writeTo need both set, since
	 * unboxing null throws NullPointerException.
	 */
	private Integer date;
	private Integer time;

	public DosDateTime2 () { }

	public DosDateTime2 (Integer date, Integer time)
	{
		this.date = date;
		this.time = time;
	}
	
	/**
	 * Date is read before time, matching writeTo's order, and the buffer position advances 4
	 * bytes.
	 */
	public DosDateTime2 (ByteBuffer buffer)
	{
		this.date = UnsignedCodec.unsignedShortToInt (buffer.getShort ());
		this.time = UnsignedCodec.unsignedShortToInt (buffer.getShort ());
	}

	public Integer getDate ()
	{
		return this.date;
	}
	
	public void setDate (Integer date)
	{
		this.date = date;
	}
	
	public Integer getTime ()
	{
		return this.time;
	}
	
	public void setTime (Integer time)
	{
		this.time = time;
	}
	
	/**
	 * shortValue keeps the low 16 bits of each value; date is written before time.
	 */
	public void writeTo (ByteBuffer buffer)
	{
		buffer.putShort (date.shortValue ());
		buffer.putShort (time.shortValue ());
	}

	/**
	 * Prepends '0' until the length is reached; a longer string comes back unchanged, so callers
	 * expect values in 0 to 0xFFFF whose binary text is at most 16 characters.
	 */
	private static String padLeft (String source, int length)
	{
		StringBuffer temp = new StringBuffer (source);
		while (temp.length () < length)
		{
			temp.insert (0, '0');
		}

		return temp.toString ();
	}

	public Date toDate ()
	{
		// The calendar starts at the current time. Every field, milliseconds included, is set
		// below, so nothing of the current time remains.
		GregorianCalendar calendar = new GregorianCalendar ();
		String temp = Integer.toBinaryString (this.date);

		if (temp.length () != 16)
		{
			temp = padLeft (temp, 16);
		}

		// Jahr
		int a = Integer.parseInt (temp.substring (0, 7), 2);
		calendar.set (Calendar.YEAR, a + 1990);

		// Monat
		a = Integer.parseInt (temp.substring (7, 11), 2);
		// Calendar months are zero-based; a stored month of 0 becomes -1, which the lenient
		// GregorianCalendar rolls into December of the previous year.
		calendar.set (Calendar.MONTH, a - 1);

		// Tag
		a = Integer.parseInt (temp.substring (11, 16), 2);
		calendar.set (Calendar.DAY_OF_MONTH, a);
		temp = Integer.toBinaryString (time);
		if (temp.length () != 16)
		{
			temp = padLeft (temp, 16);
		}

		// Stunde
		a = Integer.parseInt (temp.substring (0, 5), 2);
		calendar.set (Calendar.HOUR_OF_DAY, a);

		// Minute
		a = Integer.parseInt (temp.substring (5, 11), 2);
		calendar.set (Calendar.MINUTE, a);

		// Sekunde
		a = Integer.parseInt (temp.substring (11, 16), 2);
		// Only even seconds can be stored; the 5-bit field's maximum of 31 means 62, which the
		// lenient calendar carries into the next minute.
		calendar.set (Calendar.SECOND, a * 2);
		calendar.set (Calendar.MILLISECOND, 0);

		return calendar.getTime ();
	}

	public String formatDateTime ()
	{
		String temporaryString = Integer.toBinaryString (this.date);
		if (temporaryString.length () != 16)
		{
			temporaryString = padLeft (temporaryString, 16);
		}
		
		String yearPart = temporaryString.substring (0, 7);
		String monthPart = temporaryString.substring (7, 11);
		String dayPart = temporaryString.substring (11, 16);

		int year = Integer.parseInt (yearPart, 2);
		int month = Integer.parseInt (monthPart, 2);
		int day = Integer.parseInt (dayPart, 2);
		// Same year base as toDate; no calendar is involved here, so out-of-range fields print
		// unchanged.
		year += 1990;

		temporaryString = Integer.toBinaryString (time);
		if (temporaryString.length () != 16)
		{
			temporaryString = padLeft (temporaryString, 16);
		}

		String hourPart = temporaryString.substring (0, 5);
		String minutePart = temporaryString.substring (5, 11);
		String secondPart = temporaryString.substring (11, 16);

		int hours = Integer.parseInt (hourPart, 2);
		int minutes = Integer.parseInt (minutePart, 2);
		int seconds = Integer.parseInt (secondPart, 2);

		seconds *= 2;

		// Fields are appended unpadded in the order day, month, year, hour, minute, second: date
		// 0x2A21 with time 0x73CA gives 1, 1, 2011, 14, 30, 20 with a single-character separator
		// between each.
		StringBuilder sb = new StringBuilder ();
		Object temporaryStringLiteral;

		temporaryStringLiteral = decodeString (7, 0, 0);
		sb.append (day);
		temporaryStringLiteral = temporaryStringLiteral.toString ().intern ();
		sb.append (temporaryStringLiteral);
		sb.append (month);
		temporaryStringLiteral = decodeString (7, 0, 0);
		temporaryStringLiteral = temporaryStringLiteral.toString ().intern ();
		sb.append (temporaryStringLiteral);
		sb.append (year);
		temporaryStringLiteral = decodeString (0, 0, 0);
		temporaryStringLiteral = temporaryStringLiteral.toString ().intern ();
		sb.append (temporaryStringLiteral);
		sb.append (hours);
		temporaryStringLiteral = decodeString (13, 0, 0);
		temporaryStringLiteral = temporaryStringLiteral.toString ().intern ();
		sb.append (temporaryStringLiteral);
		sb.append (minutes);
		temporaryStringLiteral = decodeString (13, 0, 0);
		temporaryStringLiteral = temporaryStringLiteral.toString ().intern ();
		sb.append (temporaryStringLiteral);
		sb.append (seconds);
		temporaryStringLiteral = sb.toString ();

		return (String) (temporaryStringLiteral);
	}

	@Override
	public String toString ()
	{
		return formatDateTime ();
	}
	
	private static final byte [] decodeTable = {
		0x2, 0xFFFFFFC9, 0xFFFFFFBB, 0x77, 
	};
	
	private static int seed = 0x69;
	
	
	/**
	 * Yields 1 + 2c bytes starting at 32 + 2a and adds table entries from index 4 + 4b; every call
	 * here passes c = 0, so each result is one character and the table is not read.
	 */
	private static String decodeString (int a, int b, int c)
	{
		int stringBufferSize;
		int encodeTableSkippingIndex;
		int incrementingValue;
		int i;
		byte[] stringbuffer;
		String result;
		
		i = 0;
		encodeTableSkippingIndex = 4;
		encodeTableSkippingIndex = encodeTableSkippingIndex + (b * 4);
		incrementingValue = 32;
		incrementingValue = incrementingValue + (a * 2);
		stringBufferSize = 1;
		stringBufferSize = stringBufferSize + (c * 2);
		stringbuffer = new byte[stringBufferSize];
		stringBufferSize = stringBufferSize - 1;
		
		if (decodeTable == null)
		{
			incrementingValue = incrementingValue + encodeTableSkippingIndex;
			encodeTableSkippingIndex = encodeTableSkippingIndex + 1;
		}
		
		while (true)
		{
			stringbuffer[i] = (byte) incrementingValue;
			if (i == stringBufferSize)
			{
				break;
			}
			i = i + 1;
			incrementingValue = incrementingValue + decodeTable[encodeTableSkippingIndex];
			encodeTableSkippingIndex = encodeTableSkippingIndex + 1;
		}
		result = new String(stringbuffer, 0);
		
		return result;
	}
}
