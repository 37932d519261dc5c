/*
 * Selects one resource lookup out of several, keyed by locale name, and uses it to turn enum
 * constants into localized text. The constructor registers each lookup in list order, checks it
 * against the enum's constants and then calls setLocale. setLocale picks the current lookup
 * through findBundle, trying a requested name, then the platform locale, then a fixed default
 * bundle. getLocalized and getFormatted read that lookup, falling back to the default bundle and
 * finally to the constant itself. Locale names, aliases and messages are produced by decode from
 * the shared table.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LocalizedEnumBundle {

  private static final byte[] encodedBytes = {71, 15, 114, 23, -15, 23, 21, -4,
    -10, 14, 9, 9, -18, -29, -11, -1, 9, -6, 6, 70, -77, -4, 11, 1, -12, 2,
    -18, 20, 0, 67, -84, -2, 1, 8, -6, 6, 70, -71, -10, -4, 81, -60, -29,
    -11, -1, 9, -6, 6, 70, -10, -66, -12, -7, 12, 3, -4, -22, 88, -66, -4, -1,
    -2, 0, 2, 17, 8, 22, -4, -32, -27, -21, 74, -10, 14, 21, 3, 11, -2, 48,
    11, -84, 3, 78, -69, -2, -2, 4, -21, 8, -9, 10, -6, 6, 70, -85, 4, 78, -76,
    5, -21, 10, 12, -13, 7, -10, 14, 23, 4, 17, 8, 27, -12, 17, 58, -28, -26,
    -14, -6, 17, 58, -28, -26, -14, -7, -29, -11, -1, 9, -6, 6, 70, -77, -4,
    11, 1, -12, 2, -18, 20, 0, 67, -84, -2, 1, 8, -6, 6, 70, -71, -10, -4, 81,
    -60, -11, -10, 65, -32, -27, -21, 74, -88, 13, -12, 11, 71, -79, -2, -6,
    83, -71, -10, -7, 6, 9, 53, 13, -1, -34, -52, -1, 14, -9, -4, -5, 10, -6,
    6, 70, -85, 4, 78, -77, -4, -1, 3, 74, -71, -10, -4, 81, -40, 16, -14, -1,
    8, 4, -6, -6, 6, 70, -77, -4, 11, 1, -12, 6, 68, -84, 2, 10, 1, -7, 2, -4,
    3, -14, 81, -38, 2, 1, -9, 1, -6, 6, 70, -77, -4, 11, 1, -12, 6, 68, 13,
    -16, -1, 10, -6, 6, 70, -77, -4, 11, 1, -12, 6, 68, -85, 4, 52, 17, 58,
    -28, -26, -14, -7, 20, 10, -4, -36, 11, 1, -12, 6, 68, 13, -16, 39, -22,
    -14, 6, -15, 19, -7, 1, 60, 17, 8, 10, -4, -40, 8, -1, 75, -77, -4, 11, 1,
    -12, 6, 22, -20, -13, 7};

  private ResourceLookup bundle;
  /**
   * Maps locale name to lookup in registration order; findBundle and the default-bundle fallback
   * both read it.
   */
  private Map bundles;
  private Class enumClass;
  /**
   * Maps a requested locale key to the registered bundle name that findBundle tries first. It is
   * filled once, in the static block, and at least two keys share one target.
   */
  private static final Map keyAliases = new HashMap();
  private static final Set knownKeys = new HashSet();
  private static int seed = 120;

  static {
    keyAliases.put(decode(encodedBytes[28], -encodedBytes[68],
      -encodedBytes[68] | 0x47), decode(
      encodedBytes[28], encodedBytes[28] | 0x1E, 107));
    keyAliases.put(decode(encodedBytes[28], -encodedBytes[68], 280), decode(
      encodedBytes[28], encodedBytes[110], seed | 0x86));
    keyAliases.put(decode(encodedBytes[28], -encodedBytes[68],
      -encodedBytes[68] | 0x1B), decode(
      encodedBytes[28], encodedBytes[28] | 0x1E, encodedBytes[2] - 1));
    keyAliases.put(decode(encodedBytes[6], -encodedBytes[68],
      encodedBytes[54]), decode(encodedBytes[6], -encodedBytes[68],
      -encodedBytes[68] | 0x43));
    keyAliases.put(decode(encodedBytes[6], -encodedBytes[68],
      encodedBytes[29]), decode(encodedBytes[6], -encodedBytes[68],
      -encodedBytes[68] | 0x43));
    keyAliases.put(decode(encodedBytes[64], -encodedBytes[68],
      encodedBytes[15]), decode(-encodedBytes[12], 35, encodedBytes[113]));
    keyAliases.put(decode(encodedBytes[53], 35, seed & 462), decode(
      encodedBytes[53], 35, encodedBytes[0]));
    knownKeys.add(decode(-encodedBytes[12], 35, encodedBytes[113]));
    knownKeys.add(decode(25, 35, encodedBytes[103]));
  }

  /**
   * c must be an enum class, because getEnumConstants returns null for any other class and
   * reportMissing then fails at .length. Every list element must be a ResourceLookup, or the cast
   * throws.
   */
  public LocalizedEnumBundle(Class c, List l) {
    bundles = new LinkedHashMap();
    enumClass = c;
    for (Object item : l) {
      ResourceLookup r = (ResourceLookup) item;
      String localeName = r.getLocaleName();
      // A lookup without a locale name cannot be keyed, so construction fails at the first one.
      if (localeName == null)
        throw new RuntimeException(decode(44, encodedBytes[66], 284));
      // A duplicate name is rejected rather than overwritten, and the message includes the
      // clashing locale.
      if (bundles.containsKey(localeName))
        throw new RuntimeException((new StringBuilder()).append(decode(46,
          seed >>> 2, 263)).append(localeName).append(decode(90,
          encodedBytes[3], 45)).toString());
      bundles.put(localeName, r);
      reportMissing(localeName);
    }

    // Passing null skips the preferred-name step, so the initial choice is the platform locale or
    // the default bundle.
    setLocale(null);
  }

  // Each output byte is the previous one minus the next table byte minus one.
  private static String decode(int start, int lengthOffset, int position) {
    // The output is 37-lengthOffset bytes long, and its first byte is 122-start.
    byte[] out = new byte[37 - lengthOffset];
    int count = 0;
    // index is incremented before each read, so the table bytes used run from position+5 to
    // position+length+3.
    int index = position + 4;
    int value = 122 - start;
    byte[] source = encodedBytes;
    if (source == null)
      value = index + -value - 1;
    while (true) {
      index++;
      out[count++] = (byte) value;
      // Interning makes equal decoded strings the same object.
      if (count == out.length)
        return (new String(out, 0)).intern();
      value = value + -source[index] - 1;
    }
  }

  /**
   * Asks the named lookup for each enum constant with a null second argument and collects a path
   * message for every constant that has no value.
   */
  private void reportMissing(String localeName) {
    ResourceLookup r = (ResourceLookup) bundles.get(localeName);
    List missingKeys = new ArrayList();
    (new StringBuilder()).append(decode(55, encodedBytes[6],
      222)).append(localeName);
    Enum enumValues[];
    for (int i = 0, len = (enumValues = (Enum[]) enumClass.getEnumConstants()).length; i < len; i++) {
      Enum key = enumValues[i];
      String path = (new StringBuilder()).append(decode(31, -encodedBytes[268],
        encodedBytes[33])).append(localeName).append(
        decode(encodedBytes[82], -encodedBytes[268], encodedBytes[54])).append(
        key).append(decode(-encodedBytes[13], -encodedBytes[268],
        encodedBytes[33])).toString();
      if (null == r.lookupEnum(key, null))
        missingKeys.add((new StringBuilder()).append(decode(45,
          -encodedBytes[13], 37)).append(path).toString());
    }

    for (Object missingKey : missingKeys) {
    }
  }

  private ResourceLookup findBundle(String key) {
    // substring(0, 2) below needs two characters, so null and shorter keys find nothing.
    if (key == null || key.length() < 2)
      return null;
    ResourceLookup b = null;
    // An alias naming an unregistered bundle leaves b null, and the steps below still run.
    if (keyAliases.containsKey(key)) {
      String alias = (String) keyAliases.get(key);
      b = (ResourceLookup) bundles.get(alias);
      (new StringBuilder()).append(decode(43, encodedBytes[10], 195))
        .append(key).append(decode(90, 31, 155)).append(alias);
    }
    if (b == null) {
      // A key that already contains the separator is used as is. Otherwise the platform country is
      // appended, so a bare language key matches its country-specific bundle before the key is
      // tried alone.
      String tryKey = key.contains(decode(encodedBytes[110],
        -encodedBytes[268], encodedBytes[33])) ? key : key + decode(
        encodedBytes[110], -encodedBytes[268], encodedBytes[33])
        + Locale.getDefault().getCountry();
      b = (ResourceLookup) bundles.get(tryKey);
    }
    if (b == null)
      b = (ResourceLookup) bundles.get(key);
    // As a last resort the two-character prefix is tried, so a key whose country has no bundle
    // still reaches a language-only bundle.
    if (b == null) {
      String tryKey = key.substring(0, 2);
      b = (ResourceLookup) bundles.get(tryKey);
    }
    return b;
  }

  /**
   * Depends on bundle having been set by setLocale, which the constructor calls.
   */
  public final String getLocaleName() {
    return bundle.getLocaleName();
  }

  public final String getLocalized(Enum key) {
    // The country is upper-cased with Locale.US so the result does not depend on the platform's
    // case rules.
    String hit = bundle.lookupEnum(key, Locale.getDefault().getCountry()
      .toUpperCase(Locale.US));
    if (hit == null) {
      (new StringBuilder())
        .append(
          decode(45, encodedBytes[103], encodedBytes[33]))
        .append(
          bundle.getLocaleName())
        .append(
          decode(encodedBytes[82], -encodedBytes[68],
            -encodedBytes[68] | 0x1F)).append(key.toString())
        .append(decode(-encodedBytes[13], -encodedBytes[268],
          encodedBytes[33]));
      // The fixed default bundle must be registered, since its result is used without a null
      // check.
      ResourceLookup defaultBundle = (ResourceLookup) bundles
        .get(decode(encodedBytes[6], 35, 44));
      hit = defaultBundle.lookupEnum(key, Locale.getDefault().getCountry()
        .toUpperCase(Locale.US));
    }
    if (hit == null) {
      (new StringBuilder()).append(decode(45, encodedBytes[28],
        encodedBytes[28] | 0x77)).append(key.toString()).append(
        decode(-encodedBytes[13], encodedBytes[90], encodedBytes[71] - 1));
      // When no bundle has text, the caller gets the constant's toString instead of null.
      hit = key.toString();
    }
    return hit;
  }

  /**
   * A string stored under name in the current lookup is returned verbatim, with no default-bundle
   * fallback. Otherwise the constant's localized text is used as a format pattern with name as its
   * single argument; for example, a pattern "Missing %s" with name "x" gives "Missing x".
   */
  public final String getFormatted(String name, Enum key) {
    String hit = bundle.lookupString(name);
    if (hit != null)
      return hit;
    else
      return String.format(getLocalized(key), new Object[]{name});
  }

  /**
   * Clears bundle, then tries the preferred name, the platform locale string and the fixed default
   * bundle, in that order.
   */
  public final void setLocale(String preferredName) {
    (new StringBuilder()).append(decode(encodedBytes[103], 25, 269)).append(
      preferredName).append(decode(encodedBytes[40], -encodedBytes[268],
      encodedBytes[15]));
    bundle = null;
    ResourceLookup b = null;
    if (preferredName != null) {
      b = findBundle(preferredName);
    }
    if (b == null) {
      String osLocale = Locale.getDefault().toString();
      (new StringBuilder()).append(preferredName).append(
        decode(90, encodedBytes[23], 160)).append(osLocale);
      b = findBundle(osLocale);
    }
    if (b == null)
      b = (ResourceLookup) bundles.get(decode(encodedBytes[6], 35, 44));
    // The asserts run only when assertions are enabled; otherwise a missing default bundle leaves
    // bundle null, and later calls fail.
    assert b != null;
    bundle = b;
    assert bundle != null;
    (new StringBuilder()).append(decode(encodedBytes[103], encodedBytes[281],
      237)).append(bundle.getLocaleName());
  }

  private static final String simpleName = (app.core.LocalizedEnumBundle.class)
    .getSimpleName();

}
