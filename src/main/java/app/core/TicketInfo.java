/*
 * Presents a JSONObject as a ticket record with typed getters and setters for four fields, whose
 * JSON keys decodeString rebuilds from KEY_TABLE on each call. The object is held by reference:
 * the one passed in, or the one the no-argument constructor creates, is what getJson returns and
 * what every setter mutates. Each JSONException is rethrown as an unchecked RuntimeException whose
 * message is a decoded prefix followed by the original message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketInfo {

  private static final String TICKET_ID_KEY = "ticketid";
  private static final String PROD_ID_KEY = "prodid";
  private static final String PROD_ORG_ID_KEY = "prodorgid";
  private static final String STATUS_KEY = "status";

  private static final byte[] KEY_TABLE = { 65, 39, 113, -74, 0, 5, 13, -9, -1, 13, 0, 7, 0, 5, 13, -3, 7, 1, 21, -17, 1, 4, 13, 8, -6, 8, -13, 13, 7, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28 };
  private static int keyOffset = 174;

  private final JSONObject json;

  public TicketInfo() {
    this(new JSONObject());
  }

  public TicketInfo(final JSONObject json) {
    this.json = json;
  }

  public TicketInfo(final String ticketId, final Integer prodId,
      final Integer prodOrgId, final Integer status) {
    // Starts from an empty object, then stores the four fields through the setters; a null
    // argument reaches JSONObject.put(String, Object), which under org.json removes that key
    // instead of storing a value.
    this();
    setTicketId(ticketId);
    setProdId(prodId);
    setProdOrgId(prodOrgId);
    setStatus(status);
  }

  public JSONObject getJson() {
    return json;
  }

  public String getTicketId() {
    try {
      final byte seed = KEY_TABLE[4];
      final int index = seed | 0x12;
      // getString throws JSONException when the key is absent, which surfaces here as a
      // RuntimeException.
      return json.getString(decodeString(seed, index, index + 4));
    } catch (final JSONException e) {
      throw new RuntimeException(new StringBuilder(decodeString(KEY_TABLE[51] - 1, 25, KEY_TABLE[4]))
          .append(e.getMessage()).toString());
    }
  }

  public void setTicketId(final String ticketId) {
    try {
      final byte seed = KEY_TABLE[4];
      final int index = seed | 0x12;
      json.put(decodeString(seed, index, index + 4), ticketId);
    } catch (final JSONException e) {
      throw new RuntimeException(new StringBuilder(decodeString(KEY_TABLE[51] - 1, 25, KEY_TABLE[4]))
          .append(e.getMessage()).toString());
    }
  }

  public Integer getProdId() {
    try {
      final byte seed = KEY_TABLE[21];
      final byte index = KEY_TABLE[23];
      // getInt throws when the key is missing or its value cannot be coerced to an int; the result
      // is boxed, so this getter never returns null.
      return json.getInt(decodeString(seed, index, index | 0x10));
    } catch (final JSONException e) {
      throw new RuntimeException(new StringBuilder(decodeString(KEY_TABLE[51] - 1, 25, KEY_TABLE[4]))
          .append(e.getMessage()).toString());
    }
  }

  public void setProdId(final Integer prodId) {
    try {
      final byte seed = KEY_TABLE[21];
      final byte index = KEY_TABLE[23];
      json.put(decodeString(seed, index, index | 0x10), prodId);
    } catch (final JSONException e) {
      throw new RuntimeException(new StringBuilder(decodeString(KEY_TABLE[51] - 1, 25, KEY_TABLE[4]))
          .append(e.getMessage()).toString());
    }
  }

  public Integer getProdOrgId() {
    try {
      return json.getInt(decodeString(KEY_TABLE[21], KEY_TABLE[4], KEY_TABLE[18]));
    } catch (final JSONException e) {
      throw new RuntimeException(new StringBuilder(decodeString(KEY_TABLE[51] - 1, 25, KEY_TABLE[4]))
          .append(e.getMessage()).toString());
    }
  }

  public void setProdOrgId(final Integer prodOrgId) {
    try {
      json.put(decodeString(KEY_TABLE[21], KEY_TABLE[4], KEY_TABLE[18]), prodOrgId);
    } catch (final JSONException e) {
      throw new RuntimeException(new StringBuilder(decodeString(KEY_TABLE[51] - 1, 25, KEY_TABLE[4]))
          .append(e.getMessage()).toString());
    }
  }

  public Integer getStatus() {
    try {
      // The literal 24 yields a 6-character key, because decodeString produces 30 minus lengthBase
      // characters.
      return json.getInt(decodeString(KEY_TABLE[17], KEY_TABLE[6], 24));
    } catch (final JSONException e) {
      throw new RuntimeException(new StringBuilder(decodeString(KEY_TABLE[51] - 1, 25, KEY_TABLE[4]))
          .append(e.getMessage()).toString());
    }
  }

  public void setStatus(final Integer status) {
    try {
      json.put(decodeString(KEY_TABLE[17], KEY_TABLE[6], 24), status);
    } catch (final JSONException e) {
      throw new RuntimeException(new StringBuilder(decodeString(KEY_TABLE[51] - 1, 25, KEY_TABLE[4]))
          .append(e.getMessage()).toString());
    }
  }

  /**
   * Rebuilds an obfuscated string: each character is derived from the previous one
   * and the next entry of {@link #KEY_TABLE}.
   */
  private static String decodeString(final int seed, final int index, final int lengthBase) {
    // The result has 30 - lengthBase characters, so lengthBase must be below 30 or the first write
    // into chars fails. The first character is 116 - seed, and each later one is the previous
    // value minus table[offset] plus 2. offset starts at index + 4 and advances by one per
    // character. For example, lengthBase 24 gives l1 = 6 characters and reads five table entries,
    // offsets index + 4 through index + 8.
    final int l1 = 30 - lengthBase;
    int key = 116 - seed;
    int i = -1;
    int offset = index + 4;
    final byte[] table = KEY_TABLE;
    final byte[] chars = new byte[l1];
    final int l2 = l1 - 1;
    if (table == null) {
      key = key + -l2 + 2;
      offset++;
    }
    while (true) {
      // Each value is cut to its low byte, and the String(byte[], int) constructor then uses 0 as
      // the high byte of every char.
      chars[++i] = (byte) key;
      if (i == l2) {
        // intern() returns the pooled instance, so repeated calls for the same key yield the same
        // String object.
        return new String(chars, 0).intern();
      }
      key = key + -table[offset] + 2;
      offset++;
    }
  }

}
