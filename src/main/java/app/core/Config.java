/*
 * Wraps an Android Context for settings and device queries. Values go to a private
 * SharedPreferences file named by the signature key and pass through the StringConverter obtained
 * from StringUtils.buildRequest: storeValue converts before writing, and readStored reverts after
 * reading. The other methods report connectivity, the app label, phone type, the SIM operator name
 * and a persisted random id. Fixed strings such as service names and log text come from decode.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

@SuppressWarnings("unused")
public class Config {

  private static final byte[] encoded = {
          15,114,54,-82,-25,13,-1,-10,7,69,-84,5,79,-82,13,-15,2,9,4,-17,17,69,-35,-44,1,-6,15,-19,4,70,
      -21,-12,1,0,9,2,-17,11,-13,13,-11,-5,-6,12,14,-13,-4,13,6,-2,23,14,-41,-30,-7,-1,-3,9,-5,7,57,
      -12,1,0,9,2,-17,11,-13,13,-11,-5,-12,1,-6,15,-19,4,84,-29,0,29,-78,-7,9,0,-2,13,-1,-13,83,
      -29,0,29,-78,-7,9,0,8,-7,1,9,-37,-5,-1,19,-11,0,11,-19,11,-6,1,39,-14,12,5,15,-24,9,15,-11,
      62,-69,15,-7,-44,1,0,9,2,-17,11,-13,13,-11,-5,44,-20,-13,13,-6,2,-13,68,-57,2,-15,51,-43,0,30,
      -23,-15,-3,8,-3,7,34,-37,8,-9,71,-1,9,-82,13,-15,-1,3,4,9,1,68,-78,-7,9,0,62,14,-41,-30,
      -7,-1,-3,9,-5,7,57
  };
  private static int seed = 122;
  private static final String TAG = Config.class.getSimpleName();

  private final Context context;
  private final String prefsName;
  /**
   * Converter used by storeValue, readStored, encrypt and decrypt; getOrCreateId does not use it.
   */
  private final StringConverter cipher;
  
  /**
   * Builds a 64 - idx byte string: the first byte is 112 - seed, and each next byte subtracts
   * src[pos], with pos starting at 126 - chunkLen; the result is interned.
   */
  private static String decode(int seed, int chunkLen, int idx) {
    byte[] src = encoded;
    int pos = 126 - chunkLen;
    int count = 0;
    int dst = 112 - seed;
    int size = 64 - idx;
    byte[] buff = new byte[size];
    if ( src == null ) {
        dst = size + -dst;
        pos++;
    }
    while ( true ) {
        buff[count] = (byte) dst;
        if ( ++count == size ) {
            return new String(buff, 0).intern();
        }
        dst += (-src[pos]);
        pos++;
    }
  }

  /**
   * base constructor
   *
   * @param androidContext Context used for preferences and system services.
   */
  public Config(
          Context androidContext,
          String signatureKey,
          StringUtils crypphelper) {
    // Both checks run before any field is set, so a null context or key fails with a
    // NullPointerException whose message comes from decode.
    if (androidContext == null) {
      throw new NullPointerException(decode(encoded[5], encoded[2], encoded[2] - 5));
    }
    if (signatureKey == null) {
      throw new NullPointerException(decode(encoded[33], encoded[33] | 0x28, encoded[148]));
    }
    this.context = androidContext;
    this.prefsName = signatureKey;
    // buildRequest receives this after context and prefsName are assigned but while cipher is
    // still null; a null crypphelper throws here.
    this.cipher = crypphelper.buildRequest(this);
  }


  public final Context getContext() {
    return context;
  }

  /**
   * Reads with a null default, so a missing key passes null to cipher.revert.
   */
  public final String readStored(String key) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    String text = prefs.getString(key, null);
    return cipher.revert(text);
  }

  public final void storeValue(String key, String plainValue) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    String encrypted = cipher.convert(plainValue);
    editor.putString(key, encrypted);
    // commit writes synchronously, so the value is persisted when storeValue returns.
    editor.commit();
  }

  public final boolean isNetworkAvailable() {
    ConnectivityManager connectivity = (ConnectivityManager) context
            .getSystemService(decode(encoded[5], 65, encoded[148] + 1));

    // Without a ConnectivityManager or its network list, the method logs a warning and reports
    // true, treating the state as connected.
    if (connectivity == null) {
      Log.w(decode(encoded[33], encoded[17], encoded[2]), decode(27, seed, encoded[48]));
      return true;
    }
    if (null == connectivity.getAllNetworkInfo()) {
      Log.w(decode(encoded[33], encoded[17], encoded[2]),
              decode(encoded[137] + 1, encoded[33], encoded[33]));
      return true;
    }
    int connections = 0;
    // One network that is connected or connecting is enough: a single connecting mobile network
    // and no others still gives true.
    for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
      if (info.isConnectedOrConnecting()) {
        connections++;
      }
    }
    return connections > 0;

  }

  public final String encrypt(final String param) {
    return cipher.convert(param);
  }

  public final String getAppName() {
    PackageManager pm;
    String appName;
    try {
      // Resolves the label of this app's own package; a NameNotFoundException leads to a null
      // return.
      pm = context.getPackageManager();
      appName = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo
              .loadLabel(pm).toString();
      return appName;
    } catch (PackageManager.NameNotFoundException e) {

    }
    return null;
  }

  public final int getPhoneType2() {
    TelephonyManager manager = (TelephonyManager) context.getSystemService(decode(encoded[33],
            encoded[33] | 0x1c, 59));
    return manager.getPhoneType();

  }

  public final String decrypt(final String param) {
    return cipher.revert(param);
  }

  public final String getSimOperatorName2() {

    try {

      // A SecurityException during the query yields null instead of propagating.
      TelephonyManager manager = (TelephonyManager) context.getSystemService(decode(encoded[33],
              encoded[33] | 0x1c, 59));
      String carrierName = manager.getSimOperatorName();
      return carrierName;

    } catch (SecurityException e) {
      e.toString();
    }

    return null;

  }

  public final String getOrCreateId() {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    // The id is kept under a decode-built key and stored as plain text, not through cipher. The
    // first call creates a random UUID and commits it, and later calls return that same value
    // until the preferences are cleared.
    String tempId = preferences.getString(decode(encoded[113],-(int)encoded[118],-(int)encoded[118]<<1), null);
    if (tempId == null) {
      tempId = UUID.randomUUID().toString();
      SharedPreferences.Editor editor;
      editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
      editor.putString(decode(encoded[113], -(int)encoded[118],-(int)encoded[118]<<1), tempId);
      editor.commit();
    }
    return tempId;
  }


}
