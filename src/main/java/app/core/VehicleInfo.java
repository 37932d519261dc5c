package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleInfo {

  private static final String EXTERIOR = "exterior";
  private static final String FUEL = "fuel";
  private static final String INTERIOR = "interior";
  private static final String SMARTPHONE_REQUIRED = "smartphonerequired";
  private static final String ADDRESS = "address";
  private static final String CHARGING = "charging";
  private static final String COORDINATES = "coordinates";
  private static final String NAME = "name";
  private static final String ENGINE_TYPE = "enginetype";
  private static final String VIN = "vin";

  /**
   * Every key and the error prefix are rebuilt from this table, so changing any entry changes the
   * keys read and written.
   */
  private static final byte[] keyBytes = new byte[] {
      65, 39, 113, -74, 15, -3, -3, -4, 17, -11, 11, -4, -1, -1, 2, -12, 15, -12, 2, -10, 2, -1, 16, -3, -3, 15, -17, 17, -12, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -13, 18, -5, -7, 9, 0, -3, 11, -13, -3, 11, 13, 15, -10, 10, -17, 6, 17, -11, 11, -4, -1, -3, 9, -15, 13, 0, -3, 9, 8, 14, -15, 0, 6, 10, -5, 3, 11, -11, 15, -10, -2, 14, -7, 15, 3
  };
  private static int seed = 75;

  private final JSONObject json;

  /**
   * Instantiates a new <code>VehicleInfo</code> object.
   *
   */
  public VehicleInfo() {
    this(new JSONObject());
  }

  /**
   * Instantiates a new <code>VehicleInfo</code> object.
   *
   * @param json The underlying <code>JSONObject</code>.
   */
  public VehicleInfo(JSONObject json) {
    // Kept by reference, not copied: changes made through the caller's reference and through the
    // setters are seen by both.
    this.json = json;
  }

  /**
   * Instantiates a new <code>VehicleInfo</code> object.
   *
   * @param name      The name.
   * @param address   The address
   * @param coordinates Coordinates of the address
   * @param vin The VIN-Number
   * @param exterior The exterior
   * @param engineType The Enginetype
   * @param fuel The Fuel
   * @param interior The Interior
   * @param charging The Charging
   * @param smartphoneRequired whether a smartphone is required
   */
  public VehicleInfo(String name, String address, Collection<Double> coordinates, String vin, String exterior, Integer engineType, String fuel, String interior, String charging, Integer smartphoneRequired) {
    // Starts from an empty object and then adds one key per setter. A null String or Integer
    // leaves that key out, since put with a null value drops the mapping, and its getter then
    // throws.
    this();
    setName(name);
    setAddress(address);
    setCoordinates(coordinates);
    setVin(vin);
    setExterior(exterior);
    setEngineType(engineType);
    setFuel(fuel);
    setInterior(interior);
    setCharging(charging);
    setSmartphoneRequired(smartphoneRequired);
  }

  /**
   * Returns the underlying <code>JSONObject</code>.
   *
   * @return The underlying <code>JSONObject</code>.
   */
  public JSONObject getJson() {
    // Returns the live object, so edits to it show through the getters.
    return json;
  }

  /**
   * Gets the name.
   *
   * @return The name.
   */
  public String getName() {
    try {
      // The getter and setter of a field must pass identical arguments to decrypt, or they address
      // different keys. A missing key makes getString throw, and the exception is rethrown
      // unchecked with a fixed prefix.
      return json.getString(decrypt(-keyBytes[3], keyBytes[57], keyBytes[57] - 5));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Sets the name.
   */
  public void setName(String name) {
    try {
      json.put(decrypt(-keyBytes[3], keyBytes[57], keyBytes[57] - 5), name);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Gets the address
   *
   * @return The address
   */
  public String getAddress() {
    try {
      return json.getString(decrypt(-keyBytes[48], 30, 22));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Sets the address
   */
  public void setAddress(String address) {
    try {
      json.put(decrypt(-keyBytes[48], 30, 22), address);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Gets the coordinates of address
   *
   * @return The Coordinates
   */
  public Collection<Double> getCoordinates() {
    try {
      // Builds a fresh list on every call, in array order, so editing it does not change the JSON.
      // An empty array gives an empty list, and a non-numeric entry makes getDouble throw.
      Collection<Double> list = new ArrayList<>();
      JSONArray arr = json.getJSONArray(decrypt(68, 30, keyBytes[59] + 1));
      for (int i = 0; i < arr.length(); i++) {
        list.add(arr.getDouble(i));
      }
      return list;
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Sets the coordinates of address
   */
  public void setCoordinates(Collection<Double> coordinates) {
    try {
      JSONArray arr = new JSONArray();
      // A null collection throws NullPointerException here, which the catch below does not handle.
      // The whole array is replaced on each call.
      for (Double point : coordinates) {
        arr.put(point);
      }
      json.put(decrypt(68, 30, keyBytes[59] + 1), arr);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Gets the vin number of the car
   *
   * @return The VIN-Number, or null if it cannot be read
   */
  public String getVin() {
    try {
      // Unlike the other getters, a missing or unreadable key yields null here instead of an
      // exception.
      return json.getString(decrypt(26, 32, keyBytes[55] - 1));
    } catch (JSONException e) {
      return null;
    }
  }

  /**
   * Sets the vin Number of the car
   */
  public void setVin(String vin) {
    try {
      json.put(decrypt(26, 32, keyBytes[55] - 1), vin);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Gets the exterior of the car
   *
   * @return The Exterior
   */
  public String getExterior() {
    try {
      return json.getString(decrypt(keyBytes[88], 32, keyBytes[55] + 1));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Sets the exterior of the car
   */
  public void setExterior(String exterior) {
    try {
      json.put(decrypt(keyBytes[88], 32, keyBytes[55] + 1), exterior);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Gets the Enginetype of the car
   *
   * @return The Enginetype
   */
  public Integer getEngineType() {
    try {
      // getInt returns a primitive, so this never returns null. A missing key throws instead.
      return json.getInt(decrypt(keyBytes[57] + 1, keyBytes[57] + 5, 26));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Sets the Enginetype of the car
   */
  public void setEngineType(Integer engineType) {
    try {
      json.put(decrypt(keyBytes[57] + 1, keyBytes[57] + 5, 26), engineType);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Gets the Fuel of the car
   *
   * @return The Fuel
   */
  public String getFuel() {
    try {
      return json.getString(decrypt(81, 36, keyBytes[55] + 1));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Sets the Fuel of the car
   */
  public void setFuel(String fuel) {
    try {
      json.put(decrypt(81, 36, keyBytes[55] + 1), fuel);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Gets the Interior of the car
   *
   * @return The Interior
   */
  public String getInterior() {
    try {
      return json.getString(decrypt(keyBytes[8], keyBytes[56], 26));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Sets the Interior of the car
   */
  public void setInterior(String interior) {
    try {
      json.put(decrypt(keyBytes[8], keyBytes[56], 26), interior);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Gets the Charging of the car
   *
   * @return The Charging
   */
  public String getCharging() {
    try {
      return json.getString(decrypt(keyBytes[33] - 1, keyBytes[51] + 1, keyBytes[57] - 1));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Sets the Charging of the car
   */
  public void setCharging(String charging) {
    try {
      json.put(decrypt(keyBytes[33] - 1, keyBytes[51] + 1, keyBytes[57] - 1), charging);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Gets the information if a smartphone is required
   *
   * @return whether a smartphone is required
   */
  public Integer getSmartphoneRequired() {
    try {
      return json.getInt(decrypt(keyBytes[41], keyBytes[41] | 0x2e, -keyBytes[15]));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  /**
   * Sets the information if a smartphone is required
   */
  public void setSmartphoneRequired(Integer smartphoneRequired) {
    try {
      json.put(decrypt(keyBytes[41], keyBytes[41] | 0x2e, -keyBytes[15]), smartphoneRequired);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(58, keyBytes[41], keyBytes[41]) + e.getMessage());
    }
  }

  // Decodes an obfuscated string from the byte table.
  private static String decrypt(int offset, int base, int length) {
    // Rebuilds one key or message from keyBytes. Worked example: the address key passes length 22,
    // so the result has 30 - 22 = 8 bytes. Each byte after the first is the previous running value
    // minus the next table entry plus 2, and the first entry read is at 87 - offset.
    int current = base + 69;
    int index = 86 - offset;
    int pos = 0;
    byte[] data = keyBytes;
    // length must stay below 30. At 30 the array is empty and the first write overruns it, and
    // above 30 the allocation throws NegativeArraySizeException. The table must also reach index
    // 86 - offset + size - 1.
    int size = 30 - length;
    byte[] out = new byte[size];
    int last = size - 1;
    if (data == null) {
      current = last + -index + 2;
    }
    while (true) {
      // Only the low 8 bits of the running value are kept, so it may leave the byte range between
      // steps without harm.
      out[pos] = (byte) current;
      if (pos == last) {
        // With high byte 0, the String(byte[], int) constructor maps each byte to the char of its
        // unsigned value, with no charset involved. intern makes equal keys share one instance.
        return new String(out, 0).intern();
      }
      index++;
      pos++;
      current = current + -data[index] + 2;
    }
  }
}
