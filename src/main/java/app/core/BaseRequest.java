/*
 * Builds a parameter map describing a close event and passes it, with an action string, to a
 * subclass hook. buildRequest gathers the locale, device fields, strings derived from the reason
 * and the service's API key. It lets a subclass add fields through addExtraParams, adds the
 * optional detail, then calls addParams. Map keys and several fixed values are rebuilt at run time
 * by decode from the static byte table. Subclasses supply the path segment through getRequestPath.
 * The service proxy is set at construction and reused by every call.
 */
package app.core;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseRequest {
   /**
    * Read only by decode: each entry after the starting one is a step added to a running value, so
    * editing one entry changes every later character of any string whose range covers it.
    */
   private static final byte[] encodedBytes = {47, -22, 124, -100, 11, 18, 17, 10, 18, 22, 8, 53, -34, 18, -53, 18, -52, 13, -34,
           18, -34, 22, -33, 17, -33, 19, -31, 10, -8, 28, 15, 12, 18, 15, 21, 14};
   /**
    * Masked with & 7 or & 63 in buildRequest to form decode arguments.
    */
   private static int seed = 217;
   private final PayPalServiceProxy service;

   public BaseRequest(PayPalServiceProxy service) {
      this.service = service;
   }

   /**
    * Joins the OS tag, the subclass path and the reason code with a one-character separator. When
    * withDetail is true, a six-character suffix is appended. buildRequest calls this three times
    * with the same arguments, so three entries share the same prefix.
    */
   private String buildBaseParams(CloseReason reason, boolean withDetail) {
      String base = DeviceInfo.osTag + decode(0, 66, 30) + this.getRequestPath() + decode(0, 66, 30) + reason.getCode();
      String result;
      if(withDetail) {
         result = base + decode(5, 0, 6);
      } else {
         result = base;
      }

      return result;
   }

   // Decodes an obfuscated string from encodedBytes.
   private static String decode(int lastIndex, int start, int offset) {
      // The result has lastIndex + 1 bytes. The first byte is 124 - start, and each later byte
      // adds data[index] - 15, reading data[34 - offset] through data[33 - offset + lastIndex].
      // For example, decode(5, 0, 6) reads data[28]..data[32]. new String(bytes, 0) maps each byte
      // to a char in 0..255.
      int index = 33 - offset;
      int position = 0;
      byte[] data = encodedBytes;
      int value = 124 - start;
      int length = lastIndex + 1;
      byte[] result = new byte[length];
      int last = length - 1;
      if(data == null) {
         value = value + index - 15;
      }

      while(true) {
         ++index;
         result[position] = (byte)value;
         if(position++ == last) {
            return (new String(result, 0)).intern();
         }

         value = value + data[index] - 15;
      }
   }

   protected abstract String getRequestPath();

   /**
    * hasDetail follows StringUtils.isEmpty, but the final put checks only for null. A detail that
    * isEmpty accepts but that is non-null is therefore still stored, without the suffix.
    */
   public void buildRequest(CloseReason reason, boolean full, String detail, String firstExtra, String secondExtra) {
      String action = decode(5, 74, 30);
      AppConfig2.init();
      String locale = Locale.getDefault().toString();
      Map params = new HashMap();
      boolean hasDetail;
      if(!StringUtils.isEmpty(detail)) {
         hasDetail = true;
      } else {
         hasDetail = false;
      }

      params.put(decode(seed & 7, encodedBytes[34], encodedBytes[34] + 4), this.buildBaseParams(reason, hasDetail));
      params.put(decode(2, 6, encodedBytes[5]), this.buildBaseParams(reason, hasDetail));
      String key = decode(2, seed & 63, seed & 63 & 116);
      // Mirrors buildBaseParams and adds the reason's description built from the service API key
      // and the full flag, followed by the same suffix when hasDetail is true.
      String details = this.buildBaseParams(reason, hasDetail) + decode(0, 66, 30) + reason.describe(this.service.getApiKey(), full);
      if(hasDetail) {
         details += decode(5, 0, 6);
      }

      params.put(key, details);
      params.put(decode(2, 6, encodedBytes[34] - 1), decode(4, 56, 24));
      params.put(decode(2, seed & 63, encodedBytes[7]), DeviceInfo.osFamily + decode(seed & 7, 66, seed & 7));
      params.put(decode(2, seed & 63, encodedBytes[10]), locale);
      params.put(decode(2, seed & 63, encodedBytes[31]), decode(2, encodedBytes[17], 0));
      // Runs after the fixed entries, so a subclass that reuses a key replaces that value. The
      // detail entry is put afterwards and wins over both.
      this.addExtraParams(params, reason, firstExtra, secondExtra);
      if(detail != null) {
         params.put(decode(2, seed & 63, encodedBytes[35]), detail);
      }

      // addParams receives the finished map, so every entry must be put before this call.
      this.addParams(action, params);
   }

   abstract void addParams(String action, Map params);

   /**
    * No-op by default. Subclasses override it to add fields before the detail entry.
    */
   protected void addExtraParams(Map params, CloseReason reason, String firstExtra, String secondExtra) {
   }

   protected PayPalServiceProxy getService() {
      return this.service;
   }
}
