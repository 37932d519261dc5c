/*
 * Static helpers that gather device and app facts and do small chores for the core package:
 * location, advertising id, a persistent install id kept in a file on external storage, IP
 * addresses and interface names, free storage, a counter in SharedPreferences, version comparison
 * and typed lookups in raw maps. Literal file names, keys, charset and algorithm names come from
 * decodeString over the encoded table. The table must therefore be initialized before any static
 * field that calls decodeString. log and logWithThrowable print only when a system property read
 * once at class load enables them.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class DeviceUtils {
    private static int seed = 209;
    // Encoded string table read by decodeString.
    private static final byte[] encoded = {59, 36, 14, -4, 22, -5, -3, 0, -63, 55, 2, -2, 20, -13, -56, 64, 3, -10, 2, -6,
            -3, 22, -12, 6, -6, -70, 72, -1, 16, -38, 25, 16, -18, 4, -2, 20, -18, -64, 88, -13, 12, -11, -71, 69, 2, 2,
            -4, 21, -8, 9, -83, 87, -20, 12, 10, -15, -56, 67, -12, 13, -7, -39, -10, -6, -19, 6, 4, 2, 24, 11, -7, -29,
            21, 14, -12, 7, -1, 14, -46, 18, 2, 2, -4, 21, -8, 9, -83, 87, -16, 14, 2, -9, 7, 0, -77, 74, 11, -82, 13,
            1, -3, -65, 67, 3, -2, 10, 2, -40, 32, 4, 3, 10, 7, -14, 14, -8, 6, -6, -70, 72, -1, 16, -38, 25, 16, -18,
            4, -2, 20, -18, -64, 77, 4, -13, 4, 6, 6, -6, -70, 79, -12, 13, -7, -39, 19, 46, -9, 15, -2, -5, -4, -52,
            54, -2, 20, -18, -49, 53, 13, -1, -62, 56, -2, 0, 25, -74, 63, -2, -4, -52, 13, 0, 7, -14, 10, 7, -57, -10,
            1, 53, 13, -1, -62, 58, 9, 1, -7, 6, -6, -54, 52, 14, -9, 15, -2, -5, -4, -53, 58, 13, -12, -55, 58, 13,
            -13, 14, 5, -12, -5, 3, 15, 13, 1, -3, -65, 67, 3, -2, 10, 2, -48, 40, 5, 2, 0, -13, -24, 12, 2, -6, 4, -13,
            4, -67, 78, -7, 16, -18, 4, -2, 20, -18, -64, 74, 6, -77, 78, -11, 14, -4, -2, 0, 15, 2, -83, 71, -4, 9, 4,
            -6, 0, -55, -11, 79, -12, 13, -7, -39, 69, 0, 4, 3, -54, 3, -13, -53, 55, 2, -2, 20, -13, -56, 64, 3, -10,
            2, 1, 1, 8, 5, 2, -54, 3, -13, 31, 3, 6, -2, 0, -67, 87, -16, 14, 2, -9, 7, 0, -77, 74, 11, -82, -6, -3, 22,
            -12, 6, -6, -70, 72, -1, 16, -38, 25, 16, -18, 4, -2, 20, -18, -64, 84, 3, -17, 1, 3, 15, 1, -12, 16, -8, 1,
            14, -88, 77, 4, -13, 4, 6, 6, -6, -70, 79, -12, 13, -7, -39, -45, -3, -51, 53, 8, 6, -18, 16, -1, 14, 1, 2,
            6, -83, 81, -14, 18, 2, -13, -68, 69, -2, 20, -18, -64, 71, 10, 4, -81, 13, -1, -62, 58, 9, 1, -7, 6, -6,
            -54, 52, 14, -9, 15, -2, -5, -4, -53, 67, 3, -2, 8, -12, -4, 2, 14, 2, -68, 58, 13, -12, -55, 67, -10, 14,
            -4, -3, 11, 1, -9, 7, 0, -63, 37, -12, -3, 4, 28, -23, 13, -13, 14, 5, -12, -5, 3, 15, 14, -9, 15, -2, -5,
            -4, -4, 11, -4};

    // Static initializers run in source order, and encoded is declared above, so the table is
    // ready when decodeString reads it here.
    static final String TAG = SdkClient.class.getSimpleName()
            + decodeString(encoded[0x93], encoded[0xa], encoded[0x7])
            + DeviceUtils.class.getSimpleName();

    static {
        Uri uri;

        try {
            uri = Uri.parse(decodeString(0xa6, encoded[0x9], encoded[0xdd] + 1));
        } catch (Exception e) {
            uri = null;
        }
        contentUri = uri;
    }

    private DeviceUtils() {
    }


    /**
     * Attempts to get the last known location from the supplied {@link android.location.LocationManager}.
     *
     * @param locationManager   The system location manager.
     * @return The {@link android.location.Location}, or {@code null} if not available.
     */
    public static Location findLastKnownLocation(LocationManager locationManager) {
        List<String> providers;
        Location providerLastKnownLocation;
        Location lastLocation = null;

        // Enabled providers are walked from the end of the list and the first non-null fix wins. A
        // RuntimeException, such as a SecurityException when location permission is missing, ends
        // the search before any fix is kept, so null is returned.
        try {
            providers = locationManager.getProviders(true);
            for (int i = providers.size() - 1; i >= 0; --i) {
                providerLastKnownLocation = locationManager.getLastKnownLocation(providers.get(i));
                if (providerLastKnownLocation != null) {
                    lastLocation = providerLastKnownLocation;
                    break;
                }
            }
        } catch (RuntimeException e) {

        }

        return lastLocation;
    }

    // Returns value as type when its runtime class is type or a subtype; null input or any other
    // class gives null.
    public static Object castOrNull(Object value, Class type) {
        if (value == null) {
            return null;
        }
        if (type.isAssignableFrom(value.getClass())) {
            return type.cast(value);
        }
        return null;
    }

    // Returns defaultValue for a null map, an absent key, a null value or a value of the wrong
    // type. Only the type mismatch is logged, with an Exception attached for its stack trace.
    public static Object getTyped(Map params, Class type, String tag, Object defaultValue) {

        Object obj;

        if (params == null) {
            return defaultValue;
        }

        obj = params.get(tag);

        if (obj == null) {
            return defaultValue;
        }

        if (type.isAssignableFrom(obj.getClass())) {
            return type.cast(obj);
        }

        // logWithThrowable prints at Log.ERROR whatever priority is passed, and only when
        // logEnabled is true.
        logWithThrowable(
                6,
                decodeString(0x120, encoded[0x1], encoded[0xa]),
                new StringBuilder(decodeString(0x168, encoded[0x9], encoded[0x2f])).append(tag).toString(),
                new Exception(new StringBuilder(decodeString(0x168, encoded[0x9], encoded[0x2f])).append(tag).toString())
        );


        return defaultValue;
    }

    // Reads an id from a file in a directory on external storage. When the stored text is blank,
    // it creates a random UUID and writes it back so later calls return the same id.
    public static String getInstallId() {
        FileStorage fileStorage;
        String tag;
        String value = "";
        // Every exception is swallowed and value is returned as it stands: the initial empty
        // string if the failure came before the read, or a fresh UUID that was not saved if the
        // write failed.
        try {
            fileStorage = new FileStorage();
            fileStorage.setDirectory(
                    Environment.getExternalStorageDirectory().getAbsolutePath() +
                            decodeString(0x8c, encoded[0x10], encoded[0x1e] + 1));
            tag = decodeString(0x161, encoded[0xb7], encoded[0xce]);
            value = fileStorage.readFile(tag);
            if ("".equals(value.trim())) {
                value = UUID.randomUUID().toString();
                fileStorage.writeFile(tag, value.getBytes(decodeString(0xdc, encoded[0xdd] + 1, encoded[0x21])));
            }
        } catch (Exception e) {
        }

        return value;
    }

    // The result has count + 1 bytes and its first byte is first + 44. Each later byte is the
    // previous one plus encoded[index] minus 1, with index starting at offset + 4. Results are
    // interned, and the arguments must keep every read inside the table.
    private static String decodeString(int offset, int first, int count) {
        byte[] table = encoded;
        int pos = 0;
        int current = first + 44;
        int length = count + 1;
        int index = offset + 4;
        byte[] value = new byte[length];
        if (table == null) {
            current = length + index++ - 1;
        }
        for (; ; ) {
            value[pos] = ((byte) current);
            pos += 1;
            if (pos == length) {
                return new String(value, 0).intern();
            }
            byte step = table[index];
            index++;
            current = current + step - 1;
        }
    }


    /**
     * Gets the application's metadata with the specified key (from the Manifest application element)
     *
     * @return The application's meta-data, or defaultValue if none is found.
     */
    public static String getMetaData(Context context, String key, String defaultValue) {
        // Returns the manifest meta-data String for key. It returns defaultValue when there is no
        // meta-data bundle, no such key or the package lookup fails.
        try {
            new StringBuilder(
                    decodeString(0x6b, -encoded[0xb0], -encoded[0xb0] & 0xe7)
            ).append(key);

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo
                    (context.getPackageName(), PackageManager.GET_META_DATA);

            if (ai.metaData != null) {
                new StringBuilder(
                        decodeString(
                                307, encoded[0xf], -encoded[0x164]
                        )
                ).append(key);
                return ai.metaData.getString(key, defaultValue);
            }
        } catch (PackageManager.NameNotFoundException e) {
            new StringBuilder(
                    decodeString(226, encoded[0xf], -encoded[0x1d])
            ).append(key);
        }

        new StringBuilder(
                decodeString(encoded[0x93], encoded[0xf], 43)
        ).append(key);

        return defaultValue;
    }

    /**
     * Returns the advertising id for the device, or null if not available. On the main thread
     * null is returned and a background fetch is started instead.
     */
    public static String getAdvertisingId(Context context, AdIdCallback callback) {

        // Needs SDK level 9 and Play Services reporting SUCCESS, otherwise null is returned. Any
        // Throwable on the way is caught and also yields null.
        try {
            if (Build.VERSION.SDK_INT >= 9 &&
                    GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                // getAdvertisingIdInfo blocks and must not run on the main thread. Off the main
                // thread the id is fetched inline and returned; on it, an AdIdFetcher thread is
                // started with the callback and null is returned at once.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    AdvertisingIdClient.Info aii = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    return aii.getId();
                } else {
                    new Thread(new AdIdFetcher(context, callback)).start();
                }
            }
        } catch (Throwable e) {
            e.getLocalizedMessage();
        }

        return null;
    }

    // Hashes the string's bytes, taken in the platform default charset, with a digest named by a
    // decoded string. It returns the first 32 lowercase hex characters, that is the first 16
    // bytes, and a shorter digest makes substring throw.
    public static String hexDigest(String s) throws NoSuchAlgorithmException {
        MessageDigest m = MessageDigest.getInstance(decodeString(encoded[0xb7], -encoded[0x3d], encoded[0x17]));
        m.update(s.getBytes());
        byte[] ba = m.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ba.length; i++) {
            // Adding 0x100 forces three hex digits so substring(1) keeps a leading zero: byte 0x0A
            // gives 0x10A, "10a", then "0a", and byte -1 gives 0x1FF, then "ff".
            int b = (ba[i] & 0xFF) + 0x100;
            sb.append(Integer.toString(b, 16).substring(1));
        }
        return sb.toString().substring(0, 32);
    }


    public static String getString(Map params, String key, String deafaultVal) {

        // Returns deafaultVal when the key is missing or its value is not a String.
        return (String) getTyped(params, String.class, key, deafaultVal);
    }

    // Collects the text form of every non-loopback address in enumeration order. IPv4 addresses
    // are always kept and IPv6 ones only when ipv6 is true. An exception stops the scan and
    // returns what was gathered so far.
    public static List getIpAddresses(boolean ipv6) {
        List value = new ArrayList();
        try {
            Enumeration ne = NetworkInterface.getNetworkInterfaces();

            while (ne.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) ne.nextElement();
                Enumeration ie = ni.getInetAddresses();

                while (ie.hasMoreElements()) {
                    InetAddress address = (InetAddress) ie.nextElement();
                    if (!address.isLoopbackAddress()) {
                        String ip = address.getHostAddress();
                        if (address instanceof Inet6Address) {
                            if (ipv6) {
                                value.add(ip);
                            }
                        } else {
                            value.add(ip);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }


        return value;
    }

    // The first value is always this app's package name. The second is its versionName and is
    // never set when the package lookup fails.
    public static MutableStringPair getAppInfo(Context context) {
        PackageInfo pi;
        MutableStringPair value = new MutableStringPair();
        value.setFirst(context.getPackageName());

        try {
            pi = context.getPackageManager().getPackageInfo(value.getFirst(), 0);
            value.setSecond(pi.versionName);

        } catch (PackageManager.NameNotFoundException e) {
        }


        return value;
    }


    // Read once at class load. Boolean.valueOf yields true only for "true" in any letter case, and
    // the default is false.
    private static final boolean logEnabled = Boolean
            .valueOf(System.getProperty(decodeString(0x10d, -encoded[0x177], encoded[0x3b]),
                    Boolean.FALSE.toString()));

    @SuppressWarnings("unused")
    public static void log(int priority, String tag, String s) {
        if (!logEnabled) {
            return;
        } else {
            Log.println(priority, tag, s);
        }
    }

    // Prints the message, a newline and the throwable's stack trace as one entry at Log.ERROR
    // under tag, only when logEnabled is true.
    @SuppressWarnings("unused")
    public static void logWithThrowable(int priority, String tag, String str, Throwable throwable) {

        if (!logEnabled) {
            return;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(str).append("\n");
        sb.append(Log.getStackTraceString(throwable));
        Log.println(Log.ERROR, tag, sb.toString());

    }

    // Read once at class load from another decoded property name, defaulting to false; it gates
    // logJson.
    private static final boolean verbose = Boolean
            .valueOf(System.getProperty(decodeString(encoded[0x7], encoded[0xa1], encoded[0x93]),
                    Boolean.FALSE.toString()));


    public static void trace(String tag, String str) {
    }

    public static void traceError(String tag, String str, Throwable throwable) {
    }

    @SuppressWarnings("unused")
    public static void logJson(String tag, JSONObject json) {

        if (!verbose ||
                (json == null)) {
            return;
        } else {
            json.toString();


        }
    }

    // True only when this app, or the process calling into it, holds permission; any exception
    // while checking yields false.
    public static boolean hasPermission(Context context, String permission) {
        try {
            return context.getApplicationContext()
                    .checkCallingOrSelfPermission(permission) ==
                    PackageManager.PERMISSION_GRANTED;
        } catch (Exception ex) {
            return false;
        }
    }

    // A null or empty list of activities matching with MATCH_DEFAULT_ONLY means nothing can handle
    // the intent.
    public static boolean isIntentResolvable(PackageManager pm, Intent intent) {
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (list == null ||
                list.size() <= 0) {
            return false;
        }
        return true;
    }


    // The Boolean from getTyped is unboxed, so a null defaultValue throws NullPointerException
    // whenever the default would be returned.
    public static boolean getBoolean(Map params, String key, Boolean defaultValue) {
        return (Boolean) getTyped(params, Boolean.class, key, defaultValue);

    }

    // Returns the first non-loopback IPv4 address in enumeration order, or an empty string when
    // there is none.
    public static String getIpAddress() {
        List addresses = getIpAddresses(false);
        if (addresses.isEmpty()) {
            return "";
        } else {
            return (String) addresses.get(0);
        }
    }

    // Set once by the static initializer; null when the Uri could not be parsed.
    private static final Uri contentUri;

    // Returns null unless contentUri exists and a permission named by a decoded string is granted.
    // It queries with one decoded selection argument and reads column 1 of the first row as a
    // decimal long, returned in hex, so "255" becomes "ff". No row, fewer than two columns or an
    // unparsable value yields null.
    public static String queryProviderId(Context context) {
        if ((contentUri == null) ||
                !(hasPermission(context, new StringBuilder(
                        decodeString(0x17d, encoded[0x9], -encoded[0xb0])
                ).toString()))) {
            return null;


        } else {
            String id = null;
            Cursor query = context.getContentResolver().query(
                    contentUri,
                    null,
                    null,
                    new String[]{
                            decodeString(0x1b6, encoded[0x9d], encoded[0x31])
                    }, null);
            if (query == null) {
                return null;
            }
            try {
                if (query.moveToFirst() &&
                        query.getColumnCount() >= 2) {
                    // Long.toHexString uses two's complement, so -1 becomes sixteen f digits;
                    // Long.parseLong also throws NumberFormatException for a null column.
                    id = Long.toHexString(Long.parseLong(query.getString(1)));
                }
            } catch (NumberFormatException e) {
                return null;
            } finally {
                // Once the cursor exists it is closed on every path, including the early return
                // from the catch.
                query.close();
            }
            return id;
        }

    }


    // Joins the asset's lines without their line breaks, Base64-decodes them and builds a string
    // in a charset named by a decoded string. Base64.decode throws IllegalArgumentException on
    // malformed input, and an IOException from open or readLine reaches the caller.
    public static String readBase64Asset(Context context, String fileName) throws IOException {
        AssetManager assetManager = context.getAssets();

        InputStream inputStream = assetManager.open(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String readLine;
        StringBuilder builder = new StringBuilder();
        while ((readLine = reader.readLine()) != null) {
            builder.append(readLine);
        }
        reader.close();
        String decoded = builder.toString();
        byte[] decodedBytes = Base64.decode(decoded, Base64.DEFAULT);
        String base64Str = new String(decodedBytes, decodeString(0xdc, encoded[0xdd] + 1, encoded[0x21]));

        return base64Str;
    }

    // Splits both versions on a decoded regular expression and skips leading parts that are equal
    // as text. The first differing pair is compared as integers, and if one list runs out first
    // the longer one counts as higher. For example [1, 2, 10] against [1, 2, 9] gives true, [1, 2]
    // against [1, 2, 0] gives false, and "01" against "1" compares equal numerically, so true.
    public static boolean isVersionAtLeast(String current, String given) {
        String currentParts[] = current.split(decodeString(0x160, -encoded[0xdc], encoded[0x63]));
        String candidateParts[] = given.split(decodeString(0x160, -encoded[0xdc], encoded[0x63]));
        new StringBuilder(decodeString(0x122, -encoded[0x1b1], -encoded[0x14c])).append(current);
        new StringBuilder(decodeString(encoded[0x83] - 1, encoded[0xa1], encoded[0x4f])).append(given);
        int i = 0;
        while (i < currentParts.length &&
                i < candidateParts.length &&
                currentParts[i].equals(candidateParts[i])) {
            i++;
        }
        // A differing part that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException.
        int ret = i < currentParts.length && i < candidateParts.length ?
                Integer.signum(
                        Integer.valueOf(currentParts[i])
                                .compareTo(Integer.valueOf(candidateParts[i]))) :
                Integer.signum(currentParts.length - candidateParts.length);
        return ret >= 0;
    }

    public static long getAvailableStorage() {
        long availableSize = 0;

        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Block size times available block count gives the volume's free space.
            // Both factors are widened to long first so the product cannot overflow int. The
            // result is 0 when StatFs rejects the path.
            availableSize = ((long) statFs.getBlockSize() * (long) statFs.getAvailableBlocks());
        } catch (IllegalArgumentException e) {
            e.getLocalizedMessage();

        }


        return availableSize;
    }

    // One decoded string serves as both the preferences file name and the key. A stored count from
    // 1 to Integer.MAX_VALUE - 1 is incremented, while zero, a negative value or Integer.MAX_VALUE
    // restarts at 1, so it never overflows. commit writes synchronously.
    public static void incrementCounter(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                decodeString(encoded[0xf], -encoded[0x1d], encoded[0x28]), 0);
        int count = sharedPreferences.getInt(decodeString(encoded[0xf], -encoded[0x1d], encoded[0x28]), 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (count > 0 && count < Integer.MAX_VALUE) {
            count += 1;
        } else {
            count = 1;
        }

        edit.putInt(decodeString(encoded[0xf], -encoded[0x1d], encoded[0x28]), count);
        edit.commit();
    }

    // From API level 14, reads two system properties named by decoded strings. When both are set
    // it returns decoded text, the first value, more decoded text and the second value; otherwise
    // it returns null.
    public static String getSystemPropertyInfo() {
        if (Build.VERSION.SDK_INT >= 14) {
            String firstValue = System.getProperty(decodeString(seed - 2, encoded[0] + 1, encoded[0x3b]));
            if (firstValue != null) {
                String secondValue = System.getProperty(decodeString(0x5e, encoded[0] + 1, encoded[0x3b]));
                if (secondValue == null) {
                    return null;
                }

                StringBuilder sb = new StringBuilder();

                sb.append(decodeString(0x11c, encoded[0] + 1, encoded[0x21]));
                sb.append(firstValue);

                sb.append(decodeString(0x108, encoded[0x7], encoded[0xce]));
                sb.append(secondValue);
                return sb.toString();
            }
        }
        return null;
    }

    // Reads the same file and key as incrementCounter and returns the count in decimal, "0" before
    // the first increment.
    public static String getCounter(Context context) {
        return context.getSharedPreferences
                (
                        decodeString(encoded[0xf], -encoded[0x1d], encoded[0x28])
                        , 0
                ).getInt
                (
                        decodeString(encoded[0xf], -encoded[0x1d], encoded[0x28])
                        , 0
                ) + "";
    }

    // Returns the name of the first interface, in enumeration order, that is up, has at least one
    // address and starts with one of three decoded prefixes. Null is returned when none matches or
    // any exception occurs.
    public static String getInterfaceName() {
        List en;

        try {
            en = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (Iterator i = en.iterator(); i.hasNext(); ) {
                NetworkInterface iface = (NetworkInterface) i.next();
                if (!iface.isUp() || iface.getInterfaceAddresses().size() == 0) {
                    continue;
                }

                String res = iface.getName();
                if (res.startsWith(decodeString(0x11a, -encoded[0x177], encoded[0xa]))) {
                    return res;
                }
                if (res.startsWith(decodeString(0xe0, encoded[0x1a], encoded[0xa]))) {
                    return res;
                }
                if (res.startsWith(decodeString(0x166, encoded[0x1a], encoded[0xa]))) {
                    return res;
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}
