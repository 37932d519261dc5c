/*
 * Holds one immutable HTTP response and the builder that assembles it. ResponseBuilder gathers the
 * request, protocol, status code, message, handshake, headers, body and three linked responses
 * (network, cache, prior). It checks each linked response as it is set, and build() refuses to
 * finish without a request, a protocol and a non-negative code. The finished response offers
 * status tests, header lookup, challenge parsing, a cache-control value parsed on first use, and
 * peekBody(), which reads from a copy of the body's buffered bytes. Each decodeString helper turns
 * its class's byte table into the error messages, header names and toString pieces.
 */
package app.core;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.Collections;
import java.util.List;

public final class HttpResponse3 {
    /**
     * Byte table read by the outer decodeString; challenges() and toString() also index it
     * directly to get decoder arguments.
     */
    private static final byte[] encodedBytes;
    private static int keySeed = 248;
    /**
     * Starts null and is filled by cacheControl() on first use. Volatile makes a parsed value
     * written by one thread visible to others. Two racing threads may each parse, but both parse
     * the same headers.
     */
    private volatile CacheControl cacheControl;
    private final ResponseBody body;
    private HttpResponse3 cacheResponse;
    private final int code;
    private final SslSessionInfo handshake;
    private final Headers headers;
    private final String message;
    private HttpResponse3 networkResponse;
    private final Protocol protocol;
    private final HttpResponse3 priorResponse;
    private final HttpRequest request;

    /**
     * Mutable, fluent builder: each setter returns this so calls can be chained, and build()
     * checks the state it has collected.
     */
    public static class ResponseBuilder {
        /**
         * Delta table read only by this builder's decodeString, which builds the exception
         * messages.
         */
        private static final byte[] encodedStrings;
        private static int seed = 107;
        private HttpResponse3 cacheResponse;
        /**
         * -1 marks "no code set", so build() fails unless code() was called with a value of zero
         * or more.
         */
        private int code = -1;
        private SslSessionInfo handshake;
        private Headers.Builder headersBuilder;
        private ResponseBody body;
        private String message;
        private HttpResponse3 networkResponse;
        private Protocol protocol;
        private HttpResponse3 priorResponse;
        private HttpRequest request;

        static {
            encodedStrings = new byte[]{(byte) 23, (byte) -7, (byte) -48, (byte) -25, (byte) -57, (byte) -18, (byte) 6, (byte) -26, (byte) 84, (byte) -6, (byte) -33, (byte) 24, (byte) -83, (byte) -12, (byte) 4, (byte) -5, (byte) -58, (byte) -3, (byte) -7, (byte) -10, (byte) -2, (byte) 14, (byte) -24, (byte) -19, (byte) -2, (byte) -4, (byte) -4, (byte) -10, (byte) 9, (byte) 64, (byte) -6, (byte) -33, (byte) 24, (byte) -83, (byte) -12, (byte) 4, (byte) -5, (byte) -3, (byte) -7, (byte) -10, (byte) -2, (byte) 14, (byte) -24, (byte) -19, (byte) -2, (byte) -4, (byte) -4, (byte) -10, (byte) 9, (byte) -7, (byte) -2, (byte) -10, (byte) 0, (byte) 7, (byte) -17, (byte) -2, (byte) 71, (byte) -34, (byte) -5, (byte) 24, (byte) -83, (byte) -12, (byte) 4, (byte) -5, (byte) -71, (byte) -7, (byte) 4, (byte) -11, (byte) -8, (byte) 27, (byte) -24, (byte) -19, (byte) -2, (byte) -4, (byte) -4, (byte) -10, (byte) 9, (byte) 64, (byte) -6, (byte) -33, (byte) 24, (byte) -83, (byte) -12, (byte) 4, (byte) -5, (byte) 8, (byte) -17, (byte) -9, (byte) 11, (byte) -19, (byte) -6, (byte) 79, (byte) -34, (byte) -5, (byte) 24, (byte) -83, (byte) -12, (byte) 4, (byte) -5, (byte) -69, (byte) 4, (byte) -20, (byte) -8, (byte) 3, (byte) -8, (byte) 2, (byte) 20, (byte) -24, (byte) -19, (byte) -2, (byte) -4, (byte) -4, (byte) -10, (byte) 9, (byte) 64, (byte) -6, (byte) -33, (byte) 24, (byte) -83, (byte) -12, (byte) 4, (byte) -5, (byte) 4, (byte) -20, (byte) -8, (byte) 3, (byte) -8, (byte) 2, (byte) 20, (byte) -24, (byte) -19, (byte) -2, (byte) -4, (byte) -4, (byte) -10, (byte) 9, (byte) -17, (byte) 6, (byte) -6, (byte) 64, (byte) -33, (byte) 23, (byte) -21, (byte) -15, (byte) 21, (byte) -7, (byte) 4, (byte) -11, (byte) -8, (byte) 27, (byte) -24, (byte) -19, (byte) -2, (byte) -4, (byte) -4, (byte) -10, (byte) 9, (byte) 50, (byte) -57, (byte) -18, (byte) 6, (byte) -26, (byte) 84, (byte) -6, (byte) -33, (byte) 24, (byte) -83, (byte) -12, (byte) 4, (byte) -5};
        }

