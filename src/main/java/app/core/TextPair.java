/*
 * The base for a named text value. Subclasses supply a name and an optional value through the
 * protected constructors. toString joins a decoded prefix, the name, a decoded separator, the
 * value and a decoded suffix, in that order.
 */
package app.core;

public abstract class TextPair {

	private static final byte[] encodedBytes = new byte[] { 12, 10, 14, -66,
			51, -34, 11, 14, 8, 48, -27, 23, 31, -10, 4, 8, 9, 66, -34, 11, 14,
			8, 59, -20, -7, 25, 21, -7, 51, -34, 11, 14, 8, 58, -33, 22, 10,
			51 };
	private static int lookupKey = 72;

	// Decodes a string from the obfuscated byte table.
	private static String decodeString(int lengthSeed, int indexSeed, int valueSeed) {
		// Produces 5 × lengthSeed + 1 bytes. The first byte is valueSeed + 32, and each next byte
		// subtracts the following table entry and adds 11, reading from index indexSeed + 4. For
		// example, lengthSeed 0 yields a single byte and reads no table entry.
		int index = indexSeed + 3;
		int length = lengthSeed * 5 + 1;
		int position = -1;
		byte[] source = encodedBytes;
		int current = valueSeed + 32;
		byte[] result = new byte[length];
		int last = length - 1;
		if (source == null) {
			current = last + -current + 11;
		}

		while (true) {
			++position;
			++index;
			result[position] = (byte) current;
			if (position == last) {
				return new String(result, 0);
			}

			current = current + -source[index] + 11;
		}
	}

	private TextPair(String key) {
	}

	protected TextPair(String key, String name) {
		this(key);
		this.name = name;
		// With this constructor toString shows the value as the text null, because StringBuilder
		// appends a null String that way.
		this.value = null;
	}

	protected TextPair(String key, String name, String value, String extra) {
		this(key);
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(decodeString(encodedBytes[14], encodedBytes[2], 37).intern())
				.append(this.name);
		// The separator's seeds derive from table entry 14: the length seed is one less than it,
		// the index seed four less than that, and the value seed one more than the index seed.
		int lengthSeed = encodedBytes[14] - 1;
		int indexSeed = lengthSeed - 4;
		return builder.append(decodeString(lengthSeed, indexSeed, indexSeed + 1).intern())
				.append(this.value).append(decodeString(0, -1, 61).intern())
				.toString();
	}

	public final String getName() {
		return this.name;
	}

	public final String getValue() {
		return this.value;
	}

	private String name;
	private String value;
}
