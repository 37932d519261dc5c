/*
 * Represents a set of cache directives as immutable flags and second counts, where -1 in an int
 * field means the directive is absent. Instances come from parse, which scans matching headers and
 * splits each value into directives with optional plain or quoted parameters, or from Builder,
 * which can set only the request-side directives. All header names, directive names and output
 * fragments come from decode over encodedStrings, so parse and buildHeaderValue depend on the same
 * table. The only mutable state is headerValue, which toString fills on first use.
 */
package app.core;

import java.util.concurrent.TimeUnit;

public final class CacheControl {
    /**
     * Delta table that every decode call reads; a call walks only the slice its arguments select,
     * so changing one byte changes every string whose slice covers it.
     */
    private static final byte[] encodedStrings = { 25, 75, -40, 58, -3, 64, -72, -3, 3, -5, 11, -3, 64, -56, 0, -4, -7, 1, 55, 10, 10, -25, 73, -54, -8, 0, 38, 68, -66, 10, -25, 21, -8, 0, 38, -7, 17, -12, 1, 4, 53, 10, -3, 64, -56, 0, -4, -7, 1, -4, 7, -15, 19, -21, 13, -1, 0, -15, 74, -62, 1, 55, -56, 0, -4, -7, 1, -1, -3, 64, -73, 0, 15, -15, -7, 11, -11, -5, 3, 63, 10, 10, -25, 73, -72, -3, 17, -13, 5, 10, -3, 64, -72, -3, 3, -5, 11, 55, 10, -17, 68, -66, 10, -25, 21, -8, 0, 10, -25, 73, -72, -3, 17, -13, 5, 38, 15, -17, -10, 0, -3, 69, -71, 11, -19, 19, -13, 1, 3, 1, -21, 13, 55, 10, 10, -25, 73, -54, -8, 0, -3, 64, -73, 0, 15, -15, -7, 11, -11, -5, 3, -1, 0, -15, 74, -62, 1, 55, -56, 0, -4, -7, 1, -1, 54, 10, -36, 15, -8, -8, 10, -32, -4, -7, 1, 54, -24, -46, -1, -8, 0, 1, 1, -4, 7, -15, 19, -21, 13, 55, 10, 2, -7, 63, -59, -14, 11, -16, 9, 41, -7, 17, -12, 1, 4, -10, 0, -3, 69, -71, 11, -19, 19, -13, 1, 3, 1, -21, 13, 2, -7, 63, -59, -14, 11, -16, 9 };

    /**
     * Mixed into several decode arguments; changing it changes the strings those calls produce.
     */
    private static int decodeKey = 23;

