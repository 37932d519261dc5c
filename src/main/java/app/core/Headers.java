/*
 * Keeps an immutable, ordered list of header name/value pairs in one flat array, with each name
 * followed by its value. Lookups by name ignore case and scan from the end, so the last duplicate
 * wins. of and ofMap trim and check their input and then wrap a new array. Builder collects pairs
 * in a list that build copies into a Headers, and newBuilder copies them back out. Message strings
 * are rebuilt from byte tables by decodeString.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** An immutable collection of header values. Instances of this class are constructed with {@link Builder}. */
public final class Headers {private static final byte[] encodedStrings = {57, 52, 24, -3, 50, -9, -12, -3, 16, -16, -2, -69, 76, -13, 14, -81, 86, -15, 10, -13, -73, 71, -4, -5, 2, 0, 12, -83, 77, -14, 11, -9, 13, -84, 64, 12, -11, -69, 85, -22, 10, 8, -17, 13, 28, -5, 2, 0, 12, 0, -84, 66, -3, 12, -1, 0, 4, -85, 65, 2, -70, 77, 6, -10, -1, 50, -9, -12, -3, 16, -16, -2, -69, 64, 10, 7, -16, 12, -5, -14, 18, -12, 4, -8, -72, 71, -4, -5, 2, 0, 12, -83, 77, -14, 11, -9, 13, -84, 64, 12, -11, -69, 85, -22, 10, 8, -17, 13, 24, -10, 18, -9, -12, -3, 16, -16, -2, -69, 71, -4, -5, 2, 0, 12, -57, -27, -27};private static int seed = 158;
  /**
   * Even slots hold names and the odd slot after each holds its value, in insertion order.
   * Duplicate names are kept, and every path that fills the array adds whole pairs.
   */
  private final String[] namesAndValues;

  private Headers(Builder builder) {
    // Copies the builder's list into a new array, so later builder changes never reach this
    // instance.
    this.namesAndValues = builder.namesAndValues.toArray(new String[builder.namesAndValues.size()]);
  }

  private Headers(String[] namesAndValues) {
    this.namesAndValues = namesAndValues;
  }

  /** Returns the last value corresponding to the specified field, or null. */
  public String get(String fieldName) {
    return get(namesAndValues, fieldName);
  }

  /** Returns the last value corresponding to the specified field parsed as an HTTP date, or null. */
  public Date getDate(String fieldName) {
    String value = get(fieldName);
    // Only the last value for the name is parsed; an absent header gives null without calling the
    // parser.
    return value != null ? DateUtils.parseDate(value) : null;
  }

  /** Returns the number of field values. */
  public int size() {
    // Counts pairs rather than array slots, so six slots give three headers.
    return namesAndValues.length / 2;
  }

  /** Returns the field at {@code index}. */
  public String name(int index) {
    // index is a pair index: name(1) reads slot 2, and value(1) reads slot 3.
    return namesAndValues[index * 2];
  }

  /** Returns the value at {@code index}. */
  public String value(int index) {
    return namesAndValues[index * 2 + 1];
  }

  /** Returns an immutable case-insensitive set of header names. */
  public Set<String> names() {
    // The case-insensitive TreeSet keeps only the first spelling added when names differ only in
    // case, and sorts names without regard to case.
    TreeSet<String> result = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    for (int i = 0, size = size(); i < size; i++) {
      result.add(name(i));
    }
    return Collections.unmodifiableSet(result);
  }

  /** Returns an immutable list of the header values for {@code name}. */
  public List<String> values(String name) {
    // The list is created only on the first match, so a name with no values returns the shared
    // empty list without allocating.
    List<String> result = null;
    for (int i = 0, size = size(); i < size; i++) {
      if (name.equalsIgnoreCase(name(i))) {
        if (result == null) result = new ArrayList<String>(2);
        result.add(value(i));
      }
    }
    return result != null
        ? Collections.unmodifiableList(result)
        : Collections.<String>emptyList();
  }

