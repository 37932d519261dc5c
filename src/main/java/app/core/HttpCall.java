/*
 * Runs one HTTP request at most once, either synchronously through openStream or asynchronously by
 * handing a CallTask to the client's dispatcher. Both paths build an InterceptorChain at index 0.
 * Each link calls the next interceptor, and the last link falls through to
 * getResponseWithRedirects. That method drives an Exchange through connect, prepareResponse and
 * readResponse, and keeps going while follow-up requests appear. The executed flag is guarded by
 * the call's monitor, so a second execution attempt throws. close sets the volatile canceled flag
 * and cancels the current exchange, and the redirect loop checks that flag before each attempt.
 */
package app.core;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.logging.Level;

final class HttpCall implements Transport {
    /**
     * Byte table read by decodeString, where each entry acts as a delta from one character to the
     * next; the call sites also take their decodeString arguments from it.
     */
    private static final byte[] ENCODED_TABLE = {35, -102, -102, -12, 32, 15, -9, 4, 9, -5, 1, 46, 1, 8, -13, 11, 8, -69, 33, 27, 11, -5, 15, -10, 46, 1, 8, -13, 11, 8, -69, 41, 39, -7, -9, 86, -3, -77, 29, 2, -77, 79, -10, 15, 13, -87, 72, 11, -1, 2, 5, 10, -72, 74, -3, -78, 84, -11, 14, 6, -14, 16, 3, 1, -55, -24, 32, -15, 15, 7, -11, 1, 15, -67, 26, 43, -9, 14, -9, 7, 7, -5, 0, 13, 2, 0, 15, -9, 4, 9, -5, 1, -66, 69, 0, 13, 2, 7, 15, -5, -1, -4, 1, 45, 8, -11, -2, 5, 23, -87, 39, 53, -17, 0, 20, 1, -13, 1, 1, 2, 2};
    private static int seed = 134;

    private final HttpClient client;
    /**
     * Written by close from any thread and read without locking by the redirect loop and by
     * CallTask, hence volatile.
     */
    volatile boolean canceled;
    /**
     * Exchange for the current attempt; it is replaced on recovery and on each follow-up, and
     * close cancels it.
     */
    Exchange exchange;
    /**
     * Set once under the call's monitor by openStream or enqueueWithCallback and never reset, so a
     * call cannot be run twice.
     */
    private boolean executed;
    HttpRequest originalRequest;

    protected HttpCall(HttpClient client, HttpRequest originalRequest) {
        this.client = client;
        this.originalRequest = originalRequest;
    }

    @Override
    public HttpRequest getPayload() {
        return this.originalRequest;
    }

    @Override
    public HttpResponse3 openStream() throws IOException {
        // Check and set happen under one lock, so two threads racing to execute cannot both pass.
        synchronized (this) {
            if (this.executed) {
                byte b;
                throw new IllegalStateException(decodeString(-ENCODED_TABLE[3], b = ENCODED_TABLE[18], b | 0x42));
            }
            this.executed = true;
        }
        try {
            // Registers the call with the dispatcher before running; the finally block reports
            // finishedRequest even when the chain throws.
            this.client.dispatcher().executed(this);
            HttpResponse3 result = getResponseWithChain(false);
            // A null from the chain is turned into an IOException, so callers of openStream never
            // receive null.
            if (result == null) {
                throw new IOException(decodeString(ENCODED_TABLE[7], ENCODED_TABLE[0], ENCODED_TABLE[82]));
            }
            return result;
        } finally {
            this.client.dispatcher().finishedRequest(this);
        }
    }

    Object getTag() {
        return this.originalRequest.tag();
    }

    @Override
    public void setResponseHandler(Callback3 responseCallback) {
        // Plain asynchronous execution; web-socket mode is not requested on this path.
        enqueueWithCallback(responseCallback, false);
    }

    /**
     * Applies the same single-execution guard as openStream, then hands a CallTask to the
     * dispatcher; the task's execute reports the outcome to responseCallback.
     */
    void enqueueWithCallback(Callback3 responseCallback, boolean forWebSocket) {
        synchronized (this) {
            if (this.executed) {
                byte b;
                throw new IllegalStateException(decodeString(-ENCODED_TABLE[3], b = ENCODED_TABLE[18], b | 0x42));
            }
            this.executed = true;
        }
        this.client.dispatcher().enqueue(new CallTask(responseCallback, forWebSocket));
    }

