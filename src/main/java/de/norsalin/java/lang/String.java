package de.norsalin.java.lang;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Vector;

public class String {

	/**
	 * Decodes an application/x-www-form-urlencoded string using a specific
	 * character set.
	 * 
	 * @param encoded
	 *            String to decode
	 * @param charset
	 *            character set to use
	 *
	 * @return decoded String, or, if an UnsupportedEncodingException occurred,
	 *         the input string.
	 */
	public static java.lang.String decode(java.lang.String encoded,
			java.lang.String charset) {
		try {
			// An unknown charset returns the input unchanged, so callers cannot tell failure from
			// text that needed no decoding. Malformed escapes throw IllegalArgumentException,
			// which is not caught.
			return URLDecoder.decode(encoded, charset);
		} catch (UnsupportedEncodingException e) {
			return encoded;
		}
	}

	/**
	 * Decodes each application/x-www-form-urlencoded element of a Vector in
	 * place, using a specific character set.
	 * 
	 * @param encodedElements
	 *            Vector of String to decode
	 * @param charset
	 *            character set to use
	 */
	public static void decode(Vector<java.lang.String> encodedElements,
			java.lang.String charset) {
		if (encodedElements == null) {
			return;
		}

		for (int i = 0; i < encodedElements.size(); i++) {
			// Elements are replaced in place, so the Vector keeps its size and order.
			encodedElements.set(i, decode(encodedElements.get(i), charset));
		}
	}
}
