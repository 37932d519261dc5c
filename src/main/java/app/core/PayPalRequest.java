/*
 * Fills the parameter map with PayPal service details and sends it as an event. The constructor
 * wraps a PayPalService in a PayPalServiceProxy for the base class. During buildRequest,
 * addExtraParams adds time zone, API key, path and result fields. addParams then adds the action,
 * app name, OS and device fields, the service id and a composite id/action/token value. It
 * replaces the state's session object when the session's check fails, then sends a NamedHeaders
 * built from the session and the map. Keys and constants come from decode over this class's own
 * table.
 */
package app.core;

import com.paypal.android.sdk.payments.PayPalService;

import java.util.Map;

public final class PayPalRequest extends BaseRequest {
   private static final byte[] encodedBytes = {52, -112, -19, 72, -30, -45, -14, -20, -27, -6, -28, -23, -8, -28, -24, -14, -4,
           -34, -22, -25, -22, -26, -27, 45, -26, 44, -18, 44, -17, 44, -19, -36, -14, -16, -24, -37, -6, -24, -19,
           -32, -12, -23, -12, -16, -16, -32, -28, -7, -20, -6, -23, -30, -18, -16};
   private static int seed = 113;

   public PayPalRequest(PayPalService service) {
      super(new PayPalServiceProxy(service));
   }

   // Decodes an obfuscated string from encodedBytes.
   private static String decode(int lastIndex, int start, int offset) {
      // The result has lastIndex + 1 bytes. The first byte is start + 32, and each later byte
      // subtracts data[index] + 21, starting at index 51 - offset. Callers often pass a negated
      // table entry as offset, which moves the start forward. For example, offset encodedBytes[25]
      // - 1 = 43 reads data[8]..data[10] for a four-byte string.
      byte[] data = encodedBytes;
      int length = lastIndex + 1;
      int index = 51 - offset;
      int position = 0;
      int value = start + 32;
      byte[] result = new byte[length];
      int last = length - 1;
      if(data == null) {
         value = index + -last - 21;
         ++index;
      }

      while(true) {
         result[position] = (byte)value;
         if(position++ == last) {
            return (new String(result, 0)).intern();
         }

         value = value + -data[index] - 21;
         ++index;
      }
   }

   @Override
   protected final String getRequestPath() {
      // The same call also supplies two values in addExtraParams.
      return decode(3, 77, encodedBytes[25] - 1);
   }

   @Override
   protected final void addParams(String action, Map params) {
      // When the session's check returns false, a new session object is stored first. The
      // NamedHeaders built below then uses the replacement.
      if(!this.getService().getState().session.ˋ()) {
         this.getService().getState().session = new com.paypal.android.sdk.fc();
      }

      params.put(decode(2, 86, -encodedBytes[10]), action);
      params.put(decode(2, 86, -encodedBytes[14]), this.getService().getConfig().getFactory().getAppName());
      params.put(decode(2, 86, -encodedBytes[21]), DeviceInfo.osFamily + decode(0, 0, 47) + DeviceInfo.osVersion);
      params.put(decode(2, 86, -encodedBytes[18]), DeviceInfo.deviceModel);
      params.put(decode(3, 67, 0), this.getService().getServiceId());
      // Joins the factory id, the action and the service token with a one-character separator.
      params.put(decode(3, seed & 0x1c7, -encodedBytes[7]), this.getService().getConfig().getFactory().getOrCreateId() + decode(0, 92, 46) + action + decode(0, 92, 46) + this.getService().getToken());
      NamedHeaders request = new NamedHeaders(this.getService().getState().session.ˎ(), params);
      this.getService().sendEvent(request);
   }

   @Override
   protected final void addExtraParams(Map params, CloseReason reason, String firstExtra, String secondExtra) {
      params.put(decode(0, 71, 47), this.getService().getTimeZoneOffset());
      params.put(decode(3, 86, 35), DeviceInfo.osFamily + decode(0, -encodedBytes[21], 47) + this.getService().getApiKey() + decode(0, -encodedBytes[21], 47));
      params.put(decode(3, 83, 3), decode(3, 77, encodedBytes[25] - 1));
      // seed 113 & 7 gives mask 1, so the key has two bytes and start 1 | 0x52 = 0x53.
      int mask = seed & 7;
      params.put(decode(mask, mask | 0x52, -encodedBytes[6]), decode(5, 77, 40));
      params.put(decode(3, 66, 31), decode(3, 77, encodedBytes[25] - 1));
      String key = decode(3, seed & 0x1c7, -encodedBytes[28]);
      // encodedBytes[16] is -4, so length is 4 and the value has five bytes.
      int length = -encodedBytes[16];
      params.put(key, decode(length, length | 0x22, -encodedBytes[47]));
      params.put(decode(3, 66, encodedBytes[23] + 1), decode(5, 77, 40));
      // The extras are stored only when non-empty, so an absent extra leaves no key rather than an
      // empty value.
      if(StringUtils.isNotEmpty(firstExtra)) {
         params.put(decode(3, 67, 13), firstExtra);
      }

      if(StringUtils.isNotEmpty(secondExtra)) {
         params.put(decode(3, seed & 0x1dc, 10), secondExtra);
      }

      String resultKey = decode(0, 69, 47);
      String resultValue;
      // Both branches use lastIndex 1, giving a two-byte value. They differ only in start and
      // table position, depending on reason.isSuccessful.
      if(reason.isSuccessful()) {
         int lastIndex = seed & 7;
         resultValue = decode(lastIndex, lastIndex | 0x42, 47);
      } else {
         int lastIndex = seed & 7;
         resultValue = decode(lastIndex, lastIndex | 0x48, -encodedBytes[39]);
      }

      params.put(resultKey, resultValue);
   }
}
