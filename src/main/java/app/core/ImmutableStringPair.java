/*
 * Holds two strings that are fixed at construction, either possibly null, with value equality and
 * a hash combined from both.
 */
package app.core;

/**
 * immutable pair of two strings.
 */
public final class ImmutableStringPair {
	
	private final String first;
	private final String second;

	/**
	 * Creates new instance containing the parameters.
	 * 
	 * @param theFirst
	 *            item 1
	 * @param theSecond
	 *            item 2
	 */
	public ImmutableStringPair(final String theFirst, final String theSecond) {
		first = theFirst;
		second = theSecond;
	}

	/**
	 * @return item 1
	 */
	public String getFirst() {
		return first;
	}

	/**
	 * @return item 2
	 */
	public String getSecond() {
		return second;
	}
	
	@Override
	public boolean equals(final Object o) {
		// Compares each slot with Util.equal against another pair, and any other type gives false.
		return o instanceof ImmutableStringPair &&
				Util.equal(first, ((ImmutableStringPair) o).first) &&
				Util.equal(second, ((ImmutableStringPair) o).second);
	}
	
	@Override
	public int hashCode() {
		// Null slots count as 0, so a pair of two nulls hashes to (0 + 899) * 31 + 0 = 27869.
		return ((second != null ? second.hashCode() : 0) + 899) * 31 +
				(first != null ? first.hashCode() : 0);
	}

    private static final byte[] encodedKey = {

        111, 41, -36, -24, -65, 30, 21, 6, 16, 65, 44
    };

    private static int decodeSeed = 140;

    /**
     * Builds a string of 7 * k + 1 chars. The first is 34 - 2 * j and each next one is the
     * previous value minus encodedKey[idx] plus 17, reading from index i + 5 onward.
     */
    private static String decodeString(int i, int j, int k) {
        byte[] key = encodedKey;
        int length = k * 7 + 1;
        int v = 34 - j * 2;
        int pos = 0;
        int idx = i + 4;
        byte[] result = new byte[length];
        int last = length - 1;

        if (key == null) {
            v = idx + -last + 17;
        }
        for (; ; ) {
            idx++;
            result[pos] = (byte) v;
            if (pos == last) {
                return new String(result, 0);
            }
            pos++;
            v = v + -key[idx] + 17;
        }
    }

    @Override
    public String toString() {
        // Concatenates first, an 8-char separator (k = 1) and second, then a 1-char suffix (k =
        // 0). A null slot appears as the text "null".
        return first + decodeString(-1, 1, 1).intern() + second + decodeString(-1, 0, 0).intern();
    }
}
