/*
 * Builds a shared map of analytics parameters once and serves it as JSON. initParams fills the
 * static params map from a Config with the app version name, a fixed value, a value chosen by
 * phone type and the app name. toJson copies those entries into a JSONObject. Keys and most values
 * come from decodeString at run time, so initParams must run before toJson or params.keySet()
 * throws NullPointerException.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsParams {
    // Encoded string table read by decodeString.
    private static final byte encoded[] = {61, -94, 38, -95, 7, -5, -6, 7, 4, -23, 15, -6, -13, 17, -16, 7, 1, -7, -1, 15,
            -15, -8, 0, -8, 0, 13, -2, -19, 8, -7, -17, 22, -11, -17, 9, -64, 67, -17, 5, -9, -5, 1, -1, 6, -11, -80,
            84, -19, 11, -1, -12, 4, -3, -34, 17, 10, -10, 43, -12, 12, -5, -8, -7, -31, 10, -8, 13, -2, -19, 21, -19,
            11, -1, -12, 4, -3, 43, -2, -5, 1, -84, 67, 7, -13, 10, -13, 3, 3, -9, -73, 40, 7, -6, -3, 13, -2, -19, 2,
            -4, 17, -17, 0, 6, 1, 5, 43, -12, 12, -5, -8, -7, -35, -1, 7, -14, 43, -12, 12, -5, -8, -7, -23, 35, -14,
            -5, 11};
    /**
     * Stays null until the first initParams call, then holds the same map for the life of the
     * process.
     */
    private static Map params = null;
    private static int seed = 249;

    public AnalyticsParams() {
    }

    static {
        AnalyticsParams.class.getSimpleName();
    }

    /**
     * The result has 19 - offset bytes and its first byte is 117 - count. Each later byte is the
     * previous one plus encoded[index] plus 2, with index starting at 115 - first and rising by
     * one per byte. An offset of 19 or more fails on the first write, and first must keep every
     * read inside the table.
     */
    private static String decodeString(int offset, int first, int count) {
        int index = 114 - first;
        int current = 117 - count;
        byte[] table = encoded;
        int pos = -1;
        int length = 19 - offset;
        byte bytes[] = new byte[length];
        int last = length - 1;
        if (table == null) {
            current = current + index + 2;
        }
        do {
            pos++;
            bytes[pos] = (byte) (current);
            index++;
            if (pos == last) {
                // new String(bytes, 0) maps each byte to the char with the same low eight bits,
                // and intern() makes equal results share one instance.
                return new String(bytes, 0).intern();
            }
            current = (current + table[index]) + 2;
        } while (true);
    }

    /**
     * Returns this package's own versionName, or a decoded fallback string when the package
     * manager cannot find the package.
     */
    private static String getVersionName(Context context) {
        String version;

        PackageManager packageManager;
        try {
            packageManager = context.getPackageManager();
            version = packageManager
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            byte bytevalue = encoded[22];
            version = decodeString(bytevalue, bytevalue | 0x4c, encoded[22]);
        }

        return version;

    }

    /**
     * Copies every entry in the map's iteration order. On a JSONException it logs under a decoded
     * tag and message and returns null rather than a partial object.
     */
    public static JSONObject toJson() {
        JSONObject json = new JSONObject();
        JSONObject test = null;
        try {
            Set<String> sets = params.keySet();
            for (Iterator iterator = sets.iterator(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                json.put(key, params.get(key));
            }
            test = json;
        } catch (JSONException e) {
            String sMessage = decodeString(encoded[34], encoded[46] + 1, encoded[38]);
            byte error = encoded[22];
            Log.e(sMessage, decodeString(error, error | 0x27, seed & 0x34), e);
            test = null;
        }

        return test;
    }

    /**
     * Only the first call fills params, and later calls return at once even with a different
     * Config.
     */
    public static void initParams(Config config) {
        byte stringvalue;

        if (params == null) {
            params = new HashMap();

            params.put(decodeString(encoded[28], seed & 0x37, encoded[69] - 1),
                    getVersionName(config.getContext()));
            stringvalue = encoded[4];
            byte keyvalue = encoded[69];

            params.put(decodeString(stringvalue, keyvalue, keyvalue - 1), decodeString(encoded[13] + 1, 111, 68));

            // Exactly one of three values is stored under the same decoded key, chosen for GSM,
            // for CDMA or for any other phone type.
            if (config.getPhoneType2() == TelephonyManager.PHONE_TYPE_GSM) {
                stringvalue = encoded[8];
                params.put(decodeString(stringvalue, stringvalue | 0x6B, encoded[13] + 1),
                        decodeString(encoded[34], 58, 52));
            } else if (config.getPhoneType2() == TelephonyManager.PHONE_TYPE_CDMA) {
                stringvalue = encoded[8];
                params.put(decodeString(stringvalue, stringvalue | 0X6b, encoded[13] + 1),
                        decodeString(encoded[28], encoded[55], 52));
            } else {
                stringvalue = encoded[8];
                params.put(decodeString(stringvalue, stringvalue | 0X6b, encoded[13] + 1),
                        decodeString(encoded[4], encoded[22], encoded[22] | 0x34));
            }

            params.put(
                    decodeString(encoded[43], seed & 0x167, encoded[13]), config
                            .getAppName());

        }

    }
}
