/*
 * Turns error codes into localized messages through a static LocalizedEnumBundle keyed by
 * ResourceIds. track switches the bundle's locale and recomputes the public enabled flag against
 * an AllowedValues set. resolve and resolveKey then read from the bundle in that locale, and
 * ensureMarker builds a string from the current locale name.
 */
package app.core;

import java.util.Set;

@SuppressWarnings("unused")
public final class ErrorMapper {

  private static final byte[] encoded = {
    15,114,54,-82,5,6,-15,13,-4,-13,11,19,-12,-14,13,4,-13,-6,2,26,-26,13,0,-3,3
  };
  private static int seed = 82;
  public static boolean enabled = false;

  private static final LocalizedEnumBundle table = new LocalizedEnumBundle(ResourceIds.class, HandlerRegistry.handlers);

  private static Set allowed = new AllowedValues();
  
  /**
   * Builds 22 - 21 * seed bytes starting at 73 + 22 * chunkIdx; idx is bumped before each read, so
   * the first byte added is src[4 - 2 * chunkLen].
   */
  private static String decode(int seed, int chunkIdx, int chunkLen) {
    int idx = 3 - chunkLen * 2;
    int result = 73 + 22 * chunkIdx;
    byte[] src = encoded;
    int offset = 22 + (-21 * seed);
    int i = -1;
    byte[] newv = new byte [offset];
    int out = offset-1;
    if (src == null) {
      result += out;
    }
    while(true)
    {
        i++;
        newv[i] = (byte)result;
        idx++;
        if (i == out)
            return new String(newv, 0);
        result += src[idx];
    }
  }

  /**
   * Get corresponding error localized string
   */
  public static String resolve(String errorCode) {
    // Codes are compared with equals against the ErrorCode names, so a null errorCode throws
    // NullPointerException.
    if (errorCode.equals(ErrorCode.NETWORK.toString())) {
      return table.getLocalized(ResourceIds.NETWORK_MSG);
    }
    else if(errorCode.equals(ErrorCode.TIMEOUT.toString())) {
      return table.getLocalized(ResourceIds.TIMEOUT_MSG);
    }
    else if (errorCode.equals(ErrorCode.UNKNOWN.toString())) {
      // UNKNOWN formats a decode-built string into UNKNOWN_MSG instead of the code itself.
      return table.getFormatted(decode((int)encoded[22],(int)encoded[22],(int)encoded[22]).intern(), ResourceIds.UNKNOWN_MSG);
    }
    else if (errorCode.equals(ErrorCode.INVALID.toString())) {
      return table.getLocalized(ResourceIds.INVALID_MSG);
    }
    else {
      // Any unrecognised code is passed unchanged as the argument of UNKNOWN_MSG.
      return table.getFormatted(errorCode, ResourceIds.UNKNOWN_MSG);
    }
  }



  public static String resolveKey(ResourceIds key) {
    return table.getLocalized(key);
  }

  public static void track(String locale) {
    table.setLocale(locale);
    // setLocale runs first and is kept either way; enabled becomes true only when
    // StringUtils.isNotBlank accepts the locale and the allowed set contains it.
    enabled = StringUtils.isNotBlank(locale) && allowed.contains(locale);
  }

  public static String ensureMarker(String msg) {
    String result = table.getLocaleName();
    int index = encoded[18] - 1;
    // When the locale name already contains the marker, the name is returned as it is and msg is
    // not appended.
    if (!result.contains(decode(index,index,(int)encoded[22]).intern())) {
      int i1 = encoded[18] - 1;
      result += decode(i1, i1, (int) encoded[22]).intern() + msg;
    }
    return result;
  }

}