    @Override
    public void close() {
        // The flag is set before the exchange is cancelled, so a redirect loop that is between
        // attempts also stops at its next check.
        this.canceled = true;
        // exchange stays null until getResponseWithRedirects creates the first one, so closing a
        // call that has not started only sets the flag.
        if (this.exchange != null) {
            this.exchange.cancel();
        }
    }

    @Override
    public synchronized boolean isReady() {
        return this.executed;
    }

    @Override
    public boolean isFinished() {
        return this.canceled;
    }

    private String toString2() {
        // Picks one of two fixed prefixes depending on canceled, then appends a query parameter of
        // the original URL; used only when logging.
        String streamOrCall = this.canceled ? decodeString(ENCODED_TABLE[8], -ENCODED_TABLE[73], 81) : decodeString(ENCODED_TABLE[82], -ENCODED_TABLE[73], -ENCODED_TABLE[55]);
        return streamOrCall + decodeString(ENCODED_TABLE[82], ENCODED_TABLE[82], ENCODED_TABLE[82] | 0x1f) + this.originalRequest.url().queryParameter(decodeString(ENCODED_TABLE[82], ENCODED_TABLE[5], 114));
    }

    /**
     * Index 0 makes the client's first interceptor run first, and the request is passed explicitly
     * so interceptors can substitute their own.
     */
    private HttpResponse3 getResponseWithChain(boolean forWebSocket) throws IOException {
        return new InterceptorChain(0, this.originalRequest, forWebSocket).proceed(this.originalRequest);
    }

