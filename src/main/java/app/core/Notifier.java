/*
 * Records app log messages into a content provider and uploads them together with app, OS and
 * device details. logEvent writes a line to logcat, prunes rows older than the retention window,
 * then stores the message only if its level reaches the minimum. reportAppInfo gathers version, OS
 * and device strings plus a hashed device id and reads every stored row. It then starts an
 * UploadTask that sends this data with the session token off the main thread; the stored rows are
 * deleted only after the request returns without an exception. The level, retention and token
 * settings are static, so all callers share them.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cyviria.android.logging.database.LoggingContentProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashSet;

public class Notifier {
    private static UploadTask uploadTask;
    private static final byte[] encodedStrings = new byte[]{(byte) 16, (byte) -60, (byte) -111, (byte) -54, (byte) 11, (byte) 6, (byte) -5, (byte) -24, (byte) -4, (byte) 52, (byte) -14, (byte) 10, (byte) -23, (byte) -5, (byte) 10, (byte) 2, (byte) -6, (byte) -6, (byte) 36, (byte) 48, (byte) -7, (byte) 17, (byte) 0, (byte) -3, (byte) -2, (byte) -65, (byte) 12, (byte) -2, (byte) 6, (byte) -5, (byte) 3, (byte) 1, (byte) 16, (byte) -8, (byte) -4, (byte) -17, (byte) 7, (byte) 15, (byte) -9, (byte) 36, (byte) 16, (byte) -7, (byte) -33, (byte) -8, (byte) 7, (byte) -5, (byte) -38, (byte) 7, (byte) -66, (byte) 75, (byte) -14, (byte) 16, (byte) 4, (byte) -7, (byte) 9, (byte) 2, (byte) 18, (byte) 16, (byte) 4, (byte) -7, (byte) 9, (byte) 2, (byte) -75, (byte) -8, (byte) 7, (byte) -5};
    private static int decodeKey = 167;
    /**
     * Default window of five days; it must not be null, because deleteExpiredLogs unboxes it on
     * every logEvent.
     */
    private static Integer retentionDays = Integer.valueOf(5);
    /**
     * Written by reportAppInfo and read by UploadTask on its worker thread.
     */
    private static String sessionToken = "";
    /**
     * Messages whose level value is below this one's still reach logcat but are not stored.
     */
    private static MessageLevel minLogLevel = MessageLevel.DEFAULT;
    /**
     * Set only by reportAppInfo; until then clearSentEntries does nothing.
     */
    private Context appContext;

    /**
     * An inner rather than static class, so a successful send can call clearSentEntries on the
     * Notifier that started it.
     */
    class UploadTask extends AsyncTask<DeviceMessage, Void, Void> {
        private UploadTask() {
        }

        @Override
        protected Void doInBackground(DeviceMessage... messages) {
            // Runs on the AsyncTask worker thread, so the network call stays off the UI thread.
            return sendReport(messages);
        }

        protected Void sendReport(DeviceMessage... messages) {
            try {
                // Only the first message is sent; reportAppInfo always passes exactly one.
                HttpClientHelper.sendRequest(messages[0], Notifier.sessionToken);
                // Reached only when sendRequest returns normally, so rows are removed only after a
                // send that did not throw.
                Notifier.this.clearSentEntries();
            } catch (Exception e) {
                // On failure the stored entries are kept.
            }
            return null;
        }
    }

    public static void setMinLogLevel(MessageLevel minLevel) {
        minLogLevel = minLevel;
    }

    public static void setRetentionDays(Integer days) {
        retentionDays = days;
    }

    public static void logEvent(Context context, String message, MessageLevel level) {
        // The logcat line is written for every level, before any filtering.
        Log.i(decodeString(encodedStrings[15], decodeKey & 125, 72), level + decodeString(-encodedStrings[33], encodedStrings[9] - 1, 26) + message);
        // Pruning runs on every call, even when the message itself is not stored.
        deleteExpiredLogs(context);
        if (level.value >= minLogLevel.value) {
            // Stored time is in seconds with a fraction: 1500 ms gives 1.5.
            Double time = System.currentTimeMillis() / 1000.0;
            // The class name is taken from the passed context, not from the caller, and
            // getCanonicalName returns null for anonymous classes.
            context.getContentResolver().insert(LoggingContentProvider.CONTENT_URI, new LogEntry(context.getClass().getCanonicalName(), time, message, level.value).toContentValues());
        }
    }

    /**
     * Only the package lookup throws NameNotFoundException; each call creates a fresh UploadTask
     * because an AsyncTask instance can execute just once.
     */
    public void reportAppInfo(Context context, String token, Integer appVersion) throws PackageManager.NameNotFoundException {
        appContext = context;
        sessionToken = token;
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        int versionCode = packageInfo.versionCode;
        String versionName = packageInfo.versionName;
        String versionNameHuman = decodeString(encodedStrings[15], encodedStrings[36], -encodedStrings[3]) + versionCode + decodeString(-encodedStrings[33], 51 | (-encodedStrings[33]), encodedStrings[22]) + versionName + decodeString(encodedStrings[54], 50, encodedStrings[54]);
        String osName = System.getProperty(decodeString(encodedStrings[22], encodedStrings[0], 79)) + decodeString(encodedStrings[54], 50, -encodedStrings[33]) + Build.VERSION.INCREMENTAL + decodeString(encodedStrings[22], encodedStrings[22] | 46, encodedStrings[54]) + Build.VERSION.RELEASE;
        // Rows are read on the calling thread, before the upload starts.
        Collection<LogEntry2> entries = loadStoredEntries(context);
        String deviceName = getDeviceModelName() + decodeString(-encodedStrings[33], 51 | (-encodedStrings[33]), encodedStrings[22]) + Build.DEVICE + decodeString(encodedStrings[54], 50, encodedStrings[54]);
        // The title is the application label, a separator and the version text, so the label must
        // be a string resource reachable through labelRes.
        DeviceMessage message = new DeviceMessage(entries, osName, appVersion, new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(context.getString(context.getApplicationInfo().labelRes)).append(decodeString(encodedStrings[54], 58, encodedStrings[22])).toString()).append(versionNameHuman).toString()).toString(), getDeviceHash(context), deviceName);
        this.uploadTask = new UploadTask();
        this.uploadTask.execute(new DeviceMessage[]{message});
    }

    private static Collection<LogEntry2> loadStoredEntries(Context context) {
        // A HashSet does not keep the cursor's order, so the query's sort order is lost in the
        // returned collection.
        Collection<LogEntry2> entries = new HashSet<>();
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = LoggingContentProvider.CONTENT_URI;
        Cursor cursor = contentResolver.query(uri, LogEntry.getColumnNames(), null, null, decodeString(encodedStrings[5], encodedStrings[22], encodedStrings[22] | 84));
        while (cursor.moveToNext()) {
            LogEntry entry = new LogEntry(cursor);
            entries.add(new LogEntry2(entry.getMessage(), entry.getTime(), entry.getClassInfo(), Integer.valueOf(entry.getLogLevel())));
        }
        return entries;
    }

    public static String computeHash(byte[] result) throws NoSuchAlgorithmException {
        // The algorithm name is decoded at call time; if the runtime lacks that algorithm,
        // NoSuchAlgorithmException reaches the caller.
        MessageDigest digest = MessageDigest.getInstance(decodeString(-encodedStrings[6], 30, encodedStrings[9] - 1));
        digest.update(result, 0, result.length);
        return HexUtil.bytesToHex(digest.digest());
    }

    public static String getDeviceHash(Context context) {
        String hash = "";
        // The device id lookup sits outside the try, so an exception from it propagates; only
        // failures while hashing are swallowed.
        String deviceId = ((TelephonyManager) context.getSystemService(decodeString(-encodedStrings[6], 50, 80))).getDeviceId();
        try {
            // A null device id makes getBytes throw inside the try, so the method returns the
            // empty string; bytes use the platform default charset.
            hash = computeHash(deviceId.getBytes());
        } catch (Exception e) {
        }
        return hash;
    }

    private void clearSentEntries() {
        if (this.appContext != null) {
            // The delete uses a decoded selection with no selection arguments.
            this.appContext.getContentResolver().delete(LoggingContentProvider.CONTENT_URI, decodeString(encodedStrings[36], 26, encodedStrings[21]), null);
        }
    }

    public String getDeviceModelName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // With manufacturer abc and model abc 5, the model already names the maker and becomes Abc
        // 5; with model X1, the result is Abc, a decoded separator, then X1.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + decodeString(encodedStrings[54], 58, encodedStrings[22]) + model;
    }

    private String capitalize(String s) {
        // Null and empty input both give the empty string, so callers never receive null.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        }
        // Only the first char changes: abc becomes Abc, while a leading digit is left as is.
        return Character.toUpperCase(first) + s.substring(1);
    }

    private static void deleteExpiredLogs(Context context) {
        // Stored times are in seconds, so the retention is subtracted in seconds too.
        Double cutoff = System.currentTimeMillis() / 1000.0 - retentionDays.intValue() * 24 * 60 * 60;
        int start = -encodedStrings[6];
        int offset = start << 2;
        // The where clause is built from four decoded pieces with the cutoff and the value of
        // MessageLevel.RETENTION_LIMIT inserted, and it takes no selection arguments;
        // Double.toString writes a cutoff this large in E notation, such as 1.7E9.
        context.getContentResolver().delete(LoggingContentProvider.CONTENT_URI, decodeString(start, offset, offset | 64) + cutoff + decodeString(-encodedStrings[6], -encodedStrings[7], encodedStrings[22]) + decodeString(encodedStrings[15], encodedStrings[15] | 56, encodedStrings[49] + 1) + decodeString(encodedStrings[54], 46, 28) + MessageLevel.RETENTION_LIMIT.value, null);
    }

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int lengthKey, int offsetKey, int startKey) {
        byte[] data = encodedStrings;
        int value = startKey + 32;
        // The length is 10 minus lengthKey, so lengthKey 4 yields 6 bytes; a lengthKey of 10 or
        // more leaves no room and throws.
        int length = 10 - lengthKey;
        int index = 0;
        // Reads walk forward from 63 - offsetKey, so a larger offsetKey starts earlier in the
        // table; a string of n bytes reads n - 1 entries from there.
        int position = 63 - offsetKey;
        byte[] out = new byte[length];
        if (data == null) {
            int previous = position;
            position++;
            value = previous + value - 3;
        }
        while (true) {
            out[index++] = (byte) value;
            if (index == length) {
                // Each byte b becomes the char b & 0xff, and the interned copy is returned.
                return new String(out, 0).intern();
            }
            byte delta = data[position];
            position++;
            // Each next byte adds the entry and subtracts 3: from 100 with an entry of 5, the next
            // byte is 102.
            value = value + delta - 3;
        }
    }
}
