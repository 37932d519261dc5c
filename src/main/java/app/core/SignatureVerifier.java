package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Checks that an outside app is installed in a recent enough version and signed with one of the
 * expected certificates (given in the platform's hex form of a signature).
 */
public abstract class SignatureVerifier {

    /**
     * True if packageName is installed with at least minVersionCode and, unless anySignature is
     * set, signed with signature or alternativeSignature.
     */
    public final boolean isInstalledAndSigned(Context context, boolean anySignature, String packageName,
            String signature, String alternativeSignature, int minVersionCode) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (info.versionCode < minVersionCode) {
            return false;
        }
        if (anySignature) {
            return true;
        }
        if (info.signatures == null) {
            return false;
        }
        for (Signature actual : info.signatures) {
            if (actual.toCharsString().equalsIgnoreCase(signature)
                    || actual.toCharsString().equalsIgnoreCase(alternativeSignature)) {
                return true;
            }
        }
        return false;
    }
}