  public Builder newBuilder() {
    Builder result = new Builder();
    // Pairs are copied into the builder's own list, so editing the builder leaves this instance
    // unchanged.
    Collections.addAll(result.namesAndValues, namesAndValues);
    return result;
  }

  @Override public String toString() {
    StringBuilder result = new StringBuilder();
    for (int i = 0, size = size(); i < size; i++) {
      // Each pair is written as the name, a separator string from the table, the value, and a
      // second table string.
      result.append(name(i))
          .append(decodeString(122, 48, -encodedStrings[54])
          ).append(value(i)).append(decodeString(encodedStrings[25], encodedStrings[25], encodedStrings[25]));
    }
    return result.toString();
  }

  public Map<String, List<String>> toMultimap() {
    // LinkedHashMap keeps the order in which names first appear. Keys here are case-sensitive,
    // unlike get and values, so "A" and "a" become separate entries. The map and its lists are
    // returned without an unmodifiable wrapper.
    Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
      for (int i = 0, size = size(); i < size; i++) {
      String name = name(i);
      List<String> values = result.get(name);
      if (values == null) {
        values = new ArrayList<String>(2);
        result.put(name, values);
      }
      values.add(value(i));
    }
    return result;
  }

    private static String get(String[] namesAndValues, String nasm) {
    // Starts at the last name slot and walks back two at a time. For [X, 1, x, 2], get("X")
    // returns "2". An empty array starts at -2, so the loop is skipped and null is returned.
    for (int i = namesAndValues.length - 2; i >= 0; i -= 2) {
      if (nasm.equalsIgnoreCase(namesAndValues[i])) {
        return namesAndValues[i + 1];
      }
    }
    return null;
  }

  public static Headers of(String... namesAndValues) {
    // The array must hold whole pairs, so null or an odd length is rejected before anything else.
    if (namesAndValues == null || namesAndValues.length % 2 != 0) {
      throw new IllegalArgumentException(decodeString(61, 59, 43)
      );
    }

    // Cloning keeps the trimming below from changing the caller's array, and keeps later edits to
    // that array out of this instance.
    namesAndValues = namesAndValues.clone();
    for (int i = 0; i < namesAndValues.length; i++) {
      if (namesAndValues[i] == null) throw new IllegalArgumentException(decodeString(40, 62, 21)
      );
      // The null check must come before trim, which would otherwise throw a NullPointerException.
      namesAndValues[i] = namesAndValues[i].trim();
    }

    // Ensure each name is non-empty and no name or value contains a NUL character.
    for (int i = 0; i < namesAndValues.length; i += 2) {
      String name = namesAndValues[i];
      String value = namesAndValues[i + 1];
      // Checked after trimming, so a name made only of spaces becomes empty and is rejected. An
      // empty value is allowed.
      if (name.length() == 0 || name.indexOf('\0') != -1 || value.indexOf('\0') != -1) {
          throw new IllegalArgumentException(
                  decodeString(104, encodedStrings[12]-1, encodedStrings[80]) + name + decodeString(122,48, -encodedStrings[54]) + value);
      }
    }

    return new Headers(namesAndValues);
  }

  public static Headers ofMap(Map<String, String> headers) {
    //noinspection ConstantConditions
    if (headers == null) {
          throw new IllegalArgumentException(
                  decodeString(encodedStrings[25], encodedStrings[25] | 0x3B, (encodedStrings[25] | 0x3B) & 0xEC)
          );
      }
    // Slots are filled in the map's own iteration order; each entry takes two.
    String[] namesAndValues = new String[headers.size() * 2];
    int i = 0;
    for (Map.Entry<String, String> header : headers.entrySet()) {
      // A null key or value is rejected before trim is called on it.
      if (header.getKey() == null || header.getValue() == null) {
            throw new IllegalArgumentException(decodeString(40, 62, 21)
          );
      }
      String name = header.getKey().trim();
      String value = header.getValue().trim();

      // Ensure the name is non-empty and neither name nor value contains a NUL character.
      if (name.length() == 0 || name.indexOf('\0') != -1 || value.indexOf('\0') != -1) {
            throw new IllegalArgumentException(
                    decodeString(104, encodedStrings[12]-1, encodedStrings[80]) + name + decodeString(122,48, -encodedStrings[54]) + value);
      }

      namesAndValues[i] = name;
      namesAndValues[i + 1] = value;
      i += 2;
    }
    return new Headers(namesAndValues);
  }

