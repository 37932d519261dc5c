package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON representation of an object that stores information about the connected mobile device.
 */
public class AppInfo {

  private static final String APP_VERSION = "appversion";
  private static final String APP_NAME = "appname";
  private static final String DEVICE_NAME = "devicename";
  private static final String CODE_NR = "codenr";
  private static final String HASH = "hash";
  private static final String MANDANT = "mandant";
  private static final String USER_TOKEN = "usertoken";
  private static final String OS_VERSION = "osversion";

  /**
   * All keys and the error prefix are rebuilt from this table, so changing an entry changes which
   * keys are read and written.
   */
  private static final byte[] keyBytes = new byte[] {
      82, 88, 33, 87, 9, -16, 13, -10, 13, 1, -7, -2, 4, 16, -11, 0, 7, 6, 8, -7, 1, -15, 15, 8, 0, -7, 15, -10, 10, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -13, 2, 4, 15, -10, 10, 14, -11, 12, 5, -11, -4, -13, 2, -4, 19, -11, 1, 12, -4, 3, -2, -1, 19, -11, 1, 12, -4, 3
  };
  private static int seed = 46;

  private final JSONObject json;

  /**
   * Instantiates a new <code>AppInfo</code> object.
   */
  public AppInfo() {
    this(new JSONObject());
  }

  /**
   * Instantiates a new <code>AppInfo</code> object.
   *
   * @param json The underlying <code>JSONObject</code>.
   */
  public AppInfo(JSONObject json) {
    // Kept by reference, not copied: changes through the caller's reference and through the
    // setters are seen by both.
    this.json = json;
  }

