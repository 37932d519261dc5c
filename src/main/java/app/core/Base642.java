package app.core;

import java.io.UnsupportedEncodingException;

/**
 * Encodes bytes into base64 text with either the standard alphabet (+ and /)
 * or the URL-safe alphabet (- and _), and decodes either flavor back into
 * bytes. Both encoders pad the output with '='.
 */
final class Base642 {
	private Base642() {
	}

	/**
	 * Accepts both alphabets in one pass and skips embedded whitespace. Returns null for any other
	 * character, or when the digits leave a single stray character.
	 */
	public static byte[] decode(String input) {
		int inOffset = 0;
		int inLen = input.length();
		int outOffset = 0;
		// Skip trailing padding and whitespace
		while (inLen > 0) {
			char lastInputChar = input.charAt(inOffset + (inLen - 1));
			if (lastInputChar != '=' && lastInputChar != '\r'
					&& lastInputChar != '\n' && lastInputChar != ' '
					&& lastInputChar != '\t') {
				break;
			}
			inLen--;
		}
		// This is an upper bound of 6 bits per remaining character; for example, 8 characters give
		// 6 bytes. The array is trimmed below if whitespace was skipped.
		byte[] output = new byte[(int) ((long) inLen * 6 / 8)];
		int outBuffer = 0;
		int charCount = 0;
		for (int i = 0; i < inLen; i++) {
			int digitValue = 0;
			char c = input.charAt(inOffset + i);
			if (c >= 'A' && c <= 'Z') {
				// The digits map as follows: 'A'..'Z' to 0..25, 'a'..'z' to 26..51 and '0'..'9' to
				// 52..61.
				digitValue = c - (0x41 - 0);
			} else if (c >= 'a' && c <= 'z') {
				digitValue = c - (('a' - 0) - 0x1a);
			} else if (c >= '0' && c <= '9') {
				digitValue = c - (('0' - 0x34) - 0);
			} else if (c == '+' || c == '-') {
				digitValue = 0x3e;
			} else if (c == '/' || c == '_') {
				digitValue = 0x3f;
			} else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
				continue;
			} else {
				return null;
			}
			// Only the low 24 bits matter. Older bits are shifted out of reach of the byte casts
			// below.
			outBuffer = outBuffer << 6 | (byte) digitValue;
			charCount++;
			if (charCount % 4 == 0) {
				output[outOffset++] = (byte) (outBuffer >> 16);
				output[outOffset++] = (byte) (outBuffer >> 8);
				output[outOffset++] = (byte) outBuffer;
			}
		}
		switch (charCount % 4) {
		case 1:
			// One character of leftover can't ever be produced from valid
			// decoding.
			return null;
		case 2:
			// Emit 8 bits.
			output[outOffset++] = (byte) ((outBuffer << 12) >> 16);
			break;
		case 3:
			// Emit 16 bits.
			outBuffer <<= 6;
			output[outOffset++] = (byte) (outBuffer >> 16);
			output[outOffset++] = (byte) (outBuffer >> 8);
			break;
		default:
		}
		// The array is returned uncopied only when no whitespace shortened the output.
		if (outOffset == output.length) {
			return output;
		} else {
			byte[] temp = new byte[outOffset];
			System.arraycopy(output, 0, temp, 0, outOffset);
			return temp;
		}
	}

	/**
	 * Base64-encode the given byte[] into a String using the standard
	 * alphabet.
	 * 
	 * @param in
	 *            byte[] to be converted
	 * @return string containing base64 characters from the standard alphabet
	 */
	public static String encode(byte[] in) {
		return encodeWithAlphabet(in, standardAlphabet);
	}

	/**
	 * Base64-encode the given byte[] into a String using the URL- and
	 * filesystem-safe alphabet.
	 * 
	 * @param in
	 *            byte[] to be converted
	 * @return string containing base64 characters from the url-safe alphabet
	 */
	public static String encodeUrlSafe(byte[] in) {
		return encodeWithAlphabet(in, urlAlphabet);
	}

	private static String encodeWithAlphabet(byte[] in, byte[] alphabet) {
		// (n + 2) * 4 / 3 is always at least the padded length; for n = 4 it gives 8. Only the
		// first index bytes are used.
		byte[] out = new byte[(in.length + 2) * 4 / 3];
		// Full 3-byte groups first, the remainder is padded below.
		int end = in.length - in.length % 3;
		int index = 0;
		for (int i = 0; i < end; i += 3) {
			out[index++] = alphabet[(in[i] & 0xff) >> 2];
			out[index++] = alphabet[((in[i] & 3) << 4)
					| ((in[i + 1] & 0xff) >> 4)];
			out[index++] = alphabet[((in[i + 1] & 0xf) << 2)
					| ((in[i + 2] & 0xff) >> 6)];
			out[index++] = alphabet[in[i + 2] & 0x3f];
		}
		switch (in.length % 3) {
		case 1:
			out[index++] = alphabet[(in[end] & 0xff) >> 2];
			out[index++] = alphabet[(in[end] & 3) << 4];
			out[index++] = (byte) '=';
			out[index++] = (byte) '=';
			break;
		case 2:
			out[index++] = alphabet[(in[end] & 0xff) >> 2];
			out[index++] = alphabet[((in[end] & 3) << 4)
					| ((in[end + 1] & 0xff) >> 4)];
			out[index++] = alphabet[(in[end + 1] & 0xf) << 2];
			out[index++] = (byte) '=';
			break;
		}
		try {
			// The charset name comes from decodeString. Since the alphabets are fixed, a failure
			// here is treated as impossible.
			return new String(out, 0, index, decodeString(0, 0, 0).intern());
		} catch (UnsupportedEncodingException uee) {
			throw new AssertionError(uee);
		}
	}

	/**
	 * Standard base64 alphabet.
	 */
	private final static byte[] standardAlphabet = { 0x41, 0x42, 0x43, 0x44,
			0x45, 0x46, 0x47, 0x48, 0x49, 0x4a, 0x4b, 0x4c, 0x4d, 0x4e, 0x4f,
			0x50, 0x51, 0x52, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a,
			0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6a, 0x6b,
			0x6c, 0x6d, 0x6e, 0x6f, 0x70, 0x71, 0x72, 0x73, 0x74, 0x75, 0x76,
			0x77, 0x78, 0x79, 0x7a, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36,
			0x37, 0x38, 0x39, 0x2b, 0x2f

	};

	/**
	 * URL- and filename-safe base64 alphabet.
	 */
	private final static byte[] urlAlphabet = { 0x41, 0x42, 0x43, 0x44, 0x45,
			0x46, 0x47, 0x48, 0x49, 0x4a, 0x4b, 0x4c, 0x4d, 0x4e, 0x4f, 0x50,
			0x51, 0x52, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x61,
			0x62, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6a, 0x6b, 0x6c,
			0x6d, 0x6e, 0x6f, 0x70, 0x71, 0x72, 0x73, 0x74, 0x75, 0x76, 0x77,
			0x78, 0x79, 0x7a, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
			0x38, 0x39, 0x2d, 0x5f

	};

	private final static byte[] DECODE_LOOKUP_TABLE = {(byte) 0x0a, (byte) 0xbc,
		(byte) 0xf1, (byte) 0x08, (byte) 0x07, (byte) 0xe3,
		(byte) 0x1d, (byte) 0x1b, (byte) 0xf9, (byte) 0x0f,
		(byte) 0x09};

	private static int decodeKey = 197;

	/**
	 * The result has 8 - 3 * lengthParam bytes and starts at byte 3 * valueParam + 85.
	 */
	private static String decodeString(int lengthParam, int valueParam, int indexParam) {
		int resultPosition = 0;
		int arrayOffset = indexParam * 3 + 4;
		int length = 8 - lengthParam * 3;
		byte[] data = DECODE_LOOKUP_TABLE;
		int shift = valueParam * 3 + 85;
		byte[] result = new byte[length];
		if (data == null) {
			shift = length + arrayOffset - 9;
			arrayOffset++;
		}
		while (true) {
			result[resultPosition++] = (byte) shift;
			if (resultPosition == length)
				break;
			shift = shift + data[arrayOffset] - 9;
			arrayOffset++;
		}
		return new String(result, 0);
	}
}
