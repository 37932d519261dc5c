/*
 * Tracking request built on Event. The constructor adds three fixed parameters. serialize builds a
 * JSON envelope around a payload that holds the URL-encoded agent, the agent id, a current
 * timestamp and the NamedHeaders values map. Before embedding that map, serialize writes into it a
 * time shifted by the raw time-zone offset, the agent and the agent id, so every call changes the
 * shared map. Keys and constant values are decoded from a byte table on each use. parse and
 * validate do nothing, and isCacheable always returns true.
 */
package app.core;

import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingPayload extends Event {
   private static final String LOG_TAG = TrackingPayload.class.getSimpleName();
   private static int seed2 = 89;
   private static final byte[] stringBytes = new byte[]{
      96,
      39,
      -85,
      117,
      -13,
      -5,
      -2,
      -17,
      2,
      8,
      -2,
      5,
      -7,
      -8,
      23,
      -13,
      10,
      -10,
      11,
      -5,
      3,
      -19,
      10,
      -5,
      9,
      -15,
      -10,
      -2,
      -2,
      -17,
      2,
      8,
      -2,
      5,
      -7,
      -8,
      23,
      -13,
      10,
      -10,
      11,
      -21,
      10,
      -5,
      2,
      17,
      -5,
      3,
      -2,
      -17,
      2,
      8,
      -2,
      5,
      -7,
      -8,
      6,
      17,
      -17,
      9,
      6,
      44,
      -1,
      6,
      -15,
      9,
      6,
      -71,
      39,
      37,
      -9,
      -11,
      2,
      -13,
      7,
      3,
      -7,
      5,
      -7,
      13,
      0,
      -9,
      7,
      34,
      0,
      2,
      11,
      4,
      2,
      -12,
      8,
      -25,
      19,
      14,
      -3,
      -1,
      -1,
      5,
      -14,
      15,
      -10,
      -5,
      15,
      0,
      -4,
      -3,
      -6,
      -2,
      19,
      -11,
      6,
      -1,
      -63,
      59,
      9,
      -4,
      -1,
      -51,
      -27,
      67,
      5,
      -7,
      17,
      1,
      -14,
      15,
      -55,
      56,
      -1,
      -14,
      -57,
      11,
      17,
      -17,
      9,
      6,
      -1,
      34,
      0,
      2,
      11,
      4,
      -71,
      31,
      21,
      13,
      -7,
      14,
      -20,
      6,
      -2,
      12,
      0,
      -4,
      3,
      -57,
      -11,
      0,
      50,
      15,
      -7,
      -59,
      66,
      -15,
      24,
      -9,
      -15,
      11,
      -62,
      53,
      12,
      -2,
      -62,
      71,
      -69,
      -2,
      69,
      -2,
      -17,
      2,
      8,
      -2,
      5,
      -7,
      -56,
      54,
      17,
      -17,
      9,
      6,
      -1,
      15,
      0,
      -4,
      -3,
      -6,
      -2,
      19,
      -11,
      6,
      -1,
      -63,
      59,
      9,
      -4,
      -1,
      17,
      -17,
      9,
      6,
      -21,
      17,
      -15,
      17,
      -17,
      12,
      6};
   /**
    * Held by reference: serialize reads its name as the agent id and adds entries to its values
    * map.
    */
   private final NamedHeaders info;

   public TrackingPayload(RequestKey requestKey, ResultHandler h, TextLabels labels, NamedHeaders info) {
      super(requestKey, h, labels, null);
      this.info = info;
      // Each parameter key and value comes from decode, so these three parameters are the same for
      // every instance.
      this.putParam(decode(stringBytes[11], stringBytes[169], seed2 | 34), decode(stringBytes[143] - 1, stringBytes[144], 104));
      this.putParam(decode(stringBytes[93], stringBytes[169], stringBytes[176]), decode(stringBytes[87], stringBytes[45], 182));
      this.putParam(decode(stringBytes[18], -stringBytes[117], 145), decode(stringBytes[99], stringBytes[144], stringBytes[99]));
   }

   @Override
   public final void parse() {
   }

   @Override
   public final void validate() {
   }

   @Override
   public final String getEndpoint() {
      // decode interns its result, so repeated calls return the same String instance.
      return decode(stringBytes[18], stringBytes[24], stringBytes[3] + 1);
   }

   @Override
   public final String resolveString(RequestKey requestKey) {
      return decode(stringBytes[1] + 1, stringBytes[93], -stringBytes[126]);
   }

   @Override
   public final boolean isCacheable() {
      return true;
   }

   @Override
   public final String serialize() throws JSONException {
      // Encoded once and reused in both the embedded object and the values map, so both carry the
      // same escaped form.
      String agent = StringUtils.urlEncode(this.getSource().getAgent());
      String agentId = this.info.name;
      JSONObject embeddedData = new JSONObject();
      // On a fresh JSONObject accumulate behaves like put; a repeated key would instead turn the
      // value into an array.
      embeddedData.accumulate(decode(stringBytes[92] - 1, stringBytes[8], 200), agent);
      embeddedData.accumulate(decode(seed2 & 52, stringBytes[8], stringBytes[8] | 176), agentId);
      JSONObject payload = new JSONObject();
      payload.accumulate(decode(stringBytes[87], stringBytes[144], 162), embeddedData);
      payload.accumulate(decode(stringBytes[56], stringBytes[92], 129), decode(stringBytes[11], stringBytes[24], 134));
      // One clock reading feeds both the payload timestamp and the shifted value below, so the two
      // differ by exactly the raw offset.
      long currentTime = System.currentTimeMillis();
      payload.accumulate(decode(stringBytes[79], stringBytes[8], stringBytes[8] | 156), Long.toString(currentTime));
      // getRawOffset ignores daylight saving. For a default zone at UTC+1 the raw offset is
      // 3600000, so 3600000 ms is subtracted.
      long utcTime = currentTime - (long)(new GregorianCalendar()).getTimeZone().getRawOffset();
      // Map.put replaces earlier values under the same keys, so a second serialize overwrites
      // these entries instead of adding more.
      this.info.values.put(decode(stringBytes[80], stringBytes[8], stringBytes[8] | 156), Long.toString(utcTime));
      this.info.values.put(decode(stringBytes[20], stringBytes[92] - 1, 107), agent);
      this.info.values.put(decode(stringBytes[8], stringBytes[80], stringBytes[80] | 202), agentId);
      // The map is converted only after the three puts above, so the embedded object includes
      // them.
      payload.accumulate(decode(stringBytes[18], stringBytes[45], stringBytes[80]), toJson(this.info.values));
      JSONObject envelope = new JSONObject();
      // The whole payload sits under a single key of the outer object, and only that outer object
      // is returned as text.
      envelope.accumulate(decode(stringBytes[11], stringBytes[45], 74), payload);
      return envelope.toString();
   }

   /**
    * Copies each entry with accumulate. Keys are cast to String as the loop runs, so a map with a
    * non-String key throws ClassCastException partway through.
    */
   private static JSONObject toJson(Map map) throws JSONException {
      JSONObject result = new JSONObject();
      for (String key : (Set<String>) map.keySet()) {
         result.accumulate(key, map.get(key));
      }

      return result;
   }

   // Decodes a string from the byte table.
   private static String decode(int size, int first, int index) {
      // The output has size + 1 bytes. It starts at 118 - first, and each later byte adds the next
      // table entry, reading from 206 - index onward.
      byte[] table = stringBytes;
      int length = size + 1;
      int count = 0;
      int value = 118 - first;
      int position = 205 - index;
      byte[] result = new byte[length];
      if (table == null) {
         value = length + value;
      }

      while (true) {
         int current = count;
         count++;
         result[current] = (byte) value;
         // The first byte is stored before this check, so size 0 yields a one-byte string without
         // touching the table.
         if (count == length) {
            return new String(result, 0).intern();
         }

         position++;
         value += table[position];
      }
   }
}