  /**
   * Instantiates a new <code>AppInfo</code> object.
   *
   * @param codeNr The ID of the code.
   * @param hash The unique hash.
   * @param mandant The name of the customer.
   * @param osVersion The Android OS version of the mobile device.
   * @param appVersion The version of the app.
   * @param appName The name of the app.
   * @param deviceName The manufacturer and model of the mobile device.
   * @param userToken The user token.
   */
  public AppInfo(String codeNr, String hash, String mandant, String osVersion, Integer appVersion, String appName, String deviceName, String userToken) {
    // Starts from an empty object. A null String or Integer argument leaves its key out, since put
    // with a null value drops the mapping, and the matching getter then throws.
    this();
    setCodeNr(codeNr);
    setHash(hash);
    setMandant(mandant);
    setOsVersion(osVersion);
    setAppVersion(appVersion);
    setAppName(appName);
    setDeviceName(deviceName);
    setUserToken(userToken);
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
   * Gets the ID of the code
   *
   * @return The ID of the code.
   */
  public String getCodeNr() {
    try {
      // The getter and setter of a field must pass identical arguments to decrypt, or they address
      // different keys. A missing key makes getString throw, and the exception is rethrown
      // unchecked with a fixed prefix.
      return json.getString(decrypt(keyBytes[30], keyBytes[30] | 0x1c, keyBytes[30]));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Sets the ID of the code.
   *
   * @param code The ID to set.
   */
  public void setCodeNr(String code) {
    try {
      json.put(decrypt(keyBytes[30], keyBytes[30] | 0x1c, keyBytes[30]), code);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Gets the hash.
   *
   * @return The hash.
   */
  public String getHash() {
    try {
      return json.getString(decrypt(keyBytes[15], keyBytes[15] | 0x23, keyBytes[32]));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Sets the hash.
   *
   * @param hash The hash to set.
   */
  public void setHash(String hash) {
    try {
      json.put(decrypt(keyBytes[15], keyBytes[15] | 0x23, keyBytes[32]), hash);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Gets the name of the customer.
   *
   * @return The name of the customer.
   */
  public String getMandant() {
    try {
      return json.getString(decrypt(keyBytes[50], -keyBytes[47], -keyBytes[47] | 0x13));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Sets the name of the customer.
   *
   * @param customer The customer name to set.
   */
  public void setMandant(String customer) {
    try {
      json.put(decrypt(keyBytes[50], -keyBytes[47], -keyBytes[47] | 0x13), customer);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Gets the Android OS version of the mobile device.
   *
   * @return The Android OS version of the mobile device.
   */
  public String getOsVersion() {
    try {
      // seed is a mutable static. Changing it changes this key, and existing JSON would no longer
      // match it.
      return json.getString(decrypt(keyBytes[31], seed - 4, 74));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Sets the Android OS version of the mobile device.
   *
   * @param osVersion The Android OS version to set.
   */
  public void setOsVersion(String osVersion) {
    try {
      json.put(decrypt(keyBytes[31], seed - 4, 74), osVersion);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Gets the version of the app on the mobile device.
   *
   * @return The version of the app on the mobile device.
   */
  public Integer getAppVersion() {
    try {
      // getInt returns a primitive, so this never returns null. A missing key throws instead.
      return json.getInt(decrypt(keyBytes[17], keyBytes[57], 65));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Sets the version of the app on the mobile device.
   *
   * @param appVersion The version of the app to set.
   */
  public void setAppVersion(Integer appVersion) {
    try {
      json.put(decrypt(keyBytes[17], keyBytes[57], 65), appVersion);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Gets the name of the app on the mobile device.
   *
   * @return The name of the app on the mobile device.
   */
  public String getAppName() {
    try {
      return json.getString(decrypt(keyBytes[50], keyBytes[57], 53));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Sets the name of the app on the mobile device.
   *
   * @param appName The name of the app to set.
   */
  public void setAppName(String appName) {
    try {
      json.put(decrypt(keyBytes[50], keyBytes[57], 53), appName);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Gets the manufacturer and model name of the mobile device.
   *
   * @return The manufacturer and model name of the mobile device.
   */
  public String getDeviceName() {
    try {
      return json.getString(decrypt(keyBytes[17], keyBytes[17] | 0x19, keyBytes[22]));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Sets the manufacturer and model name of the mobile device.
   *
   * @param deviceName The manufacturer and model name to set.
   */
  public void setDeviceName(String deviceName) {
    try {
      json.put(decrypt(keyBytes[17], keyBytes[17] | 0x19, keyBytes[22]), deviceName);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Gets the user token of this device.
   *
   * @return The user token of this device.
   */
  public String getUserToken() {
    try {
      return json.getString(decrypt(keyBytes[31], keyBytes[51], keyBytes[16]));
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  /**
   * Sets the user token of this device.
   *
   * @param userToken The user token to set.
   */
  public void setUserToken(String userToken) {
    try {
      json.put(decrypt(keyBytes[31], keyBytes[51], keyBytes[16]), userToken);
    } catch (JSONException e) {
      throw new RuntimeException(decrypt(26, keyBytes[15], keyBytes[15] | 0x18) + e.getMessage());
    }
  }

  // Decodes an obfuscated string from the byte table.
  private static String decrypt(int length, int base, int offset) {
    // Worked example: the error prefix passes length 26, giving 26 + 4 = 30 bytes. The first table
    // entry read is at offset + 5.
    int current = base + 69;
    // length must be at least -3. At -4 the array is empty and the first write overruns it, and
    // below -4 the allocation throws NegativeArraySizeException.
    int size = length + 4;
    int pos = 0;
    int index = offset + 4;
    byte[] data = AppInfo.keyBytes;
    byte[] out = new byte[size];
    if (data == null) {
      current = index + -current + 2;
    }
    while (true) {
      // Only the low 8 bits are kept. Each later byte is the previous value minus the next entry
      // plus 2.
      out[pos++] = (byte) current;
      index++;
      if (pos == size) {
        // With high byte 0, each byte becomes the char of its unsigned value, with no charset.
        // intern makes equal keys share one instance.
        return new String(out, 0).intern();
      }
      current = current + -data[index] + 2;
    }
  }
}
