/*
 * Gathers descriptive strings about the app and device when constructed. The strings are the
 * package's version code and name, a system property joined with the build's incremental and
 * release versions, a resource version number, an install id from TicketSaver.getDeviceHash,
 * manufacturer and model plus the device name, and the app label. Each field first gets a default
 * from decodeString, or -1 for the number. Steps then run in order, so a failure part-way logs an
 * error through Notifier and leaves earlier setters applied and later fields at their defaults.
 * After construction the object is a plain holder behind getters and setters.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class DeviceInfo3 {
    private static final byte[] encodedStrings = {59, 36, 14, -4, 8, -9, 33, 45, -10, 14, -3, -6, -5, -68, 33, 5, -84, 83, -14, 15, 36, -1, 0, 6, -15, -69, 75, -6, 4, 5, -9, -69, 36, 33, 17, -13, -6, 2, -28, 37, -8, 9, 4, -83, 65, 1, 16, 3, -15, -1, 9, 45, -10, 14, -3, -6, -5, 4, -69, 72, -17, 13, 1, -10, 6, -1, 15, 13, 1, -10, 6, -1, -78};
    private static int unusedSeed = 94;
    private String appInfo;
    private String deviceInfo;
    private String installId;
    private String systemInfo;
    private Integer versionNumber;

    public DeviceInfo3(Context context) {
        // appInfo, installId and deviceInfo are built from identical arguments, so all three start
        // with the same default string.
        this.appInfo = decodeString(encodedStrings[23], 52, encodedStrings[7] + 1);
        this.versionNumber = Integer.valueOf(-1);
        this.systemInfo = decodeString(encodedStrings[23], encodedStrings[19], encodedStrings[6]);
        this.installId = decodeString(encodedStrings[23], 52, encodedStrings[7] + 1);
        this.deviceInfo = decodeString(encodedStrings[23], 52, encodedStrings[7] + 1);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int version = packageInfo.versionCode;
            String name = packageInfo.versionName;
            byte b = encodedStrings[22];
            // vers joins a table string, the numeric version code, another table string, the
            // version name and a third table string. It is only used later in appInfo.
            String vers = new StringBuilder(decodeString(encodedStrings[4] - 1, b, b | 0x36)).append(version)
                    .append(decodeString(encodedStrings[45], 62, encodedStrings[22])).append(name)
                    .append(decodeString(encodedStrings[22], encodedStrings[22] | 0x3d, encodedStrings[41])).toString();
            b = encodedStrings[41];
            // System.getProperty returns null for an unset key, and String.valueOf turns that into
            // the text "null" rather than throwing.
            setSystemInfo(new StringBuilder(String.valueOf(System.getProperty(decodeString(b, b, b | 0x46))))
                    .append(decodeString(encodedStrings[22], encodedStrings[22] | 0x3d, encodedStrings[4]))
                    .append(Build.VERSION.INCREMENTAL)
                    .append(decodeString(encodedStrings[41], encodedStrings[41] | 0x34, encodedStrings[41]))
                    .append(Build.VERSION.RELEASE).toString());
            // Reads the integer resource versionNr. If that resource is missing, getInteger throws
            // and control goes to the catch.
            setVersionNumber(Integer.valueOf(context.getResources().getInteger(R.integer.versionNr)));
            setInstallId(TicketSaver.getDeviceHash(context));
            setDeviceInfo(new StringBuilder(String.valueOf(buildDeviceName()))
                    .append(decodeString(encodedStrings[45], 62, encodedStrings[22])).append(Build.DEVICE)
                    .append(decodeString(encodedStrings[22], encodedStrings[22] | 0x3d, encodedStrings[41])).toString());
            // labelRes is 0 when the label is a literal rather than a resource. getString(0) then
            // throws, so appInfo keeps its default.
            setAppInfo(new StringBuilder(String.valueOf(context.getString(context.getApplicationInfo().labelRes)))
                    .append(decodeString(encodedStrings[22], encodedStrings[22] | 0x3d, encodedStrings[22]))
                    .append(vers).toString());
        } catch (Exception e) {
            // The failure is only logged at ERROR level and not rethrown, so construction always
            // completes.
            int length = encodedStrings[7] + 1;
            Notifier.logEvent(context, decodeString(31, length, length - 3), MessageLevel.ERROR);
        }
    }

    public String getAppInfo() {
        return this.appInfo;
    }

    public Integer getVersionNumber() {
        return this.versionNumber;
    }

    public String getSystemInfo() {
        return this.systemInfo;
    }

    public String getInstallId() {
        return this.installId;
    }

    public String getDeviceInfo() {
        return this.deviceInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setVersionNumber(Integer versionNumber) {
        this.versionNumber = versionNumber;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Checks whether the model starts with the manufacturer text, case-sensitively, so the
     * manufacturer is not repeated. For example, manufacturer "acme" with model "acme X1" gives
     * "Acme X1". With model "X1" the result is "Acme", a table string, then "X1".
     */
    public String buildDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        byte b = encodedStrings[22];
        return new StringBuilder(String.valueOf(capitalize(manufacturer))).append(decodeString(b, b | 0x3d, encodedStrings[22])).append(model).toString();
    }

    /**
     * Returns "" for null or empty input. It uppercases only the first character, so "abc" becomes
     * "Abc" and "Abc" is returned unchanged.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        }
        return new StringBuilder().append(Character.toUpperCase(first)).append(s.substring(1)).toString();
    }

    // Decodes a string from the encoded byte table.
    private static String decodeString(int lastIndex, int offset, int base) {
        // The result has lastIndex+1 bytes. The first byte is base+32, and each later byte adds
        // the table byte, starting at index 66-offset. The result is interned.
        int position = 65 - offset;
        int value = base + 32;
        int index = 0;
        byte[] source = encodedStrings;
        int length = lastIndex + 1;
        byte[] result = new byte[length];
        if (source == null) {
            value = length + position;
        }
        while (true) {
            int current = index;
            index++;
            result[current] = (byte) value;
            if (index == length) {
                return new String(result, 0).intern();
            }
            position++;
            value += source[position];
        }
    }
}