  private static String decodeString(int offset, int start, int lastIndex) {
    // Output length is lastIndex + 1, and table reads begin at offset + 4, so (40, 62, 21) gives
    // 22 characters read from index 44 on.
    int length = lastIndex + 1;
    int index = offset + 4;
    int position = 0;
    byte[] data = encodedStrings;
    int value = start + 10;
    byte[] decoded = new byte[length];
    if (data == null) {
      value = index + value + 1;
      index++;
    }
    while (true) {
      // Each next character code is the previous one plus the table byte plus 1; the cast keeps
      // only the low 8 bits.
      decoded[position++] = (byte) value;
      if (position == length) {
        // The hibyte constructor maps each byte b to the character (b & 0xff). Interning returns
        // one shared instance per distinct text.
        return new String(decoded, 0).intern();
      }
      value = value + data[index] + 1;
      index++;
    }
  }

  /** Builds an immutable {@link Headers} instance. */
  public static final class Builder {

    private static final byte[] encodedStrings = {109, -74, -45, 93, -12, 13, -7, -68, 74, 11, -82, 70, 9, 4, 5, 6, -12, 13, -7, -68, 30, 1, -28, 79, 8, -8, 1, 26, -8, 20, -7, -10, -1, 18, -14, 0, -67, 68, 6, -6,
            18, -81, 6, -1, 14, 5, 69, -87, 66, 20, -83, 6, 64, -67, 74, 6, -77, 6, 79, -82, 87, -20, 12, 10, -15, -42, -25, 6, 79, -20, 12, 10, -15, -68, 30, 1, -28, 79, 8, -8, 1, 26, -8, 20, -7, -10, -1, 18, -14, 0, -67, 73,
            -2, -3, 4, 2, 14, -55, -25, 26, -8, 20, -7, -10, -1, 18, -14, 0, -67, 68, 6, -6, 18, -81, 6, -1, 14, 5, 69, -87, 66, 20, -83, 6, 64, -67, 74, 6, -77, 73, -2, -3, 4, 2, 14, -81, 79, -12, 13, -7, -42, -25, 6, 79
    };
private static int seed = 148;

    /**
     * Uses the same flat name/value layout as the outer array. The initial capacity of 20 fits 10
     * pairs.
     */
    private final List<String> namesAndValues = new ArrayList<String>(20);

    Builder addLenient(String line) {
      // The search starts at index 1, so a separator in the first position is never the split
      // point. One found later splits the line into name and value, neither of which is checked.
      int index = line.indexOf(decodeString(-encodedStrings[2], encodedStrings[32],encodedStrings[35]), 1
      );
      if (index != -1) {
        return addUnchecked(line.substring(0, index), line.substring(index + 1));
      } else if (line.startsWith(decodeString(-encodedStrings[2], encodedStrings[32], encodedStrings[35]))) {
        return addUnchecked("", line.substring(1));
      } else {
        // With no separator at all, the whole line becomes a value with an empty name.
        return addUnchecked("", line);
      }
    }

    public Builder addLine(String line) {
      int index = line.indexOf(decodeString(-encodedStrings[2], encodedStrings[32], encodedStrings[35]));
      // Unlike addLenient, a line without the separator is rejected, with the line appended to the
      // message.
      if (index == -1) {
          throw new IllegalArgumentException(
                  decodeString(encodedStrings[27]+1, 76, encodedStrings[27]+1)
                  + line);
      }
      // The name is trimmed here and the value is trimmed in addUnchecked; both then pass full
      // validation in add.
      return add(line.substring(0, index).trim(), line.substring(index + 1));
    }

