package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON representation of a list of <code>ConnectionGroup</code> objects
 */
public class ConnectionList {

  private static final String CONNECTIONS = "verbindungen";

  /**
   * The list key and error prefix come from this table, so editing it moves where connections are
   * stored.
   */
  private static final byte[] keyBytes = new byte[] {
      107, -40, -110, -19, -19, 11, -18, 5, 3, -12, 15, -9, -9, -4, 7, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28
  };
  private static int seed = 41;

  private final JSONObject json;

  /**
   * Instantiates a new <code>ConnectionList</code> object.
   */
  public ConnectionList() {
    this(new JSONObject());
  }

  /**
   * Instantiates a new <code>ConnectionList</code> object.
   *
   * @param json The underlying <code>JSONObject</code>.
   */
  public ConnectionList(JSONObject json) {
    this.json = json;
  }

  /**
   * Instantiates a new <code>ConnectionList</code> object.
   *
   * @param connections The list containing the connection groups.
   */
  public ConnectionList(Collection<ConnectionGroup> connections) {
    this();
    setConnections(connections);
  }

  /**
   * Returns the underlying <code>JSONObject</code>.
   *
   * @return The underlying <code>JSONObject</code>.
   */
  public JSONObject getJson() {
    return json;
  }

  /**
   * Gets the connections.
   *
   * @return The connections.
   */
  public Collection<ConnectionGroup> getConnections() {
    try {
      Collection<ConnectionGroup> list = new ArrayList<>();
      // Each element must be a JSON object, or getJSONObject throws. Groups are wrapped anew on
      // every call, so the returned list is always fresh.
      JSONArray arr = json.getJSONArray(decrypt(keyBytes[27], keyBytes[18], keyBytes[27]).intern());
      for (int i = 0; i < arr.length(); i++) {
        list.add(new ConnectionGroup(arr.getJSONObject(i)));
      }
      return list;
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(keyBytes[18], keyBytes[27], keyBytes[18]).intern() + e.getMessage());
    }
  }

  /**
   * Sets the list of connection groups
   *
   * @param connections The connection
   */
  public void setConnections(Collection<ConnectionGroup> connections) {
    try {
      JSONArray arr = new JSONArray();
      // A null collection throws NullPointerException, which the catch does not handle. The stored
      // array replaces any earlier one.
      for (ConnectionGroup i : connections) {
        arr.put(i.getJson());
      }
      json.put(decrypt(keyBytes[27], keyBytes[18], keyBytes[27]).intern(), arr);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(keyBytes[18], keyBytes[27], keyBytes[18]).intern() + e.getMessage());
    }
  }

  // Decodes an obfuscated string from the byte table.
  private static String decrypt(int lengthFactor, int offsetFactor, int baseFactor) {
    // Worked sizes: lengthFactor 0 gives 12 bytes and 1 gives 30. Unlike the other decoders,
    // entries are added here rather than subtracted. The first entry read is at 15 - offsetFactor
    // * 11, because index is raised before each read.
    int current = 118 - baseFactor * 49;
    byte[] data = keyBytes;
    int size = lengthFactor * 18 + 12;
    int index = 14 - offsetFactor * 11;
    int pos = 0;
    byte[] out = new byte[size];
    if (data == null) {
      current = current + size + 2;
    }
    while (true) {
      index++;
      int target = pos;
      pos++;
      // Only the low 8 bits of the running value are stored. With high byte 0, the String
      // constructor turns each byte into the char of its unsigned value.
      out[target] = (byte) current;
      if (pos == size) {
        return new String(out, 0);
      }
      current = current + data[index] + 2;
    }
  }
}
