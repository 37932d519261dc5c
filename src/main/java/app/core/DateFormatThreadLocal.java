/*
 * Gives each thread its own strict SimpleDateFormat in US locale and the shared Util time zone, so
 * no instance is ever used by two threads at once. The pattern text is built by decodeString from
 * STRING_TABLE.
 */
package app.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class DateFormatThreadLocal extends ThreadLocal {
	
	private static final byte[] STRING_TABLE = new byte[]{
		90,116,108,119,0,0,(byte)231,
		(byte)244,68,0,(byte)188,45,0,0,
		(byte)211,89,0,0,0,(byte)167,40,
		0,(byte)242,51,0,(byte)205,57,
		0,(byte)173,7,32,6,7,(byte)211
	};
	
	private static int decodeSeed = 206;
	
    /**
     * Builds a string byte by byte: the first byte is the starting key, and each later byte adds
     * the next STRING_TABLE entry to the running key.
     */
    private static String decodeString(int parm1, int parm2, int parm3) {

		byte[] res = new byte[31-parm3*2];
		int key = 69+parm2*2;
		int s = 0;
		int e = 3-parm1*4;

		if (STRING_TABLE==null) key = res.length+e;
		while (true) {
			res[s++] = (byte)key;

			if (s == res.length) return new String(res, 0);
			e++;
			key += STRING_TABLE[e];
		}
	}


	@Override
	protected Object initialValue() {
	    // ThreadLocal calls this once per thread, on that thread's first get().
	    return createDateFormat();
	}

	protected DateFormat createDateFormat() {
		byte t;
	    SimpleDateFormat sdf =
	        new SimpleDateFormat(decodeString(t=STRING_TABLE[4],t,t).intern(), Locale.US);
	    // Strict parsing rejects out-of-range fields, such as a thirteenth month, instead of
	    // rolling them over.
	    sdf.setLenient(false);
	    sdf.setTimeZone(Util.timeZone);
	    return sdf;
	  }
	}
