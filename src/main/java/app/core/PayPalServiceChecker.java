package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.paypal.android.sdk.payments.PayPalService;

/**
 * Checks that the {@link PayPalService} is properly declared in the application manifest:
 * not exported and running in the application's own process, as in
 * 
 * <pre>
 * &lt;application android:label="@string/app_name">
 * ...(other attributes)...
 * &lt;service android:name="com.paypal.android.sdk.payments.PayPalService"
 *   android:exported="false" />
 * &lt;/application></pre>
 *
 */
public class PayPalServiceChecker {



  /**
   * decodeString reads this table at fixed positions, and some call arguments are read from it
   * too, so its entries must not be reordered or changed.
   */
  private static final byte[] encodedStrings = {
          31, 74, -56, 16, -11, -2, 15, 8, 0, 30, -35, 10, -7, 67, -53, -17, 10, 3, -1, 0, 17, 3, 41, -39, -4, 9, 12, 70, -49, 23, 0, -9, -2, 13, -4, 3, 80, -74, -1, 16, -1, -3, -3, 9, 73, -75, 14, -11, 7, 5, 3, -12, 1, -13, 2, 6,
          5, 8, 4, -17, 13, -4, 3, 39, -35, 10, -7, 67, -64, 0, 5, 14, 0, -12, 2, 39, -17, -10, 10, 42, -10, 3, -4, 17, -17, 6, 72, -55, 4, -13, 38, -15, 0, -6, 12, -4, 4, 25, -17, -10, 10, 63, 1, -18, -26, 9, 6, -16,
          16, 71, -66, 1, 4, -7, 13, -15, 15, 71, -82, 14, 5, 71, -68, -7, 5, 2, -1, -6, 16, -3, 9, 73, -71, -3, 80, -87, 12, -4, 5, 84, -75, 14, -11, 7, 5, 3, -12, 1, 74, 14, -63, -11, 12, 70, -67, -7,
          -3, 0, 5, 15, 71, -71, -9, 86, -80, -1, 9, -3, 85, -71, -3, 80, -82, 14, 5, 71, -81, 20, -10, 10, 71, -78, 0, 5, 14, 0, -12, 2, 85, -63, -16, 85, -87, 12, -4, 5, 84, -63, -13, 2, 6, 5,
          8, 4, -17, 13, -4, 3, 54, 0, -53, 16, -11, -2, 15, 8, 0, 71, -63, -11, 12, -12, 5, 8, 7, 44, -50, 15, -10, 10, 42, 29, -63, -10, 4, 65, -64, 17, -22, 11, 17, -9, 64, -49, -11, 12, -12,
          5, 8, 7, 56, -67, 17, -5, 63, -64, 17, -22, 14, 10, -7, -4, 3, 71, -32, -15, -22, 43, -15, -9, 27, -16, -11, -2, 15, 8, 0, 69, 4, -63, -11, 12, -12, 5, 8, 7, 44,
          -41, -17, 10, 3, -1, 0, 17, 3, 41, 29, -66, 7, -9, -5, 16, 69, 4, -13, -13, -71, -3, 80, -75, 14, -11, 7, 5, 3, -12, 1, 72, 16, -11, -2, 15, 8,
          0, 30, -35, 10, -7, 67, -64, 0, 5, 14, 0, -12, 2, 39, -17, -10, 10, 42
  };
  private static int seed = 121;

  /**
   * The result has lengthBase + 6 chars, and reading starts at index 318 - indexBase. Each char
   * after the first is the previous value minus the step plus 2.
   */
  private static String decodeString(int lengthBase, int indexBase, int valueBase) {
    int index = 318 - indexBase;
    int length = lengthBase + 6;
    int i = 0;
    int value = 115 - valueBase;
    byte[] encodedStrings = PayPalServiceChecker.encodedStrings;
    byte[] decoded = new byte[length];
    int limit = length - 1;
    if (encodedStrings == null) value = value + -index++ + 2;
    while(true) {
      decoded[i] = (byte) value;
      if(i++ == limit) return new String(decoded, 0).intern();
      byte step = encodedStrings[index];
      index++;
      value = value + -step + 2;
    }
  }
  private static final String tag = PayPalServiceChecker.class.getSimpleName();
  private final Context context;

  /**
   * Constructs a new instance that will use the given context.
   *
   * @param context
   *          the Android {@link Context}
   *
   */
  public PayPalServiceChecker(final Context context) {
    this.context = context;
  }

  /**
   * Verify that the {@link PayPalService} has been properly declared in the application manifest.
   *
   * @return true if the service is properly declared, false otherwise.
   *
   */
  private boolean verifyServiceDeclared() {
    // Looking up our own package should always succeed; a NameNotFoundException is rethrown
    // unchecked with its message appended.
    try {
      // get the PackageManager, used to get official Package and Service info.
      final PackageManager pm = context.getPackageManager();

      // get the package info for this application. The GET_SERVICES flag tells
      // pm that we want a list of services, without this flag the pm will not
      // return information about services.
      PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
          PackageManager.GET_SERVICES);

      // the application's process name is compared with the service's process name.
      ApplicationInfo applicationInfo = pm.getApplicationInfo(context
          .getPackageName(), PackageManager.GET_META_DATA);

      // ensure that the service was declared--if not, fail.
      boolean found = false;
      // services is null when the manifest declares no services; found then stays false.
      if (packageInfo.services != null) {
        for (ServiceInfo serviceInfo : packageInfo.services) {
          // Matched by fully-qualified class name, so the manifest must use exactly that name.
          if (serviceInfo.name.equals(PayPalService.class.getName())) {
            new StringBuilder(decodeString(encodedStrings[177] - 1, 238, encodedStrings[3])).append(
                context.getPackageName());
            new StringBuilder(decodeString(encodedStrings[6], 315, encodedStrings[8])).append(serviceInfo.exported);
            new StringBuilder(decodeString(-encodedStrings[103], encodedStrings[8], encodedStrings[8])).append(serviceInfo.processName);
            new StringBuilder(decodeString(-encodedStrings[238], 265, -encodedStrings[103])).append(
                applicationInfo.processName);
            // Both conditions must hold. A service declared with a separate android:process, or
            // exported, fails the check even though it is declared.
            if (!serviceInfo.exported
                && applicationInfo.processName.equals(serviceInfo.processName)) {
              new StringBuilder(
                  decodeString(encodedStrings[8], encodedStrings[8] | 0x127, encodedStrings[225] + 1)
              ).append(
                PayPalService.class.getName())
                  .append(decodeString(
                          encodedStrings[48],
                  encodedStrings[26],
                              encodedStrings[139]-1
                              )
                  );
              found = true;
              // The first qualifying declaration is enough.
              break;
            }
          }
        }
      }

      // False also covers a declaration that exists but is exported or runs in another process.
      return found;
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException(new StringBuilder(decodeString(encodedStrings[177], 290, 46)).append(
          e.getMessage()).toString());
    }
  }

  /**
   * Ensure that the {@link PayPalService} has been properly declared in the
   * application manifest.
   *
   *
   * @throws RuntimeException
   *           if the {@link PayPalService} is not properly declared.
   */
  public final void ensureServiceDeclared() {
    // Turns a failed check into an unchecked exception, so a misdeclared service stops the caller
    // immediately.
    if (!verifyServiceDeclared()) {
      throw new RuntimeException(
              decodeString(197, 214, -encodedStrings[10])
      );
    }
  }
}