    HttpResponse3 getResponseWithRedirects(HttpRequest request, boolean forWebSocket) throws IOException {
        HttpRequest request2;
        // A request with a body is rebuilt with headers derived from that body; a request without
        // a body goes through unchanged.
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            HttpRequest.RequestBuilder newBuilder = request.newBuilder();
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                newBuilder.addHeader(decodeString(ENCODED_TABLE[13], ENCODED_TABLE[0], ENCODED_TABLE[114]), contentType.toString());
            }
            long contentLength = requestBody.contentLength();
            // With any length other than -1, the length header is added and the header built from
            // ENCODED_TABLE[44] is removed; with -1, that header gets a fixed value and the length
            // header is removed, so only one of the two is ever set.
            if (contentLength != -1) {
                newBuilder.addHeader(decodeString(ENCODED_TABLE[51], ENCODED_TABLE[0], ENCODED_TABLE[69]), Long.toString(contentLength));
                byte b3 = ENCODED_TABLE[44];
                int shifted = b3 << 2;
                newBuilder.removeHeader(decodeString(b3, shifted, shifted | 0xa));
            } else {
                byte b = ENCODED_TABLE[44];
                int shifted = b << 2;
                newBuilder.addHeader(decodeString(b, shifted, shifted | 0xa), decodeString(ENCODED_TABLE[62], -ENCODED_TABLE[73], 93));
                newBuilder.removeHeader(decodeString(ENCODED_TABLE[51], ENCODED_TABLE[0], ENCODED_TABLE[69]));
            }
            request2 = newBuilder.build();
        } else {
            request2 = request;
        }
        // The first Exchange gets no prior Options and no prior response; each follow-up supplies
        // both.
        this.exchange = new Exchange(this.client, request2, false, false, forWebSocket, null, null, null);
        // Counts follow-up requests only, not recovery retries. For example, the 21st follow-up
        // raises the count to 21, which releases the options and throws ProtocolException.
        int followUpCount = 0;
        while (true) {
            // Checked at the top of every pass, including retries after recovery, so close takes
            // effect before any further connection work.
            if (this.canceled) {
                this.exchange.release();
                throw new IOException(decodeString(ENCODED_TABLE[7], ENCODED_TABLE[0], ENCODED_TABLE[82]));
            }
            // Stays true unless recovery hands over a replacement Exchange; only then is the old
            // connection kept rather than released.
            boolean releaseConnection = true;
            try {
                try {
                    this.exchange.connect();
                    this.exchange.prepareResponse();
                } catch (IoWrapperException e) {
                    // The wrapped IOException is unwrapped and rethrown without any recovery
                    // attempt.
                    throw e.getIoException();
                } catch (SuppressibleIoException e2) {
                    // recover returns null when the failure cannot be retried; otherwise the loop
                    // restarts with the returned Exchange, which passes the canceled check again.
                    Exchange streamAllocation2 = this.exchange.recover(e2.getIoException(), null);
                    if (streamAllocation2 == null) {
                        throw e2.getIoException();
                    }
                    releaseConnection = false;
                    this.exchange = streamAllocation2;
                    continue;
                } catch (IOException e3) {
                    Exchange streamAllocation3 = this.exchange.recover(e3, null);
                    if (streamAllocation3 == null) {
                        throw e3;
                    }
                    releaseConnection = false;
                    this.exchange = streamAllocation3;
                    continue;
                }
            } catch (Throwable e) {
                // a failed attempt that was not recovered gives its connection back
                if (releaseConnection) {
                    this.exchange.options().release();
                }
                throw e;
            }
            // readResponse yields this attempt's response, and followUp yields the next request; a
            // null follow-up ends the loop.
            HttpResponse3 response = this.exchange.readResponse();
            HttpRequest followUp = this.exchange.followUp();
            if (followUp == null) {
                // In web-socket mode the exchange is not released here, so the connection stays
                // held after the response is returned.
                if (!forWebSocket) {
                    this.exchange.release();
                }
                return response;
            }
            Options streamAllocation = this.exchange.options();
            followUpCount++;
            if (followUpCount > 20) {
                streamAllocation.release();
                throw new ProtocolException(decodeString(ENCODED_TABLE[74] - 1, ENCODED_TABLE[111] - 1, ENCODED_TABLE[0] - 1) + followUpCount);
            }
            // A follow-up to a different URL releases the old Options and starts fresh with null;
            // a follow-up to the same URL reuses them.
            if (!this.exchange.isSameUrl(followUp.url())) {
                streamAllocation.release();
                streamAllocation = null;
            }
            HttpRequest request3 = followUp;
            Options options = streamAllocation;
            // The previous response is passed into the new Exchange together with the follow-up
            // request.
            this.exchange = new Exchange(this.client, request3, false, false, forWebSocket, options, null, response);
        }
    }

    /**
     * Runnable that the dispatcher runs for an asynchronous call. As an inner class, each task
     * belongs to one HttpCall and reads that call's request and flags.
     */
    final class CallTask extends NamedRunnable {
        /**
         * Delta table read only by this class's decodeString.
         */
        private static final byte[] DECODE_TABLE = {37, -118, 14, -118, -32, -15, 9, -4, -9, 5, -1, -30, 33, -46, -2, 2, 78, -7, -80, -32, -13, -2, 8, -1, -4, -10, 73, -72, 3, -10, -5, -11, 1, 11, 67, -72, -11, -5, 80};
        private static int decodeSeed = 14;
        private final boolean forWebSocket;
        private final Callback3 responseCallback;

        private CallTask(Callback3 responseCallback, boolean forWebSocket) {
            // Passes NamedRunnable a decoded string and the original URL as text.
            super(decodeString(DECODE_TABLE[32] - 1, (DECODE_TABLE[32] - 1) | 6, DECODE_TABLE[32]).intern(), HttpCall.this.originalRequest.url().toString());
            this.responseCallback = responseCallback;
            this.forWebSocket = forWebSocket;
        }

        String getHost() {
            return HttpCall.this.originalRequest.url().host();
        }

        HttpRequest getRequest() {
            return HttpCall.this.originalRequest;
        }

        Object getTag() {
            return HttpCall.this.originalRequest.tag();
        }

        /**
         * Cancelling through the task closes the owning call, which also cancels its running
         * exchange.
         */
        void cancelCall() {
            HttpCall.this.close();
        }

        HttpCall getCall() {
            return HttpCall.this;
        }

        @Override
        protected void execute() {
            // Set once the response has arrived. From then on an IOException is logged rather than
            // passed to onFailure, so the callback is not signalled twice for the same call.
            boolean signalledCallback = false;
            try {
                HttpResponse3 response = HttpCall.this.getResponseWithChain(this.forWebSocket);
                signalledCallback = true;
                // If the call was cancelled while the chain ran, the caller gets a failure instead
                // of the response.
                if (HttpCall.this.canceled) {
                    this.responseCallback.onFailure(HttpCall.this, new IOException(decodeString(DECODE_TABLE[32], DECODE_TABLE[10], DECODE_TABLE[10] + 1).intern()));
                    return;
                }
                signalledCallback = true;
                this.responseCallback.onResponse(HttpCall.this, response);
            } catch (IOException e) {
                if (signalledCallback) {
                    TransportBridge.logger.log(Level.INFO, decodeString(DECODE_TABLE[32], decodeSeed, -DECODE_TABLE[20]).intern() + HttpCall.this.toString2(), e);
                    return;
                }
                this.responseCallback.onFailure(HttpCall.this, e);
            } finally {
                // Runs on every path, so the dispatcher is told the task ended whether it
                // succeeded, failed or was cancelled.
                HttpCall.this.client.dispatcher().finished(this);
            }
        }

        /**
         * Builds seed + 8 bytes. The first byte is 79 - length * 12, and each later byte is the
         * previous one minus the table entry minus 2, reading from mix + 5 onward. Each byte
         * becomes one char with a zero high byte.
         */
        private static String decodeString(int length, int mix, int seed) {
            int size = seed + 8;
            byte[] data = DECODE_TABLE;
            int value = 79 - length * 12;
            int index = 0;
            int position = mix + 4;
            byte[] out = new byte[size];
            if (data == null) {
                value = size + -value - 2;
            }
            while (true) {
                int current = index;
                position++;
                index++;
                out[current] = (byte) value;
                if (index == size) {
                    return new String(out, 0);
                }
                value = value + -data[position] - 2;
            }
        }
    }

    /**
     * One link of the interceptor chain. index selects which of the client's interceptors runs
     * next, and proceed creates the link for index + 1 and hands it to that interceptor.
     */
    class InterceptorChain implements Interceptor.Chain {
        private static final byte[] DECODE_TABLE = {34, 74, 74, -66, 82, -13, 15, 1, -3, -4, -9, -1, -68, 78, 7, -9, 0, 15, 0, -4, -3, -6, -2, 19, -11, 6, -1, -78, 73, 5, 6, -15,
                13, -15, 2, 11, 4, -5, 3, -82};
        private static int decodeSeed = 161;
        private final boolean forWebSocket;
        private final int index;
        private final HttpRequest request;

        InterceptorChain(int index, HttpRequest request, boolean forWebSocket) {
            this.index = index;
            this.request = request;
            this.forWebSocket = forWebSocket;
        }

        @Override
        public SocketHolder getConnection() {
            // This chain exposes no connection, so interceptors always see null here.
            return null;
        }

        @Override
        public HttpRequest getRequest() {
            return this.request;
        }

        @Override
        public HttpResponse3 proceed(HttpRequest request) throws IOException {
            // Past the last interceptor the request goes to getResponseWithRedirects. For example,
            // with two interceptors, links 0 and 1 call them and link 2 does the network work.
            if (this.index >= HttpCall.this.client.interceptors().size()) {
                return HttpCall.this.getResponseWithRedirects(request, this.forWebSocket);
            }
            InterceptorChain chain = new InterceptorChain(this.index + 1, request, this.forWebSocket);
            Interceptor interceptor = (Interceptor) HttpCall.this.client.interceptors().get(this.index);
            HttpResponse3 interceptedResponse = interceptor.intercept(chain);
            // A null from an interceptor is rejected with a NullPointerException naming that
            // interceptor, so null never travels back up the chain.
            if (interceptedResponse != null) {
                return interceptedResponse;
            }
            throw new NullPointerException(decodeString(DECODE_TABLE[7], DECODE_TABLE[32] - 1, DECODE_TABLE[7]).intern() + interceptor + decodeString(DECODE_TABLE[16], DECODE_TABLE[11], DECODE_TABLE[16]).intern());
        }

        /**
         * Builds seed * 10 + 14 bytes. The first byte is length * 65 + 32, and each later byte
         * adds the table entry, reading from mix + 5 onward.
         */
        private static String decodeString(int length, int mix, int seed) {
            int position = mix + 4;
            byte[] data = DECODE_TABLE;
            int index = -1;
            int size = seed * 10 + 14;
            int value = length * 65 + 32;
            byte[] out = new byte[size];
            int last = size - 1;
            if (data == null) {
                value = last + value;
            }
            while (true) {
                index++;
                position++;
                out[index] = (byte) value;
                if (index == last) {
                    return new String(out, 0);
                }
                value += data[position];
            }
        }
    }

    /**
     * Builds length + 4 bytes. The first byte is mix + 32, and each later byte adds the table
     * entry minus 2, reading from seed + 4 onward; the result is interned.
     */
    private static String decodeString(int length, int mix, int seed) {
        int value = mix + 32;
        int index = -1;
        int position = seed + 4;
        int size = length + 4;
        byte[] data = ENCODED_TABLE;
        byte[] out = new byte[size];
        int last = size - 1;
        if (data == null) {
            value = value + position++ - 2;
        }
        while (true) {
            index++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0).intern();
            }
            byte b = data[position];
            position++;
            value = value + b - 2;
        }
    }
}
