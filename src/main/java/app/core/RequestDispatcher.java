/*
 * Schedules calls under two limits: at most maxRequests asynchronous tasks running overall, and at
 * most maxRequestsPerHost running against any one host. enqueue either starts a task on the
 * executor at once or parks it in the ready deque. Each finishing task must report to finished,
 * which removes it and runs promoteCalls so parked tasks start as room opens. Synchronous calls
 * are only tracked through executed and finishedRequest; they count in runningCallCount but not
 * toward either limit. The three deques are guarded by the dispatcher's own lock, taken by every
 * synchronized method.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RequestDispatcher {
    private static final byte[] encoded = {127, 12, 28, -70, -12, 23, -88, 28, -28, 17, 9, -26, 50, 6, -11, -11, -32, 30, 11, 0, -76, 87, -22, 18, -5, -71, 77, -84, 82, 3, -7, 0, -5, 5, -7, -70, 30, 11, 0, -76, 87, -22, 18, -5, -71, 77, -84, 73, 5, -65, 57, 6, -3, -2, 1, 12, -83, 28, -35, 44, 0, -4, -80, 36, 37, 10, -3, -15, 19, -17, 5, -3, 13};
    private static int seed = 61;
    private int maxRequests = 64;
    private int maxRequestsPerHost = 5;
    private ExecutorService executorService;
    /**
     * Tasks waiting for a free slot, kept in arrival order.
     */
    private final Deque<HttpCall.CallTask> readyAsyncCalls = new ArrayDeque();

    private final Deque<HttpCall.CallTask> runningAsyncCalls = new ArrayDeque();
    /**
     * Synchronous calls in progress; they are tracked here only, never scheduled.
     */
    private final Deque<HttpCall> runningCalls = new ArrayDeque();

    public RequestDispatcher(ExecutorService executorService2) {
        this.executorService = executorService2;
    }

    public RequestDispatcher() {
    }

    public synchronized ExecutorService getExecutorService() {
        if (this.executorService == null) {
            int i = -encoded[67];
            // The pool is created lazily and is effectively unbounded: it has zero core threads,
            // idle threads end after 60 seconds, and the SynchronousQueue hands each task directly
            // to a thread. Concurrency is therefore bounded only by the dispatcher's own limits.
            this.executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), Util.daemonThreadFactory(decodeString(seed & 0xf7, i, i & 0x38).intern(), false));
        }
        return this.executorService;
    }

    public synchronized void setMaxRequests(int maxRequests2) {
        // A limit below 1 is rejected before any state changes, and the message ends with the
        // rejected value.
        if (maxRequests2 < 1) {
            byte b = encoded[19];
            throw new IllegalArgumentException(decodeString(b, b, b).intern() + maxRequests2);
        }
        this.maxRequests = maxRequests2;
        // A raised limit can free slots, so parked tasks are promoted right away. Lowering a limit
        // stops nothing that is already running.
        promoteCalls();
    }

    public synchronized int getMaxRequests() {
        return this.maxRequests;
    }

    public synchronized void setMaxRequestsPerHost(int maxRequestsPerHost2) {
        if (maxRequestsPerHost2 < 1) {
            byte b = encoded[19];
            throw new IllegalArgumentException(decodeString(b, b, b).intern() + maxRequestsPerHost2);
        }
        this.maxRequestsPerHost = maxRequestsPerHost2;
        promoteCalls();
    }

    public synchronized int getMaxRequestsPerHost() {
        return this.maxRequestsPerHost;
    }

    synchronized void enqueue(HttpCall.CallTask call) {
        // Example: with the defaults of 64 and 5, a sixth task for a host that already has 5
        // running is parked, even though only 5 tasks run in total.
        if (this.runningAsyncCalls.size() >= this.maxRequests || runningCallsForHost(call) >= this.maxRequestsPerHost) {
            this.readyAsyncCalls.add(call);
        } else {
            this.runningAsyncCalls.add(call);
            getExecutorService().execute(call);
        }
    }

    public synchronized void cancelAll() {
        for (HttpCall.CallTask call : this.readyAsyncCalls) {
            // Ready tasks are only cancelled here and stay in the ready deque, because nothing in
            // this method removes them.
            call.cancelCall();
        }
        for (HttpCall.CallTask call2 : this.runningAsyncCalls) {
            call2.cancelCall();
        }
        for (HttpCall call3 : this.runningCalls) {
            call3.close();
        }
    }

    synchronized void finished(HttpCall.CallTask call) {
        // A task that was never in the running set breaks the bookkeeping, so it fails with an
        // error instead of promoting other tasks.
        if (!this.runningAsyncCalls.remove(call)) {
            int i = -encoded[22];
            throw new AssertionError(decodeString(seed & 0xa, i, i & 0x78).intern());
        }
        promoteCalls();
    }

    // Moves ready calls into the running set while the overall and per-host limits allow it.
    private void promoteCalls() {
        if (this.runningAsyncCalls.size() >= this.maxRequests) {
            return;
        }
        if (this.readyAsyncCalls.isEmpty()) {
            return;
        }
        Iterator<HttpCall.CallTask> i = this.readyAsyncCalls.iterator();
        while (i.hasNext()) {
            HttpCall.CallTask readyCall = i.next();
            // A task whose host is saturated stays in place, keeping its order. The scan goes on
            // so that tasks for other hosts can still start.
            if (runningCallsForHost(readyCall) < this.maxRequestsPerHost) {
                i.remove();
                this.runningAsyncCalls.add(readyCall);
                getExecutorService().execute(readyCall);
            }
            // Checked after every step, so promotion stops as soon as the overall limit is
            // reached.
            if (this.runningAsyncCalls.size() >= this.maxRequests) {
                return;
            }
        }
    }

    /**
     * A linear count over running asynchronous tasks, matching hosts by equals. Synchronous calls
     * in runningCalls are not included.
     */
    private int runningCallsForHost(HttpCall.CallTask call) {
        int result = 0;
        for (HttpCall.CallTask c : this.runningAsyncCalls) {
            if (c.getHost().equals(call.getHost())) {
                result++;
            }
        }
        return result;
    }

    synchronized void executed(HttpCall call) {
        this.runningCalls.add(call);
    }

    synchronized void finishedRequest(Transport call) {
        // The same rule as finished applies: each synchronous call must have been registered
        // through executed before it reports completion.
        if (!this.runningCalls.remove(call)) {
            throw new AssertionError(decodeString(-encoded[16], seed & 0x57, encoded[72]).intern());
        }
    }

    public synchronized List<Transport> getQueuedCalls() {
        List<Transport> result;
        // A fresh list is built under the lock and returned unmodifiable, so callers can iterate
        // over it without holding the dispatcher lock.
        result = new ArrayList<>();
        for (HttpCall.CallTask call : this.readyAsyncCalls) {
            result.add(call.getCall());
        }
        return Collections.unmodifiableList(result);
    }

    public synchronized List<Transport> getRunningCalls() {
        List<Transport> result;
        result = new ArrayList<>();
        // Synchronous calls come first, followed by asynchronous ones in the order they started.
        result.addAll(this.runningCalls);
        for (HttpCall.CallTask call : this.runningAsyncCalls) {
            result.add(call.getCall());
        }
        return Collections.unmodifiableList(result);
    }

    public synchronized int queuedCallCount() {
        return this.readyAsyncCalls.size();
    }

    public synchronized int runningCallCount() {
        return this.runningAsyncCalls.size() + this.runningCalls.size();
    }

    // Decodes an obfuscated string from the encoded table.
    private static String decodeString(int position, int keyBase, int lengthBase) {
        // The output length is lengthBase+9 bytes and the first byte is 109-keyBase*2. Each later
        // byte adds the next table entry, reading from index position+4 onward.
        int x = position + 4;
        int y = 109 - (keyBase * 2);
        int len = lengthBase + 9;
        int idx = 0;
        byte[] src = encoded;
        byte[] dst = new byte[len];
        int i2 = len - 1;
        if (src == null) {
            y = i2 + x++;
        }
        while (true) {
            dst[idx] = (byte) y;
            if (idx++ == i2) {
                return new String(dst, 0);
            }
            byte b = src[x];
            x++;
            y += b;
        }
    }
}