        // Rebuilds an obfuscated string from the delta table.
        private static String decodeString(int lengthOffset, int keyOffset, int firstChar) {
            // The output has 26 - lengthOffset bytes. The first byte is firstChar + 46, and each
            // later byte is the previous one minus key[keyIndex] minus 5, with keyIndex starting
            // at keyOffset + 4. For example, lengthOffset 24 gives two bytes: firstChar + 46, then
            // that value minus key[keyOffset + 4] minus 5. If lengthOffset is 26 or more, building
            // the array or writing its first byte throws.
            int value = firstChar + 46;
            byte[] key = encodedStrings;
            int keyIndex = keyOffset + 4;
            int pos = 0;
            int length = 26 - lengthOffset;
            byte[] out = new byte[length];
            if (key == null) {
                int previous = keyIndex;
                keyIndex++;
                value = previous + -value - 5;
            }
            // pos is incremented before the length test, so exactly length bytes are written and
            // length - 1 table entries are read.
            while (true) {
                int current = pos;
                pos++;
                out[current] = (byte) value;
                if (pos == length) {
                    // The two-argument String constructor uses each byte as the low 8 bits of a
                    // char with a zero high byte. intern() returns the canonical pooled instance.
                    return new String(out, 0).intern();
                }
                byte delta = key[keyIndex];
                keyIndex++;
                value = value + -delta - 5;
            }
        }

        public ResponseBuilder() {
            this.headersBuilder = new Headers.Builder();
        }

        /**
         * Starts a builder from an existing response. The body and the three linked responses are
         * carried over as the same object references, and the headers go through the response's
         * Headers.newBuilder().
         */
        private ResponseBuilder(HttpResponse3 response) {
            this.request = response.request;
            this.protocol = response.protocol;
            this.code = response.code;
            this.message = response.message;
            this.handshake = response.handshake;
            this.headersBuilder = response.headers.newBuilder();
            this.body = response.body;
            this.networkResponse = response.networkResponse;
            this.cacheResponse = response.cacheResponse;
            this.priorResponse = response.priorResponse;
        }

        public ResponseBuilder request(HttpRequest request) {
            this.request = request;
            return this;
        }

        public ResponseBuilder protocol(Protocol protocol) {
            this.protocol = protocol;
            return this;
        }

        public ResponseBuilder code(int code) {
            this.code = code;
            return this;
        }

        public ResponseBuilder message(String message) {
            this.message = message;
            return this;
        }

        public ResponseBuilder handshake(SslSessionInfo handshake) {
            this.handshake = handshake;
            return this;
        }

        public ResponseBuilder setHeader(String name, String value) {
            this.headersBuilder.set(name, value);
            return this;
        }

        public ResponseBuilder addHeader(String name, String value) {
            this.headersBuilder.add(name, value);
            return this;
        }

        public ResponseBuilder removeHeader(String name) {
            this.headersBuilder.removeAll(name);
            return this;
        }

        /**
         * Swaps in a whole new headers builder, so anything added earlier with setHeader,
         * addHeader or removeHeader is dropped.
         */
        public ResponseBuilder headers(Headers headers) {
            this.headersBuilder = headers.newBuilder();
            return this;
        }

        public ResponseBuilder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public ResponseBuilder networkResponse(HttpResponse3 networkResponse) {
            // Passing null skips the check and clears the link. A non-null response is checked
            // with a decoded label that prefixes any error message.
            if (networkResponse != null) {
                checkSupportedResponse(decodeString(encodedStrings[88], 118, encodedStrings[29]), networkResponse);
            }
            this.networkResponse = networkResponse;
            return this;
        }

        public ResponseBuilder cacheResponse(HttpResponse3 cacheResponse) {
            if (cacheResponse != null) {
                // Both decoder offsets are taken from entries in the builder's table rather than
                // written as literals.
                int lengthOffset = encodedStrings[21] - 1;
                int keyOffset = -encodedStrings[10];
                checkSupportedResponse(decodeString(lengthOffset, keyOffset, keyOffset | 0x14), cacheResponse);
            }
            this.cacheResponse = cacheResponse;
            return this;
        }

