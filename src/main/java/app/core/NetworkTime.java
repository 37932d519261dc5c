/*
 * Gets the current time from network time servers on an AsyncTask, either blocking through
 * fetchTime or asynchronously through requestTime with a callback. NtpTask tries three host names
 * in turn and stops at the first that answers. queryServer turns any failure into null, so a null
 * Date means every host failed. The nested task has its own decode, encoded and key, which shadow
 * the outer ones inside NtpTask. All log tags and messages come from decode calls at run time.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

public class NetworkTime {

    /**
     * Only the outer decode reads this; code inside NtpTask resolves encoded to its own array.
     */
    private static final byte[] encoded = {52, -112, -19, 72, 23, 6, -6, -16, 20, 15, 6, -11, -4, 4, -67, 75, 12, -81, 68,
            12, 5, -10, 10, 0, 7, -5, -68, 23, 6, -6, -16, 20, 15, 6, -11, -4, 4, -67, 75, 12, -81, 80, 3, 1, -10, 12,
            5, -10, 10, 0, 7, -5, -68, 39, 8, -13, 15, 2, 5, -3, 6, -13, 1, -53, 27, 33, 5, 6, -5, 15, -80, 68, 5, 6,
            -71, 70, 3, 15, -80, 48, 25, 17, 8, 2, -19, 6, 13, -69, 22, 35, 8, 9, -1, 11, -5, -5, -55, -12, 47, 26, 9,
            -6, 19, -5, -5, -43, -24, 23, 6, -6, -16, 20, 15, 6, -11, -4, 4, 53, -17, 0, 20, 1, -9, 8, 1, -39, 53, -19,
            4, 13, 6, -9, 8, 1, -76, 68, 5, 6, -71, 70, 3, 15, -80, 48, 25, 17, 8, 2, -19, 6, 13, -69, 22, 35, 8, 9, -1,
            11, -5, -5, -55, -12, 47, 26, 9, -6, 19, -5, -5, -43, -24};
    /**
     * Used only in fetchTime's ExecutionException handler, where key & 0x6c is 44 with key = 191.
     */
    private static int key = 191;

    public interface TimeCallback {
        /**
         * Called from onPostExecute on the UI thread, with null when no host answered.
         */
        void onTimeReceived(Date date);

    }

    /**
     * Blocks the calling thread on get() until every server attempt ends; on the main thread it
     * freezes that thread for the whole query. Returns null when no host answers. It also returns
     * null if the wait is interrupted or the task throws, after logging through Notifier at ERROR
     * level with the given context.
     */
    public static Date fetchTime(Context activity) {
        try {

            Log.d(decode(102, encoded[23], encoded[23]), decode(encoded[92], encoded[86], encoded[23]));
            // The null callback makes deliverResult skip the callback step.
            return new NtpTask(null).execute().get();
        } catch (InterruptedException e) {
         Notifier.logEvent(activity, decode(encoded[79], encoded[79] - 4, encoded[93]) + e.getMessage(), MessageLevel.ERROR);
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            Notifier.logEvent(activity, decode(-encoded[1], key & 0x6c, encoded[9]) + e.getMessage(), MessageLevel.ERROR);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns at once, and the Date, possibly null, reaches timeCallback later. An AsyncTask runs
     * only once, so every call builds a new task.
     */
    public static void requestTime(TimeCallback timeCallback) {

        Log.d(decode(102, encoded[23], encoded[23]), decode(encoded[88], -encoded[7], encoded[23]));

        new NtpTask(timeCallback).execute();
    }

    // Decodes an obfuscated string from the encoded table.
    private static String decode(int i, int i2, int i3) {
        // Builds i2 + 11 bytes. The first is 84 - i3, and each next byte is the previous plus
        // encoded[j] minus 2, with j starting at i + 5. For the tag call decode(102, encoded[23],
        // encoded[23]), encoded[23] = 0 gives 11 characters, read from index 107.
        int i4 = 84 - i3;
        byte[] bArr = encoded;
        int i5 = i2 + 11;
        int i6 = 0;
        int i7 = i + 4;
        byte[] bArr2 = new byte[i5];
        int i8 = i5 - 1;
        if (bArr == null) {
            i4 = i8 + i4 - 2;
        }
        while (true) {
            bArr2[i6] = (byte) i4;
            // The post-increment compares the old index, so the loop ends right after storing the
            // last byte without reading further.
            if (i6++ == i8) {
                return new String(bArr2, 0).intern();
            }
            i7++;
            i4 = i4 + bArr[i7] - 2;
        }
    }


      /**
       * Static nested, so it holds no reference to an outer instance, only the optional callback.
       */
      static class NtpTask extends AsyncTask<Void, Void, Date> {

        private TimeCallback callback;

        public static final String SERVER_A = "time-a.nist.gov";
        public static final String SERVER_B = "time-b.nist.gov";
        public static final String SERVER_C = "time-c.nist.gov";


        public NtpTask(TimeCallback timeCallback) {
            callback = timeCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(decode(encoded[31], -encoded[47], -encoded[127]), decode(encoded[85], encoded[2] - 1, -encoded[127]));

        }

        /**
         * Tries the hosts in fixed order. All three names are 15 characters, since -encoded[70] is
         * 13. They start at indexes 162 - 119 = 43 (key | 0x54 = 119), 100 and 162 - 157 = 5 (13 |
         * 0x90 = 157).
         */
        protected Date queryAllServers(Void... params) {
            Date date = queryServer(decode(-encoded[70], key | 0x54, encoded[79]));

            if(date==null){
                date=queryServer(decode(-encoded[70], 62, encoded[79]));
            }
            if(date==null){
                date=queryServer(decode(-encoded[70], -encoded[70] | 0x90, encoded[79]));
            }

            return date;
        }

        /**
         * Runs on the UI thread, so the callback may touch views. A null date is passed on
         * unchanged.
         */
        protected void deliverResult(Date date) {
            Log.d(decode(encoded[31], -encoded[47], -encoded[127]), decode(encoded[7], encoded[7] | 0x83, -encoded[127]));

            if (callback != null) {
                callback.onTimeReceived(date);
            }
            super.onPostExecute(date);
        }

        @Override
        protected Date doInBackground(Void... params) {
            return queryAllServers(params);
        }

        @Override
        protected void onPostExecute(Date date) {
            deliverResult(date);
        }

        /**
         * A cancelled task skips onPostExecute, so the callback is never invoked in that case.
         */
        @Override
        protected void onCancelled() {
            Log.d(decode(encoded[31], -encoded[47], -encoded[127]), decode(encoded[12], encoded[12] << 1, -encoded[127]));
            super.onCancelled();
        }

        /**
         * Resolves the host, sets a 3000 timeout on the client, and uses the server's transmit
         * timestamp in milliseconds. Any exception is logged and becomes null, so queryAllServers
         * moves on to the next host. This covers name lookup, network errors, a timeout or a
         * missing reply part.
         */
        public Date queryServer(String host) {
            Log.d(decode(encoded[25], encoded[28], -encoded[127]), decode(encoded[85], key, -encoded[70]) + host);
            NtpClient client = new NtpClient();
            client.setTimeout(3000);
            Date date;
            try {

                InetAddress inetAddress = InetAddress.getByName(host);

                NtpResult timeInfo = client.queryTime(inetAddress);

                long returnTime = timeInfo.getPacket().getTransmitTimestamp().toMillis();   //server time


                Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(decode(encoded[86], 88, encoded[86])));

                calendar.setTimeInMillis(returnTime);

                date = calendar.getTime();
                Log.d(decode(encoded[25], encoded[28], -encoded[127]), decode(encoded[72] - 1, 128, -encoded[127]) + host
                        + decode(-encoded[127], -encoded[127] | 0x84, encoded[6]) + date);
                return date;
            } catch (Exception dnse) {
                Log.e(decode(encoded[25], encoded[28], -encoded[127]), decode(encoded[6], encoded[6], encoded[86]), dnse);

            }
            return null;
        }

          // Decodes an obfuscated string from the encoded table.
          private static String decode(int i, int i2, int i3) {
              // Builds 28 - i bytes. The first is i3 + 58, and each next byte is the previous
              // minus encoded[j] plus 4, with j starting at 162 - i2. The tag call
              // decode(encoded[31], -encoded[47], -encoded[127]) has encoded[31] = 14 and
              // encoded[47] = -48, giving 14 characters read from index 114.
              int i4 = 28 - i;
              int i5 = 162 - i2;
              int i6 = i3 + 58;
              int i7 = 0;
              int i8 = i5;
              byte[] bArr = encoded;
              byte[] bArr2 = new byte[i4];
              if (bArr == null) {
                  int i10 = i8;
                  i8++;
                  i6 = i10 + -i4 + 4;
              }
              while (true) {
                  int i9 = i7;
                  i7++;
                  bArr2[i9] = (byte) i6;
                  // Exits after storing the last byte, so only 28 - i - 1 table bytes are read.
                  if (i7 == i4) {
                      return new String(bArr2, 0).intern();
                  }
                  byte b = bArr[i8];
                  i8++;
                  i6 = ((i6 + -b) + 4);
              }
          }



          /**
           * Declaring this after decode is harmless, since no static field of NtpTask is built by
           * decode during class loading.
           */
          private static final byte[] encoded = {81, -51, 106, 117, 30, 15, 0, 12, 60, -50, 57, -60, 9, -6, 3, 74, -53, -4, -3, -17, 0, 12, 21, -16, -6, 17, 8, 1, 72, -65, -5, 14, 3, 5, -17, 0, 12, 73, -66, -8, 7, 6, 81, 15, 0, 12, 60, -48, 55, -60, 9, -6, 3, 74, -53, -4, -3, -17, 0, 12, 21, -16, -6, 17, 8, 1, 72, -79, 3, 23, -13, 2, 19, 5, -44, 7, 7, 3, 15, 58, -16, -40, 3, 15, -5, 10, 11, -2, 6, -5, -17, 0, 12, 22, -14, -9, 0, 17, 10, 2, 15, 0, 12, 60, -49, 56, -60, 9, -6, 3, 74, -53, -4, -3, -16, -6, 17, 8, 1, 32, -21, -9, 14, -4, 7, -1, 11, -26, -11, 4, 15, -1, 11, 75, -80, 15, 0, 12, 73, -66, -8, 7, 6, 81, -17, 0, 12, 21, -16, -6, 17, 8, 1, 72, -63, 6, -9, 15, 2, -3, 11, 5, -47, 25, 2, -7, 0, 15, -2, 5, 82, -83, 19, 3, 1, 11, 73, -67, 6, -11, 4, 15, -1, 11, 75, -80, 15, 0, 12};
          /**
           * With 35, key | 0x54 gives 119 for the first host, and queryServer's message call reads
           * from index 162 - 35 = 127.
           */
          private static int key = 35;

    }

}
