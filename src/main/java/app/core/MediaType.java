/*
 * Parses a media type string into a lowercased type and subtype plus one optional parameter value
 * kept as charset, and keeps the raw input for toString, equals and hashCode. Both regex patterns
 * are built once at class load from strings produced by decodeString out of the byte table. parse
 * matches the type/subtype prefix first, then walks the remainder one parameter match at a time,
 * returning null as soon as any part fails to match.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaType {
  private static final byte[] stringTable = { 34, -68, -42, -116, 36, 26, -70, 1, 26, -2, -15, 54, 9, -49, 80, -54, -17, 48, -39, 0, 15, -9, -9, 5, 4, 4, 4, 4, 6, 4, 6, 51, 4, 4, 30, 4, 4, 4, -30, -47, 1, 23, -18, 26, -2, -15, 54, 9, -49, 80, -54, -17, 48, -39, 0, 15, -9, -9, 5, 4, 4, 4, 4, 6, 4, 6, 51, 4, 4, 30, 4, 4, 4, -30, -47, 1, 86, -87, 9, 54, 6, -57, 62, -48, 2, -4, 10, 3, 25, 8, -4, 20, 4, -11, 18, 43, -6, 11, -8, 10, -1, -4, -66, 71, 8, 0, 3, 2, 16, -10, 12, 9, -81, 70, 8, -4, 20, 4, -11, 18, 2, -54, -23, 54, 9, -49, 80, -54, -17, 48, -39, 0, 15, -9, -9, 5, 4, 4, 4, 4, 6, 4, 6, 51, 4, 4, 30, 4, 4, 4, -30, -47, 1, 54, 9, -49, 80, -54, -17, 48, -39, 0, 15, -9, -9, 5, 4, 4, 4, 4, 6, 4, 6, 51, 4, 4, 30, 4, 4, 4, -30, -47, 1, 9, -4, 54, 9, -49, 80, -54, -17, 48, -39, 0, 15, -9, -9, 5, 4, 4, 4, 4, 6, 4, 6, 51, 4, 4, 30, 4, 4, 4, -30, -47, 1, 9, 54, 6, -57, 62, -48, 2, -4 };
  private static int decodeKey = 191;
  private static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
  private static final String QUOTED = "\"([^\"]*)\"";
  /**
   * Static fields initialise in textual order, so stringTable and decodeKey must be declared above
   * this line for decodeString to see them here and in the static block below.
   */
  private static final Pattern TYPE_SUBTYPE = Pattern.compile(decodeString(decodeKey & 123, decodeKey & 981, stringTable[41]));
  private static final Pattern PARAMETER;

  static {
    byte seed = stringTable[19];
    PARAMETER = Pattern.compile(decodeString(decodeKey & 104, seed, seed));
  }

  private final String mediaType;
  private final String type;
  private final String subtype;
  private final String charset;

  private MediaType(String mediaType, String type, String subtype, String charset) {
    this.mediaType = mediaType;
    this.type = type;
    this.subtype = subtype;
    this.charset = charset;
  }

  // Decodes an obfuscated string from the string table.
  private static String decodeString(int seed, int base, int sizeOffset) {
    // Builds size = 86 - sizeOffset bytes: the first is 99 - seed, and each later one adds the
    // next table delta, starting at index base + 4, minus 3, then the result is interned.
    byte[] table = stringTable;
    int value = 99 - seed;
    int pos = 0;
    int index = base + 4;
    int size = 86 - sizeOffset;
    byte[] result = new byte[size];
    int end = size - 1;
    if (table == null) {
      int previous = index;
      index++;
      value = previous + value - 3;
    }
    while (true) {
      result[pos] = (byte) value;
      if (pos == end) {
        return new String(result, 0).intern();
      }
      pos++;
      byte delta = table[index];
      index++;
      value = value + delta - 3;
    }
  }

  public static MediaType parse(final String mediaType) {
    // lookingAt anchors only at the start, so trailing text is left for the parameter loop instead
    // of failing the match.
    final Matcher typeSubtype = MediaType.TYPE_SUBTYPE.matcher(mediaType);
    if (!typeSubtype.lookingAt()) {
      return null;
    }
    final String type = typeSubtype.group(1).toLowerCase(Locale.US);
    final String subtype = typeSubtype.group(2).toLowerCase(Locale.US);
    String charset = null;
    final Matcher parameter = MediaType.PARAMETER.matcher(mediaType);
    // Each pass restricts the parameter matcher to the unread remainder and advances s to that
    // match's end; any remainder that does not match makes the whole input invalid and null is
    // returned.
    for (int s = typeSubtype.end(); s < mediaType.length(); s = parameter.end()) {
      parameter.region(s, mediaType.length());
      if (!parameter.lookingAt()) {
        return null;
      }
      final String name = parameter.group(1);
      if (name != null) {
        byte seed = MediaType.stringTable[19];
        if (name.equalsIgnoreCase(decodeString(seed, seed | 85, stringTable[14] - 1))) {
          String s2;
          // The value comes from group 2 when present, otherwise from group 3, so either of the
          // pattern's two value forms fills the same variable.
          if (parameter.group(2) != null) {
            s2 = parameter.group(2);
          } else {
            s2 = parameter.group(3);
          }
          // A repeated parameter is accepted only if its value equals the earlier one ignoring
          // case; a different value throws IllegalArgumentException with the input appended.
          if (charset != null && !s2.equalsIgnoreCase(charset)) {
            throw new IllegalArgumentException(decodeString(decodeKey & 86, 91, -stringTable[81]) + mediaType);
          }
          charset = s2;
        }
      }
    }
    return new MediaType(mediaType, type, subtype, charset);
  }

  public String getType() {
    return this.type;
  }

  public String getSubtype() {
    return this.subtype;
  }

  public Charset getCharset() {
    // Charset.forName may throw for an unknown or illegal name, so a bad parameter value surfaces
    // only here, not in parse.
    return (this.charset != null) ? Charset.forName(this.charset) : null;
  }

  public Charset getCharset(final Charset defaultValue) {
    return (this.charset != null) ? Charset.forName(this.charset) : defaultValue;
  }

  @Override
  public String toString() {
    return this.mediaType;
  }

  @Override
  public boolean equals(final Object o) {
    // Equality uses the raw input, so "Text/Plain" and "text/plain" yield identical type and
    // subtype yet are not equal.
    return o instanceof MediaType && ((MediaType)o).mediaType.equals(this.mediaType);
  }

  @Override
  public int hashCode() {
    return this.mediaType.hashCode();
  }
}
