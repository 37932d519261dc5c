/*
 * Runs a background thread that takes Events from a shared FIFO list, serializes each one into its
 * title, and passes it on. Each event goes to the RequestSender first and falls back to the
 * ResultHandler when the sender does not take it. Producers call enqueue, which adds under the
 * list's monitor and wakes the thread. shutdown closes the sender, stops the loop and blocks until
 * the thread has ended.
 */
package app.core;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

// RequestWorker
public class RequestWorker extends Thread {

    private static final byte[] lookupBytes = {
            109, -74, -45, 93, -8,
            5, 2, 47, -36, -50,
            22, -1, -10, -3, 12,
            -5, 2, 79, -72, -4,
            79, -66, -11, 3, -2,
            -4, 2, 16, 20, -18,
            -11, -3, 17, -13, 0,
            -68, -18, 16, -10, 12,
            -4, 8, -24, -4, -1,
            6, 1, 2, -2, -1,
            16, 2, 69, -68, -8,
            12, -11, 12, -4, -4,
            8, 16, -23, 10, 16,
            -10, 63, -68, 16, -6,
            -83, 6, 80, -67, -4,
            5, -50, 22, -1, -10,
            -3, 12, -5, 2, 79,
            -66, -11, 3, -2, -4,
            2, 12, -4, 8, 72,
            -81, 14, -11, -3, 17,
            -13, 0, -35, 17, -15,
            17, 2, 69, -32, 20,
            -16, -1, 12, -4, 8,
            72, -9, -7, -10, 12,
            -4, 8, 72, -69, -8,
            -2, 83
    };

    private static int lookupSeed = 0xB8;

    // Rebuilds an obfuscated string from the lookup table.
    private static String decode(int n, int n2, int n3) {
        // The output length is 32 - n2 and the first byte is 112 - n. Reading starts at table
        // index n3 + 4, and each later byte is the previous one minus the table entry plus 1. The
        // result is interned.
        int n5 = -1;

        byte[] byteArray = lookupBytes;
        n3 += 4;
        int value = 112 - n;
        int length = 32 - n2;
        byte[] array = new byte[length];
        int n6 = array.length - 1;

        if (byteArray == null) {
            value += -n6 + 1;
            n3++;
        }

        do {
            array[++n5] = (byte)value;

            if (n5 == n6) {
                break;
            }

            value = value + -byteArray[n3] + 1;
            n3++;
        } while (true);

        return new String(array, 0).intern();
    }

    private final static String TAG = RequestWorker.class.getSimpleName();

    /**
     * The synchronizedList wrapper locks on itself, so synchronized(queue) blocks share one
     * monitor with its methods. That same monitor also carries the wait/notifyAll signalling
     * between enqueue, shutdown and run.
     */
    private final List queue = Collections.synchronizedList(new LinkedList());

    private final RequestSender dispatcher;

    private final ResultHandler transport;

    /**
     * Set once by shutdown and checked at the top of every loop pass in run.
     */
    private boolean stopped;

    public RequestWorker(ResultHandler transport, RequestSender dispatcher) {
        this.transport = transport;
        this.dispatcher = dispatcher;
        // Both fields are assigned before start(), so the new thread sees them set. The thread
        // begins running before the constructor returns.
        this.start();
    }

    @Override
    public void run() {
        new StringBuilder(decode(29, -lookupBytes[62], 104)).append(this.getClass().getSimpleName());

        while (!this.stopped) {
            Event ev = null;

            synchronized (this.queue) {
                // On an empty queue the thread waits until enqueue or shutdown notifies it, or an
                // interrupt arrives. ev then stays null, and the loop re-checks stopped before
                // trying again.
                if (this.queue.isEmpty()) {
                    try {
                        this.queue.wait();
                    } catch (InterruptedException e) {
                        // ignore
                    }
                } else {
                    // Removing index 0 takes the oldest event, so events are processed in enqueue
                    // order.
                    ev = (Event) this.queue.remove(0);
                }
            }

            if (ev == null) {
                continue;
            }

            try {
                // The serialized form is stored as the event's title. Both failure cases log the
                // exception and attach an INTERNAL_ERROR ErrorResponse carrying the exception
                // message, and the event is still passed on below.
                ev.setTitle(ev.serialize());
            } catch (JSONException e) {
                Log.e(decode(lookupBytes[34], lookupBytes[10], 57), decode(43, lookupBytes[5], lookupBytes[94]), e);
                ev.setError(new ErrorResponse(ErrorCode.INTERNAL_ERROR.toString(), decode(38, lookupBytes[34], lookupBytes[34]), e.getMessage()));
            } catch (UnsupportedEncodingException e) {
                Log.e(decode(lookupBytes[34], lookupBytes[10], 57), decode(43, lookupBytes[5], lookupBytes[94]), e);
                ev.setError(new ErrorResponse(ErrorCode.INTERNAL_ERROR.toString(), decode(27, lookupBytes[14], 38), e.getMessage()));
            }

            // Only when the sender's enqueue returns false is the event handed straight to the
            // transport. Otherwise the sender keeps it.
            if (!this.dispatcher.enqueue(ev)) {
                this.transport.dispatch(ev);
            }
        }

        new StringBuilder().append(this.getClass().getSimpleName()).append(decode(lookupBytes[72], -lookupBytes[42], -lookupBytes[42] | 7));
    }

    /**
     * Repeated calls return at once. This must be called from a thread other than this worker,
     * because it polls every 10 ms until the worker is no longer alive.
     */
    public final void shutdown() {
        if (this.stopped) {
            return;
        }

        this.dispatcher.close();
        this.stopped = true;

        synchronized (this.queue) {
            // Wakes a run loop that is blocked in wait() so it can see stopped and leave.
            this.queue.notifyAll();
        }

        this.interrupt();

        while (this.isAlive()) {
            try {
                Thread.sleep(10L);
                new StringBuilder(decode(25, lookupBytes[28], 112)).append(this.getClass().getSimpleName()).append(decode(lookupBytes[72], 25, -lookupBytes[21]));
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }

    public final void enqueue(Event event) {
        synchronized (this.queue) {
            // Adding and notifying under one lock prevents a lost wake-up. Without the lock, the
            // worker could check for an empty queue, then miss this notify before it waits.
            this.queue.add(event);
            new StringBuilder(decode(31, 25, 98)).append(event.describe());
            this.queue.notifyAll();
        }
    }
}
