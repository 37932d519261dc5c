/*
 * Runs as a scheduled task that builds a RemoteConfig for one request id and reports to a Handler.
 * Message 10 carries the id, 12 the new RemoteConfig, and 11 any exception thrown on the way.
 * After the messages, TaskScheduler is told the task finished, and trace lines mark the start and
 * end.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class ServiceStartTask extends DefaultRunnable {
    private static final byte[] TABLE = {46, 101, 64, 17, 6, 3, -22, 12, -6, 6, 70, -45, -36, 13, -4, 32, -45, 0, 7, -4, 1, -15, 2, 16, -20, 10, -7, 0, 27, -20, -13, -5, 15, -15, -2, 69, -10, -7, 14, -14, 8, -6, 6, 70, -45, -36, 13, -4, 32, -45, 0, 7, -4, 1, -15, 2, 16, -20, 10, -7, 0, 27, -20, -13, -5, 15, -15, -2, 69, -36, 13, -4, 32, -45, 0, 7, -4, 1, -15, 2, 16, -20, 10, -7, 0, 27, -20, -13, -5, 15, -15, -2, 83, -77, -4, 13, -4, -6, -6, 6, 70, -83, 12, -9, -3, -6, 14, 68, -68, -13, 0, 7, -4, 1, 70, -71, 4, -9, -4, 6, 0, 53};
    private static int DECODE_KEY = 24;
    private static final String TAG = ServiceStartTask.class.getSimpleName();
    private Context context;
    private Handler handler;
    private String requestId;

    public ServiceStartTask(Context context, String requestId, Handler handler) {
        this.context = context;
        this.requestId = requestId;
        this.handler = handler;
    }

    // Decodes a string from the encoded table.
    private static String decodeString(int offset, int base, int trim) {
        byte[] table = TABLE;
        int length = 54 - trim;
        int index = offset + 4;
        int pos = 0;
        int current = 108 - base;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null) {
            current = current + -last - 1;
        }
        while (true) {
            out[pos] = (byte) current;
            index++;
            if (pos == last) {
                return new String(out, 0);
            }
            byte delta = table[index];
            pos++;
            current = current + -delta - 1;
        }
    }

    @Override
    public void run() {
        DeviceUtils.trace(TAG, decodeString(DECODE_KEY | 7, TABLE[18], -TABLE[24]).intern());
        // Everything after the first trace, including the scheduler notification, runs only when a
        // handler was supplied.
        if (this.handler != null) {
            try {
                // Message 10 goes out before RemoteConfig is built, so the receiver learns the id
                // even if construction then fails and 11 follows.
                this.handler.sendMessage(Message.obtain(this.handler, 10, this.requestId));
                RemoteConfig remoteConfig = new RemoteConfig(this.context, this.requestId);
                this.handler.sendMessage(Message.obtain(this.handler, 12, remoteConfig));
            } catch (Exception e) {
                DeviceUtils.traceError(TAG, decodeString(TABLE[2], TABLE[15], TABLE[17]).intern(), e);
                this.handler.sendMessage(Message.obtain(this.handler, 11, e));
            } finally {
                // Placed in finally so the scheduler hears of completion whether the config was
                // built or an exception was caught.
                TaskScheduler.getInstance().taskFinished(this);
            }
            DeviceUtils.trace(TAG, decodeString(-TABLE[20], TABLE[17], TABLE[17] | 21).intern());
        }
    }
}
