/*
 * Wraps the given service in an Android Binder, kept in a final package-visible field set once at
 * construction.
 */
package app.core;

import android.os.Binder;

import com.paypal.android.sdk.payments.PayPalService;

public final class ServiceBinder extends Binder {
      final PayPalService service;

      public ServiceBinder(PayPalService payPalService) {
          super();
          service = payPalService;
      }
}
