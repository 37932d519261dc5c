/*
 * Supplies strings by key, a primary and a fallback endpoint of the same type, and a locale.
 */
package app.core;

import java.util.Locale;

public interface ResourceProvider {
   String getString(String key);

   com.paypal.android.sdk.em getPrimaryEndpoint();

   com.paypal.android.sdk.em getFallbackEndpoint();

   Locale getLocale();
}