        /**
         * A linked network or cache response must carry no body, network, cache or prior response
         * of its own. The checks run in that order, so only the first one that fails is reported,
         * as the label plus a decoded suffix.
         */
        private void checkSupportedResponse(String name, HttpResponse3 response) {
            if (response.body != null) {
                throw new IllegalArgumentException(name + decodeString(encodedStrings[21] - 1, encodedStrings[52], encodedStrings[52]));
            } else if (response.networkResponse != null) {
                throw new IllegalArgumentException(name + decodeString(encodedStrings[105], encodedStrings[105] | 0x5d, encodedStrings[52]));
            } else if (response.cacheResponse != null) {
                throw new IllegalArgumentException(name + decodeString(encodedStrings[14], -encodedStrings[13], encodedStrings[52]));
            } else if (response.priorResponse != null) {
                throw new IllegalArgumentException(name + decodeString(encodedStrings[14], encodedStrings[14] | 0x38, encodedStrings[52]));
            }
        }

        public ResponseBuilder priorResponse(HttpResponse3 priorResponse) {
            if (priorResponse != null) {
                checkPriorResponse(priorResponse);
            }
            this.priorResponse = priorResponse;
            return this;
        }

        /**
         * Unlike the check above, a prior response is refused only for having a body. It may keep
         * its own links, so prior responses can chain.
         */
        private void checkPriorResponse(HttpResponse3 response) {
            if (response.body != null) {
                throw new IllegalArgumentException(decodeString(encodedStrings[52], encodedStrings[52] | 0x8d, seed & 0x1d6));
            }
        }

        public HttpResponse3 build() {
            // The checks run in order: request, then protocol, then code. Message, handshake and
            // body may still be null. Code 0 passes, while the default -1 fails with a message
            // ending in "-1".
            if (this.request == null) {
                throw new IllegalStateException(decodeString(encodedStrings[88], 81, 68));
            } else if (this.protocol == null) {
                throw new IllegalStateException(decodeString(-encodedStrings[19], 45, seed & 0x1d6));
            } else if (this.code >= 0) {
                return new HttpResponse3(this);
            } else {
                throw new IllegalStateException(decodeString(16, 132, seed >>> 1) + this.code);
            }
        }
    }

    static {
        encodedBytes = new byte[]{(byte) 47, (byte) -108, (byte) -6, (byte) -87, (byte) 16, (byte) -63, (byte) -8, (byte) 15, (byte) 3, (byte) 44, (byte) 16, (byte) -81, (byte) 7, (byte) 10, (byte) 51, (byte) -30, (byte) 7, (byte) -5, (byte) 3, (byte) 80, (byte) -16, (byte) -48, (byte) 5, (byte) 16, (byte) 7, (byte) -5, (byte) -2, (byte) 15, (byte) 10, (byte) 6, (byte) -15, (byte) 19, (byte) -15, (byte) -10, (byte) 7, (byte) 5, (byte) 5, (byte) -1, (byte) 18, (byte) -18, (byte) 15, (byte) 2, (byte) 7, (byte) -1, (byte) 9, (byte) 16, (byte) -8, (byte) 7, (byte) 51, (byte) 4, (byte) 4, (byte) 46, (byte) -16, (byte) -48, (byte) 5, (byte) 16, (byte) 7, (byte) -5, (byte) -2, (byte) 15, (byte) 10, (byte) 6, (byte) -15, (byte) 19, (byte) 16, (byte) -73, (byte) 12, (byte) -10, (byte) 4, (byte) 22, (byte) -2, (byte) 6, (byte) 44};
    }