	/**
	 * Only noCache is set; every int stays -1, and headerValue starts null, so the first toString
	 * builds the text from the fields.
	 */
	public static final CacheControl FORCE_NETWORK = new Builder().noCache().build();
	/**
	 * Integer.MAX_VALUE seconds passes the clamp unchanged and stays the largest possible
	 * max-stale.
	 */
	public static final CacheControl FORCE_CACHE = new Builder().onlyIfCached().maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS).build();
	private final boolean noCache;
	private final boolean noStore;
	private final int maxAgeSeconds;
	private final int sMaxAgeSeconds;
	private final boolean isPrivate;
	private final boolean isPublic;
	private final boolean mustRevalidate;
	private final int minFreshSeconds;
	private final int maxStaleSeconds;
	private final boolean onlyIfCached;
	private final boolean noTransform;
	/**
	 * Cached header text, not final so toString can fill it. parse stores the raw header value
	 * here only when that value alone describes the result; otherwise it is null until toString
	 * builds it.
	 */
	String headerValue;

	/**
	 * Used only by parse, which supplies every field, including the raw headerValue or null.
	 */
	private CacheControl(boolean noCache, boolean noStore, int maxAgeSeconds, int sMaxAgeSeconds, boolean isPrivate, boolean isPublic, boolean mustRevalidate, int minFreshSeconds, int maxStaleSeconds, boolean onlyIfCached, boolean noTransform, String headerValue) {
		this.noCache = noCache;
		this.noStore = noStore;
		this.maxAgeSeconds = maxAgeSeconds;
		this.sMaxAgeSeconds = sMaxAgeSeconds;
		this.isPrivate = isPrivate;
		this.isPublic = isPublic;
		this.mustRevalidate = mustRevalidate;
		this.minFreshSeconds = minFreshSeconds;
		this.maxStaleSeconds = maxStaleSeconds;
		this.onlyIfCached = onlyIfCached;
		this.noTransform = noTransform;
		this.headerValue = headerValue;
	}

	/**
	 * Fields that Builder cannot set are fixed here: sMaxAge is -1 and the three flags are false.
	 * headerValue is not assigned, so it stays null and toString builds the text.
	 */
	private CacheControl(Builder builder) {
		this.noCache = builder.noCacheFlag;
		this.noStore = builder.noStoreFlag;
		this.maxAgeSeconds = builder.maxAgeSeconds;
		this.sMaxAgeSeconds = -1;
		this.isPrivate = false;
		this.isPublic = false;
		this.mustRevalidate = false;
		this.minFreshSeconds = builder.minFreshSeconds;
		this.maxStaleSeconds = builder.maxStaleSeconds;
		this.onlyIfCached = builder.onlyIfCachedFlag;
		this.noTransform = builder.noTransformFlag;
	}

	public boolean isNoCache() {
		return this.noCache;
	}

	public boolean isNoStore() {
		return this.noStore;
	}

	public int getMaxAgeSeconds() {
		return this.maxAgeSeconds;
	}

	public int getSMaxAgeSeconds() {
		return this.sMaxAgeSeconds;
	}

	public boolean isPrivate() {
		return this.isPrivate;
	}

	public boolean isPublic() {
		return this.isPublic;
	}

	public boolean mustRevalidate() {
		return this.mustRevalidate;
	}

	public int getMinFreshSeconds() {
		return this.minFreshSeconds;
	}

	public int getMaxStaleSeconds() {
		return this.maxStaleSeconds;
	}

	public boolean onlyIfCached() {
		return this.onlyIfCached;
	}

	public boolean noTransform() {
		return this.noTransform;
	}

	/**
	 * Directives are collected across all headers whose name matches either of two decoded names,
	 * and headers are read in index order. A flag only ever turns on, while a repeated numeric
	 * directive overwrites the earlier one, so the last occurrence wins.
	 */
	public static CacheControl parse(Headers headers) {
		boolean noCache = false;
		boolean noStore = false;
		int maxAgeSeconds = -1;
		int sMaxAgeSeconds = -1;
		boolean isPrivate = false;
		boolean isPublic = false;
		boolean mustRevalidate = false;
		int minFreshSeconds = -1;
		int maxStaleSeconds = -1;
		boolean onlyIfCached = false;
		boolean noTransform = false;
		// Stays true only if exactly one header has the first name and none has the second; only
		// then can the raw text stand for every parsed directive.
		boolean canUseHeaderValue = true;
		String headerValue = null;
		int size = headers.size();

		for(int headerIndex = 0; headerIndex < size; ++headerIndex) {
			String name = headers.name(headerIndex);
			String value = headers.value(headerIndex);
			// The first header with this name supplies headerValue; a second one means two sources
			// were merged, so the raw text of either alone no longer matches the fields.
			if (name.equalsIgnoreCase(decode(166, encodedStrings[39], 33))) {
				if (headerValue != null) {
					canUseHeaderValue = false;
				} else {
					headerValue = value;
				}
			} else if (name.equalsIgnoreCase(decode(161, encodedStrings[10], -encodedStrings[177]))) {
				// Any header with this other name also feeds directives, so no single raw value
				// can be reused.
				canUseHeaderValue = false;
			} else {
				// Headers with any other name contribute nothing and skip the directive loop.
				continue;
			}

			for(int i = 0; i < value.length();) {
				int startPos = i;
				i = ParseUtils.indexOfAnyFrom(value, i, decode(111, -encodedStrings[195], decodeKey+4));
				String directiveName = value.substring(startPos, i).trim();
				String parameter;
				// When i is at the end of the value or at ',' or ';', the directive has no
				// parameter. Any other character means a parameter follows it.
				if (i != value.length() && value.charAt(i) != ',' && value.charAt(i) != ';') {
					int pos = ParseUtils.skipWhitespace(value, i + 1);
					// A parameter that starts with a double quote is read raw up to the next stop
					// position and is not trimmed, so spaces inside the quotes are kept.
					if (pos < value.length() && value.charAt(pos) == '"') {
						i = ParseUtils.indexOfAnyFrom(value, pos + 1, decode(encodedStrings[55], -encodedStrings[197], encodedStrings[14]));
						parameter = value.substring(pos + 1, i);
						// Steps over the character that ended the quoted text so the next scan
						// starts after it.
						++i;
					} else {
						i = ParseUtils.indexOfAnyFrom(value, pos, decode(94, encodedStrings[72], encodedStrings[19]));
						parameter = value.substring(pos, i).trim();
					}
				} else {
					// Moves past the ',' or ';' (or past the end) so the next directive name
					// starts after it.
					++i;
					parameter = null;
				}

				// Names are compared case-insensitively, and a name that matches no branch is
				// ignored. Its parameter has already been consumed, so the scan stays aligned.
				if (decode(encodedStrings[26]-1, encodedStrings[198], encodedStrings[1]+1).equalsIgnoreCase(directiveName)) {
					noCache = true;
				} else if (decode(encodedStrings[55], encodedStrings[198], encodedStrings[1]+1).equalsIgnoreCase(directiveName)) {
					noStore = true;
				} else if (decode(129, encodedStrings[19], encodedStrings[1]).equalsIgnoreCase(directiveName)) {
					maxAgeSeconds = ParseUtils.parseIntClamped(parameter, -1);
				} else if (decode(decodeKey | 0x48, encodedStrings[198], 81).equalsIgnoreCase(directiveName)) {
					sMaxAgeSeconds = ParseUtils.parseIntClamped(parameter, -1);
				} else if (decode(44, encodedStrings[19], encodedStrings[19] | 68).equalsIgnoreCase(directiveName)) {
					isPrivate = true;
				} else if (decode(195, encodedStrings[10], 78).equalsIgnoreCase(directiveName)) {
					isPublic = true;
				} else if (decode(200, encodedStrings[191], encodedStrings[1]).equalsIgnoreCase(directiveName)) {
					mustRevalidate = true;
				} else if (decode(encodedStrings[1]+1, -encodedStrings[24], encodedStrings[1]).equalsIgnoreCase(directiveName)) {
					// Unlike the other numeric directives, min-fresh passes Integer.MAX_VALUE as
					// the second argument to parseIntClamped instead of -1.
					minFreshSeconds = ParseUtils.parseIntClamped(parameter, 2147483647);
				} else if (decode(214, -encodedStrings[24], encodedStrings[1]).equalsIgnoreCase(directiveName)) {
					maxStaleSeconds = ParseUtils.parseIntClamped(parameter, -1);
				} else if (decode(50, encodedStrings[8], 77).equalsIgnoreCase(directiveName)) {
					onlyIfCached = true;
				} else if (decode(135, encodedStrings[88], encodedStrings[1]+1).equalsIgnoreCase(directiveName)) {
					noTransform = true;
				}
			}
		}

		// Dropping the raw text makes toString rebuild it from the parsed fields.
		if (!canUseHeaderValue) {
			headerValue = null;
		}

		return new CacheControl(noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, isPrivate, isPublic, mustRevalidate, minFreshSeconds, maxStaleSeconds, onlyIfCached, noTransform, headerValue);
	}

	@Override
	public String toString() {
		String result = this.headerValue;
		// Lazily caches the result. Later calls return the stored string, so the builder work runs
		// at most once per instance unless calls race.
		return result != null ? result : (this.headerValue = this.buildHeaderValue());
	}

	/**
	 * Appends one decoded fragment per present directive in a fixed order; numeric directives add
	 * a name fragment, the number, and a trailing fragment.
	 */
	private String buildHeaderValue() {
		StringBuilder builder = new StringBuilder();
		if (this.noCache) {
			builder.append(decode(decodeKey & 14, encodedStrings[50], encodedStrings[1]+1));
		}

		if (this.noStore) {
			builder.append(decode(85, encodedStrings[50], encodedStrings[1]+1));
		}

		// -1 marks an absent directive. A value of 0 is still written out.
		if (this.maxAgeSeconds != -1) {
			builder.append(decode(encodedStrings[72], encodedStrings[198], encodedStrings[1])).append(this.maxAgeSeconds)
			.append(decode(84, encodedStrings[72], encodedStrings[19]));
		}

		if (this.sMaxAgeSeconds != -1) {
			builder.append(decode(decodeKey-1, -encodedStrings[24], 81)).append(this.sMaxAgeSeconds)
			.append(decode(84, encodedStrings[72], encodedStrings[19]));
		}

		if (this.isPrivate) {
			builder.append(decode(178, -encodedStrings[24], -encodedStrings[24] | 70));
		}

		if (this.isPublic) {
			builder.append(decode(30, encodedStrings[198], 78));
		}

		if (this.mustRevalidate) {
			builder.append(decode(113, encodedStrings[14], encodedStrings[1]));
		}

		if (this.minFreshSeconds != -1) {
			builder.append(decode(102, encodedStrings[50], encodedStrings[1])).append(this.minFreshSeconds).append(decode(84, encodedStrings[72], encodedStrings[19]));
		}

		if (this.maxStaleSeconds != -1) {
			builder.append(decode(186, encodedStrings[50], encodedStrings[1])).append(this.maxStaleSeconds).append(decode(84, encodedStrings[72], encodedStrings[19]));
		}

		if (this.onlyIfCached) {
			builder.append(decode(146, encodedStrings[17], encodedStrings[17] | 76));
		}

		if (this.noTransform) {
			builder.append(decode(encodedStrings[79], encodedStrings[8], encodedStrings[1]+1));
		}

		// With nothing appended, delete would get a start index of -2 and throw, so the empty case
		// returns early.
		if (builder.length() == 0) {
			return "";
		} else {
			// Removes the last two characters, which the final appended fragment leaves after the
			// last directive.
			builder.delete(builder.length() - 2, builder.length());
			return builder.toString();
		}
	}

	// Rebuilds a string from the delta-encoded byte table.
	private static String decode(int offset, int sizeDelta, int seed) {
	      // Output byte k is seed+34 minus, for each earlier step j, (source[offset+5+j-1] + 2).
	      // The first delta read is at offset+5, and the length is 17 - sizeDelta, which must be
	      // at least 1.
	      byte[] source = encodedStrings;
	      int index = offset + 4;
	      int arraySize = 17 - sizeDelta;
	      int written = 0;
	      int keyByte = seed + 34;
	      byte[] decoded = new byte[arraySize];
	      if (source == null) {
	         keyByte = keyByte + -arraySize - 2;
	      }

	      while (true) {
	         int current = written;
	         written++;
	         decoded[current] = (byte) keyByte;
	         index++;
	         if (written == arraySize) {
	            // The String(byte[], int) constructor with high byte 0 maps each byte to a char in
	            // 0-255. The result is interned, so equal names share one instance.
	            return new String(decoded, 0).intern();
	         }
	         keyByte = keyByte + -source[index] - 2;
	      }
	   }

	public static final class Builder {
		/**
		 * Delta table for the builder's error messages, separate from the outer class's table.
		 */
		private static final byte[] encodedStrings = { 107, -40, -110, -19, -2, -37, 23, -47, 5, -25, -7, 55, -42, 14, -30, -24, 12, -10, -19, 26, -58, -1, -28, -3, 58, -42, 14, -30, -24, 12, -2, -37, 41, -52, -12, 55, -42, 14, -30, -24, 12 };

        private static int decodeKey = 254;

        /**
         * Package-private so the CacheControl constructor can read them; -1 ints and false flags
         * match the outer class's meaning of absent.
         */
        boolean noCacheFlag;
		boolean noStoreFlag;
		int maxAgeSeconds = -1;
		int minFreshSeconds = -1;
		int maxStaleSeconds = -1;
		boolean onlyIfCachedFlag;
		boolean noTransformFlag;

		public Builder() {
		}

		public CacheControl.Builder noCache() {
			this.noCacheFlag = true;
			return this;
		}

		public CacheControl.Builder noStore() {
			this.noStoreFlag = true;
			return this;
		}

		public CacheControl.Builder maxAge(int value, TimeUnit unit) {
			// Negative amounts are rejected with a message that ends in the bad value; 0 is
			// allowed and is kept as 0 seconds.
			if (value < 0) {
				throw new IllegalArgumentException(decode(encodedStrings[21]+1, encodedStrings[21]+1, -encodedStrings[21]).intern() + value);
			} else {
				long seconds = unit.toSeconds(value);
				// toSeconds works in long, so large inputs cannot overflow. For example, 30 DAYS
				// gives 2,592,000 seconds and is stored as-is, while Integer.MAX_VALUE DAYS gives
				// 185,542,587,100,800 and is clamped to Integer.MAX_VALUE.
				this.maxAgeSeconds = seconds > 2147483647L ? Integer.MAX_VALUE : (int)seconds;
				return this;
			}
		}

		public CacheControl.Builder minFresh(int value, TimeUnit unit) {
			if (value < 0) {
				throw new IllegalArgumentException(decode(encodedStrings[21] + 1,-encodedStrings[4], -encodedStrings[4]-2).intern() + value);
			} else {
				long seconds = unit.toSeconds(value);
				this.minFreshSeconds = seconds > 2147483647L ? Integer.MAX_VALUE : (int)seconds;
				return this;
			}
		}

		public CacheControl.Builder maxStale(int value, TimeUnit unit) {
			if (value < 0) {
				throw new IllegalArgumentException(decode(encodedStrings[21]+1, -encodedStrings[21], -encodedStrings[21]-1).intern() + value);
			} else {
				long seconds = unit.toSeconds(value);
				this.maxStaleSeconds = seconds > 2147483647L ? Integer.MAX_VALUE : (int)seconds;
				return this;
			}
		}

		public CacheControl.Builder onlyIfCached() {
			this.onlyIfCachedFlag = true;
			return this;
		}

		public CacheControl.Builder noTransform() {
			this.noTransformFlag = true;
			return this;
		}

		/**
		 * Each call creates a new instance from the builder's current fields, so reusing the
		 * builder afterwards does not change instances already built.
		 */
		public CacheControl build() {
			return new CacheControl(this);
		}

		// Rebuilds a string from the delta-encoded byte table.
		private static String decode(int seed, int offset, int sizeDelta) {
	        byte[] source = encodedStrings;
	        // The start index falls by 13 for each unit of offset, and the length is 14 minus
	        // twice sizeDelta. Unlike the outer decode, the first delta read is at index itself.
	        int index = 30 - offset * 13;
	        int arraySize = 14 - sizeDelta * 2;
	        int written = 0;
	        int keyByte = seed * 4 + 109;
	        byte[] decoded = new byte[arraySize];
	        if (source == null) {
	            index++;
	            keyByte = keyByte + -arraySize - 14;
	        }

	        while (true) {
	            decoded[written] = (byte) keyByte;
	            if (++written == arraySize) {
	                // Not interned here; the Builder callers call intern on the result themselves.
	                return new String(decoded, 0);
	            }
	            byte delta = source[index];
	            index++;
	            keyByte = keyByte + -delta - 14;
	        }
	    }
	}
}
