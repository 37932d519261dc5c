/*
 * Checks whether an app in one fixed package, whose name is decoded from lookupBytes, can handle
 * an explicit intent. buildIntent targets the given component and limits the intent to that
 * package. isResolvable asks PackageManager for matching activities. isAvailable forwards that
 * same package name to the inherited isInstalledAndSigned.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ExternalAppChecker extends SignatureVerifier {

    private static final byte[] lookupBytes = {92, 122, -39, -5, 19, -18, -16, -23,
            10, 16, -10, -16, -23, 42, -16, -10, 77, -86, 23, -10,
            1, 8, -14, 85, -64, -14, 1, 81, -86, 15, -2, 1, 77,
            -77, 0, -4, 85, -64, -1, 1, -1, -10, -3, 85, -72, -4,
            -5, 16, -8, -5, 85, -83, 6, 54, 27, -58, -5, -1, -16,
            12, -5, 2, 53, 13, -66, -8, 12, -17, 1, 58, -11, 3, 64,
            -65, 16, -23, 10, 16, -10, 63, -50, -12, 11, -13, 4, 7,
            6, 55, -65, 63, -61, 4, -1, 14, -6, -2, 8};

    private static int seed = 227;

    /**
     * Simple class name, available for log tags.
     */
    private static final String TAG = ExternalAppChecker.class.getSimpleName();
    
    /**
     * ComponentName.unflattenFromString returns null for a string without '/', which leaves no
     * explicit component but keeps the package restriction.
     */
    protected static Intent buildIntent(String action, String componentName) {
        Intent intent = new Intent(action);
        intent.setComponent(ComponentName.unflattenFromString(componentName));
        intent.setPackage(decode(-lookupBytes[73], lookupBytes[34], lookupBytes[54]));
        return intent;
    }

    // Builds a string from the running differences stored in lookupBytes.
    private static String decode(int i, int j, int k) {
        byte[] abyte1 = lookupBytes;
        int n = 99 - j;
        int j1 = -1;
        int i1 = k + 1;
        int m = i + 4;
        byte[] abyte2 = new byte[i1];
        int k1 = i1 - 1;
        if (abyte1 == null) {
            n = m + (-k1) + 1;
        }

        // The output has k + 1 bytes, beginning at 99 - j. Each next byte is derived from the
        // previous byte and the table entry, starting at index i + 5.
        while (true) {
            ++j1;
            abyte2[j1] = (byte) n;
            ++m;
            if (j1 == k1) {
                break;
            }

            n = n + (-abyte1[m]) + 1;
        }

        return new String(abyte2, 0).intern();
    }

    /**
     * Returns true only when queryIntentActivities returns at least one match; a null or empty
     * list gives false. With flags 0 the query is not limited to activities in the default
     * category.
     */
    public final boolean isResolvable(Context context, String action, String componentName) {
        boolean exists;
        Intent intent = buildIntent(action, componentName);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list == null || list.size() <= 0) {
            exists = false;
        } else {
            exists = true;
        }
        if (!exists) {
            StringBuilder builder = new StringBuilder(decode(lookupBytes[52], lookupBytes[4], lookupBytes[62] - 1)).append(action);
            String decode = decode(lookupBytes[69], lookupBytes[87], lookupBytes[85]);
            builder.append(decode).append(componentName).append(decode(lookupBytes[38], lookupBytes[52], lookupBytes[34]));
        }
        return exists;
    }

    /**
     * Passes the fixed package name, then two strings decoded with identical arguments (so they
     * are equal), then the constant 34172764. z is forwarded unchanged.
     */
    public final boolean isAvailable(Context context, boolean z) {
        String decode = decode(-lookupBytes[73], lookupBytes[34], lookupBytes[54]);
        byte b = lookupBytes[38];
        return isInstalledAndSigned(context, z, decode, decode(b, b & 20, lookupBytes[85]), decode(lookupBytes[38], lookupBytes[38] & 20, lookupBytes[85]), 34172764);
    }

}