    // Rebuilds an obfuscated string from the delta table.
    private static String decodeString(int firstChar, int keyOffset, int lengthOffset) {
        // The output has lengthOffset + 6 bytes. The first byte is firstChar + 44, and each later
        // byte is the previous one minus key[keyIndex] plus 4, with keyIndex starting at keyOffset
        // + 4. pos starts at -1 and is incremented before each write, so the loop stops after
        // filling index length - 1.
        byte[] key = encodedBytes;
        int keyIndex = keyOffset + 4;
        int length = lengthOffset + 6;
        int value = firstChar + 44;
        int pos = -1;
        byte[] out = new byte[length];
        int last = length - 1;
        if (key == null) {
            value = value + -keyIndex++ + 4;
        }
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            byte delta = key[keyIndex];
            keyIndex++;
            value = value + -delta + 4;
        }
    }

    /**
     * Copies the builder's fields. The headers come from a single build() call on the builder's
     * headers builder, and the linked responses are kept as the same references.
     */
    private HttpResponse3(ResponseBuilder builder) {
        this.request = builder.request;
        this.protocol = builder.protocol;
        this.code = builder.code;
        this.message = builder.message;
        this.handshake = builder.handshake;
        this.headers = builder.headersBuilder.build();
        this.body = builder.body;
        this.networkResponse = builder.networkResponse;
        this.cacheResponse = builder.cacheResponse;
        this.priorResponse = builder.priorResponse;
    }

    public HttpRequest request() {
        return this.request;
    }

    public Protocol protocol() {
        return this.protocol;
    }

    public int code() {
        return this.code;
    }

    public boolean isSuccessful() {
        // Accepts the half-open range 200 to 299: 204 gives true, and both 199 and 300 give false.
        return this.code >= 200 && this.code < 300;
    }

    public String message() {
        return this.message;
    }

    public SslSessionInfo handshake() {
        return this.handshake;
    }

    public List<String> headerValues(String name) {
        return this.headers.values(name);
    }

    public String header(String name) {
        // Uses null as the default, so an absent header gives null.
        return header(name, null);
    }

    public String header(String name, String defaultValue) {
        // The default is used only when headers.get returns null, so an empty header value is
        // returned unchanged.
        String result = this.headers.get(name);
        return result != null ? result : defaultValue;
    }

    public Headers headers() {
        return this.headers;
    }

    public ResponseBody peekBody(long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
        // source.request(byteCount) tries to buffer up to byteCount bytes, and copy() then works
        // on a duplicate, so the body's own buffered data is left unread. If the copy holds more
        // than byteCount bytes, the first byteCount move to a fresh buffer and the rest are
        // cleared. For example, 8192 buffered bytes with byteCount 100 give a 100-byte body. Fewer
        // buffered bytes give all of them.
        BufferSource source = this.body.source();
        source.request(byteCount);
        Buffer2 body = source.buffer().copy();
        if (body.size() > byteCount) {
            Buffer2 result = new Buffer2();
            result.write(body, byteCount);
            body.clear();
            body = result;
        }
        return ResponseBody.create(this.body.contentType(), body.size(), body);
    }

    public ResponseBody body() {
        return this.body;
    }

    public ResponseBuilder newBuilder() {
        return new ResponseBuilder(this);
    }

    public boolean isRedirect() {
        // Codes 300 to 303, 307 and 308 count as redirects. 304, 305 and 306 do not.
        switch (this.code) {
            case 300:
            case 301:
            case 302:
            case 303:
            case 307:
            case 308:
                return true;
            default:
                return false;
        }
    }

    public HttpResponse3 networkResponse() {
        return this.networkResponse;
    }

    public HttpResponse3 cacheResponse() {
        return this.cacheResponse;
    }

    public HttpResponse3 priorResponse() {
        return this.priorResponse;
    }

    public List<ImmutableStringPair> challenges() {
        String responseField;
        // A 401 and a 407 each pick a different decoded header name. Every other code returns the
        // immutable empty list without reading headers.
        if (this.code == 401) {
            responseField = decodeString(encodedBytes[9] - 1, encodedBytes[9] - 1 + 2, encodedBytes[13]);
        } else if (this.code != 407) {
            return Collections.emptyList();
        } else {
            responseField = decodeString(36, encodedBytes[66] - 1, encodedBytes[66]);
        }
        // HttpHeaderUtil receives all response headers and the chosen header name, and does the
        // parsing.
        return HttpHeaderUtil.parseHeaderParams(headers(), responseField);
    }

    public CacheControl cacheControl() {
        // Reads the volatile field once into a local, so the null test and the return use the same
        // value.
        CacheControl result = this.cacheControl;
        if (result != null) {
            return result;
        }
        result = CacheControl.parse(this.headers);
        this.cacheControl = result;
        return result;
    }

    @Override
    public String toString() {
        // Joins decoded label fragments with the protocol, code, message and request URL, and
        // closes with a brace. request.url() can be called because build() never produces a
        // response with a null request.
        return decodeString(38, 28, encodedBytes[66]) + this.protocol + decodeString(encodedBytes[37] + 1, encodedBytes[37] + 1, -encodedBytes[37]) + this.code + decodeString(encodedBytes[37] + 1, (encodedBytes[37] + 1) | 0x3c, encodedBytes[49]) + this.message + decodeString(encodedBytes[37] + 1, encodedBytes[29], encodedBytes[37] + 1) + this.request.url() + '}';
    }
}