    public Builder add(String name, String value) {
      checkNameAndValue(name, value);
      return addUnchecked(name, value);
    }

    Builder addUnchecked(String name, String value) {
      namesAndValues.add(name);
      // Only the value is trimmed, so callers that skip validation must pass a name that is
      // already trimmed.
      namesAndValues.add(value.trim());
      return this;
    }

    public Builder removeAll(String name) {
      for (int i = 0; i < namesAndValues.size(); i += 2) {
        if (name.equalsIgnoreCase(namesAndValues.get(i))) {
          // Removing at i twice drops the name and then its value, which has shifted into slot i.
          // Stepping i back by 2 lets the loop re-check slot i, now the next pair. Removing "a"
          // from [a, 1, a, 2, b, 3] leaves [b, 3].
          namesAndValues.remove(i);
          namesAndValues.remove(i);
          i -= 2;
        }
      }
      return this;
    }

    /**
     * Set a field with the specified value.  If the field is not
     * found, it is added.  If the field is found, the existing
     * values are replaced.
     */
    public Builder set(String name, String value) {
      // Validation runs before removeAll, so a rejected name or value leaves the builder
      // unchanged.
      checkNameAndValue(name, value);
      removeAll(name);
      addUnchecked(name, value);
      return this;
    }

    private void checkNameAndValue(String name, String value) {
      if (name == null)
            throw new IllegalArgumentException(
            decodeString(34, encodedStrings[9], 52));
        if (name.isEmpty()) throw new IllegalArgumentException(
                decodeString(33, encodedStrings[32],encodedStrings[32] &  0x34));
      for (int i = 0, length = name.length(); i < length; i++) {
        char c = name.charAt(i);
        // Any name character at or below U+001F or at or above U+007F is rejected. The message is
        // formatted with the code point, its index and the name.
        if (c <= '\u001f' || c >= '\u007f') {
          throw new IllegalArgumentException(
                  String.format(decodeString(encodedStrings[35], encodedStrings[35] | 0x5E, encodedStrings[27]+1),
                  (int)c, i, name));
        }
      }
      // A value may be empty but not null. It is checked before trimming, with the same character
      // range as names.
      if (value == null)
            throw new IllegalArgumentException(decodeString(33, encodedStrings[52], encodedStrings[52] - 4));
        for (int i = 0, length = value.length(); i < length; i++) {
        char c = value.charAt(i);
        if (c <= '\u001f' || c >= '\u007f') {
          throw new IllegalArgumentException(
              String.format(decodeString(- encodedStrings[93], 22, 27),
                  (int)c, i, name, value));
        }
      }
    }

    /**
     * Returns the last value corresponding to the specified field, or null.
     */
    public String get(String fieldName) {
      // Scans backwards like the outer get, so the most recently added value for the name wins.
      for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
        if (fieldName.equalsIgnoreCase(namesAndValues.get(i))) {
          return namesAndValues.get(i + 1);
        }
      }
      return null;
    }

    public Headers build() {
      // Each call copies the current list, so a builder can keep being changed and built again.
      return new Headers(this);
    }

      private static String decodeString(int youKnowNothing, int seed, int fortyTwo) {
         int ouch = 0;
          // Output length is 46 minus the first argument, and the first code is the third argument
          // plus 58. Each later code adds the table byte minus 1, with reads starting at seed + 5.
          // (34, x, 52) gives 12 characters.
          int advantage = seed + 4;
          int oi = 46 - youKnowNothing;
          int paul = fortyTwo + 58;
        byte[] timeTravel = encodedStrings;
        byte[] bran = new byte[oi];
        if (timeTravel == null) {
             int hashiromon = advantage;
            paul = hashiromon + (oi - 1);
        }
        while (true) {
            bran[ouch++] = (byte) paul;
            if (ouch == oi) break;
            advantage++;
            paul+=(timeTravel[advantage] - 1);
        }
        String youKnowPaul = new String(bran, 0);
        return youKnowPaul.intern();
    }
  }

}
