/*
 * Wraps a PayPalService, forwarding each accessor to a one-character method of the service. It
 * also keeps the device's standard time zone offset in minutes as a string, computed once at
 * construction.
 */
package app.core;

import com.paypal.android.sdk.payments.PayPalService;

import java.util.GregorianCalendar;

/**
 * Proxy methods for Ppal
 */
final class PayPalServiceProxy {

  private final PayPalService service;
  private final String timeZoneOffset;

  public PayPalServiceProxy(PayPalService service) {
    this.service = service;
    // getRawOffset is in milliseconds and ignores daylight saving; UTC+05:30 gives 19800000 / 1000
    // / 60 = 330, stored as "330".
    this.timeZoneOffset =
        Integer.toString(new GregorianCalendar().getTimeZone().getRawOffset() / 1000 / 60);
  }

  public final String getToken() {
    return service.ﾞ();
  }

  public final PayPalService.SessionState getState() {
    return service.ˎ();
  }

  public final void sendEvent(NamedHeaders messageDispatcher) {
    service.ˊ(messageDispatcher);
  }

  public final String getServiceId() {
    return service.ʻ();
  }

  public final MessageDispatcher getConfig() {
    return service.ˋ();
  }

  public final String getApiKey() {
    return service.ᐝ();
  }

  public final String getTimeZoneOffset() {
    return timeZoneOffset;
  }
}
