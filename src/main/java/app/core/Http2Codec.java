/*
 * Encodes requests and decodes responses for one stream of a multiplexed connection, choosing the
 * HTTP/2 or SPDY/3 header form from the transport's protocol. writeRequestHeaders must run first,
 * because it converts the request headers, opens the stream and sets its timeouts. The body,
 * finish, response-header and response-body methods all use that stream. Response headers become a
 * ResponseBuilder after names on fixed lists are dropped, and the response body is wrapped so that
 * closing it reports to the stream allocator. The header-name constants and several literal
 * strings are built by decodeString from DECODE_TABLE.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Http 2 codec.
 */

public final class Http2Codec implements HttpCodec {
    /**
     * Byte data walked by decodeString to build header names, the value sent under Header.VERSION,
     * status-line prefixes and error text.
     */
    private static final byte DECODE_TABLE[] = {107, -40, -110, -19, 4, -2, -13, 65, -54, -13, 1,
            -15, 15, 3, 7, -13, 15, -5, -3, -11, 9, -14, 9, -7, -7, 5, -14, -2, 2, 31, -4,
            1, -5, -9, -6, -3, -53, 6, 9, 0, -19, 13, -1, 66, -9, -21, -59, -3, 17, -21,
            -3, 0, 74, 5, -74, 1, 2, -5, -3, -15, 80, -80, -3, -7,
            82, -82, -4, 11, -16, 12, -11, -8, -14, -2, 2, 31, -4, 1, -5, 15, 13, -4, 1, -11, -3,
            74, -56, -14, -1, -2, 7, 0, -19, 9, -8, -1, 0, 15, -15, -7, 11, -1, -15, 67, -58, -11,
            9, -14, 9, -7, -7, 5, -14, -1, -2, 7, 0, -19, 9, -8, -1};
    /**
     * Not final; it is only used as an arithmetic or masked argument to decodeString in the static
     * initializer.
     */
    private static int offset = 79;
    private static final ByteString HEADER_ONE;
    private static final ByteString HEADER_TWO;
    private static final ByteString HEADER_THREE;
    private static final ByteString HEADER_FOUR;
    private static final ByteString HEADER_FIVE;
    private static final ByteString HEADER_SIX;
    private static final ByteString HEADER_SEVEN;
    private static final ByteString HEADER_EIGHT;
    /**
     * Request header names dropped from the caller's headers in HTTP/2 form: the first five
     * constants plus the pseudo-header names the codec sets itself.
     */
    private static final List<ByteString> HTTP2_HEADERS;
    /**
     * Names dropped from HTTP/2 response headers, in addition to the status and version entries
     * that the parser consumes.
     */
    private static final List<ByteString> CONNECTION_HEADERS;
    /**
     * Request header names dropped in SPDY form: all eight constants plus the pseudo-header names.
     */
    private static final List<ByteString> SPDY_HEADERS;
    /**
     * Names dropped from SPDY response headers: all eight constants.
     */
    private static final List<ByteString> RESPONSE_SKIP_HEADERS;
    /**
     * Notified through ReleasingSource when the response body is closed.
     */
    private final Options streamAllocator;
    private final Connection transport;
    private Exchange exchange;
    /**
     * Null until writeRequestHeaders opens it. Only cancel checks for null; every other method
     * that uses the stream dereferences it directly.
     */
    private Http2Stream stream;

    static {
        // The eight constants must exist before the lists below that contain them, and the
        // statement order ensures this.
        byte byte1 = DECODE_TABLE[20];
        HEADER_ONE = ByteString.encodeUtf8(
                decodeString(DECODE_TABLE[0], byte1, DECODE_TABLE[103]));
        HEADER_TWO = ByteString.encodeUtf8(
                decodeString(28, DECODE_TABLE[13], (offset & 0x1f8)));
        HEADER_THREE = ByteString.encodeUtf8(
                decodeString(DECODE_TABLE[42], byte1, (byte1 | 0x42)));
        HEADER_FOUR = ByteString.encodeUtf8(
                decodeString((offset - 3), DECODE_TABLE[12], DECODE_TABLE[60]));
        int i = -DECODE_TABLE[68];
        HEADER_FIVE = ByteString.encodeUtf8(
                decodeString(91, i, (i | 0x44)));
        HEADER_SIX = ByteString.encodeUtf8(
                decodeString((offset - 4), DECODE_TABLE[10], (offset + 5)));
        HEADER_SEVEN = ByteString.encodeUtf8(
                decodeString(-DECODE_TABLE[21], DECODE_TABLE[14], (offset & 0x1f5)));
        HEADER_EIGHT = ByteString.encodeUtf8(
                decodeString(-DECODE_TABLE[71], DECODE_TABLE[37], 85));
        HTTP2_HEADERS = Util.immutableListOf(new ByteString[]
                {
                        HEADER_ONE, HEADER_TWO, HEADER_THREE, HEADER_FOUR, HEADER_FIVE, Header.TARGET_METHOD, Header.TARGET_PATH, Header.TARGET_SCHEME, Header.TARGET_AUTHORITY, Header.TARGET_HOST,
                        Header.VERSION
                });
        CONNECTION_HEADERS = Util.immutableListOf(new ByteString[]
                {
                        HEADER_ONE, HEADER_TWO, HEADER_THREE, HEADER_FOUR, HEADER_FIVE
                });
        SPDY_HEADERS = Util.immutableListOf(new ByteString[]
                {
                        HEADER_ONE, HEADER_TWO, HEADER_THREE, HEADER_FOUR, HEADER_SIX, HEADER_FIVE, HEADER_SEVEN, HEADER_EIGHT, Header.TARGET_METHOD, Header.TARGET_PATH, Header.TARGET_SCHEME, Header.TARGET_AUTHORITY, Header.TARGET_HOST,
                        Header.VERSION
                });
        RESPONSE_SKIP_HEADERS = Util.immutableListOf(new ByteString[]
                {
                        HEADER_ONE, HEADER_TWO, HEADER_THREE, HEADER_FOUR, HEADER_SIX, HEADER_FIVE, HEADER_SEVEN, HEADER_EIGHT
                });
    }

    public Http2Codec(Options streamallocation, Connection http2connection) {
        streamAllocator = streamallocation;
        transport = http2connection;
    }

    /**
     * Puts five fixed entries first (method, path, version, host, scheme), then the caller's
     * headers with lowercased names. Names in HTTP2_HEADERS are skipped, and repeated names are
     * merged into the first entry, so Accept: a followed by accept: b yields one accept entry
     * whose value is a, NUL, b. The +5 in the capacity covers the fixed entries.
     */
    public static List<Header> http2RequestHeaders(HttpRequest request) {
        Headers headers = request.headers();
        List<Header> list = new ArrayList<Header>(headers.size() + 5);
        list.add(new Header(Header.TARGET_METHOD, request.method()));
        list.add(new Header(Header.TARGET_PATH, RequestLines.requestPath(request.url())));
        list.add(new Header(
                Header.VERSION, decodeString(-DECODE_TABLE[45], DECODE_TABLE[14], -DECODE_TABLE[1])));
        list.add(new Header(Header.TARGET_HOST, Util.requestLine(request.url())));
        list.add(new Header(Header.TARGET_SCHEME, request.url().scheme()));
        // Insertion-ordered set of names already emitted. add returns false for a repeat, which
        // selects the merge branch.
        Set<ByteString> linkedhashset = new LinkedHashSet<ByteString>();
        int k = headers.size();
        for (int j = 0; j < k; j++) {
            // Locale.US keeps lowercasing independent of the device locale, so names compare equal
            // to the constant lists.
            ByteString bytestring = ByteString.encodeUtf8(headers.name(j).toLowerCase(Locale.US));
            if (!HTTP2_HEADERS.contains(bytestring)) {
                String s = headers.value(j);
                if (!linkedhashset.add(bytestring)) {
                    // repeated header name: join the values into the existing entry
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).name.equals(bytestring)) {
                            String s1 = concatHeaderValues(list.get(i).value.utf8(), s);
                            list.set(i, new Header(bytestring, s1));
                            break;
                        }
                    }
                    continue;
                }
                list.add(new Header(bytestring, s));
            }
        }
        return list;
    }

    private static String concatHeaderValues(String s, String s1) {
        // Joins with a NUL character, which parseHttp2ResponseHeaders splits on when reading
        // values.
        return (new StringBuilder(s)).append('\0').append(s1).toString();
    }

    /**
     * Adds four fixed entries, using TARGET_AUTHORITY for the host and no version entry, then the
     * remaining caller headers with lowercased names. Repeated names are kept as separate entries
     * instead of being merged.
     */
    public static List<Header> spdyRequestHeaders(HttpRequest request) {
        Headers headers = request.headers();
        List<Header> list = new ArrayList<Header>(headers.size() + 4);
        list.add(new Header(Header.TARGET_METHOD, request.method()));
        list.add(new Header(Header.TARGET_PATH, RequestLines.requestPath(request.url())));
        list.add(new Header(Header.TARGET_AUTHORITY, Util.requestLine(request.url())));
        list.add(new Header(Header.TARGET_SCHEME, request.url().scheme()));
        int j = 0;
        for (int i = headers.size(); j < i; j++) {
            ByteString bytestring = ByteString.encodeUtf8(headers.name(j).toLowerCase(Locale.US));
            if (!SPDY_HEADERS.contains(bytestring)) {
                list.add(new Header(bytestring, headers.value(j)));
            }
        }

        return list;
    }

    /**
     * Takes the status from RESPONSE_STATUS and the version from Header.VERSION, falling back to a
     * decoded default. Every other name not in CONNECTION_HEADERS is copied to the builder. The
     * status line is rebuilt as version, separator and status, then parsed to get the code and
     * reason.
     */
    public static HttpResponse3.ResponseBuilder parseHttp2ResponseHeaders(List<Header> list) throws ProtocolException {
        String status = null;
        String s = decodeString(-DECODE_TABLE[45], DECODE_TABLE[14], -DECODE_TABLE[1]);
        Headers.Builder builder = new Headers.Builder();
        int j = list.size();
        for (int i = 0; i < j; i++) {
            ByteString bytestring = list.get(i).name;
            String s2 = list.get(i).value.utf8();
            int l;
            // values may hold several entries separated by '\0'
            for (int k = 0; k < s2.length(); k = l + 1) {
                l = s2.indexOf(0, k);
                if (l == -1)
                    l = s2.length();
                String s3 = s2.substring(k, l);
                if (bytestring.equals(Header.RESPONSE_STATUS))
                    status = s3;
                else if (bytestring.equals(Header.VERSION))
                    s = s3;
                else if (!CONNECTION_HEADERS.contains(bytestring))
                    builder.add(bytestring.utf8(), s3);
            }
        }
        // A response with no status entry is rejected with a ProtocolException whose text is
        // decoded here.
        if (status == null) {
            byte byte3 = DECODE_TABLE[29];
            int i = byte3 + 5;
            throw new ProtocolException(decodeString(byte3, i, i + 1));
        }
        int i1 = -DECODE_TABLE[71];
        byte byte1 = DECODE_TABLE[39];
        // The protocol is set to HTTP_2 whatever version text was received; only the code and
        // reason come from the parsed line.
        StatusLine statusLine = StatusLine.parse(s + decodeString(i1, byte1, byte1) + status);
        return (new HttpResponse3.ResponseBuilder()).protocol(Protocol.HTTP_2).code(statusLine.code).message(statusLine.reason).headers(builder.build());
    }

    /**
     * Works like the HTTP/2 parser, with these differences: values are not split on NUL, names in
     * RESPONSE_SKIP_HEADERS are dropped, a repeated status keeps the last value, and the status is
     * parsed after a fixed decoded prefix. The protocol is set to SPDY_3.
     */
    public static HttpResponse3.ResponseBuilder parseSpdyResponseHeaders(List<Header> list) throws ProtocolException {
        String s = null;
        Headers.Builder builder = new Headers.Builder();
        int i = list.size();
        for (int j = 0; j < i; j++) {
            ByteString bytestring = list.get(j).name;
            String s1 = list.get(j).value.utf8();
            if (bytestring.equals(Header.RESPONSE_STATUS)) {
                s = s1;
            } else if (!RESPONSE_SKIP_HEADERS.contains(bytestring)) {
                builder.add(bytestring.utf8(), s1);
            }
        }
        if (s == null) {
            byte byte0 = DECODE_TABLE[29];
            int byte1 = byte0 + 5;
            throw new ProtocolException(decodeString(byte0, byte1, byte1 + 1));
        }
        StatusLine statusLine = StatusLine.parse(decodeString(DECODE_TABLE[103], -DECODE_TABLE[71], -DECODE_TABLE[1]) + s);
        return (new HttpResponse3.ResponseBuilder()).protocol(Protocol.SPDY_3).code(statusLine.code).message(statusLine.reason).headers(builder.build());
    }

    /**
     * Sets the exchange.
     *
     * @param exchange the exchange
     */
    @Override
    public void setExchange(Exchange exchange) {
        this.exchange = exchange;
    }

    /**
     * Create request body sink.
     *
     * @param httprequest   the httprequest
     * @param contentlength the content length
     * @return the sink
     */
    @Override
    public Sink createRequestBody(HttpRequest httprequest, long contentlength) {
        // The content length is ignored and the body goes straight to the stream's sink, so the
        // stream must already be open.
        return stream.getSink();
    }

    /**
     * Write request headers.
     *
     * @param httprequest the httprequest
     * @throws IOException the io exception
     */
    @Override
    public void writeRequestHeaders(HttpRequest httprequest) throws IOException {
        // Makes repeated calls no-ops, so each codec opens its stream only once.
        if (stream != null) {
            return;
        }
        exchange.beginRequest();
        // Whether the request carries a body is passed on to newStream.
        boolean flag = exchange.hasRequestBody(httprequest);
        List<Header> httprequestheaders;
        // Any protocol other than SPDY_3 gets the HTTP/2 header form.
        if (transport.getProtocol() != Protocol.SPDY_3) {
            httprequestheaders = http2RequestHeaders(httprequest);
        } else {
            httprequestheaders = spdyRequestHeaders(httprequest);
        }
        stream = transport.newStream(httprequestheaders, flag, true);
        // Both timeouts come from the exchange's client and apply only to this stream, in
        // milliseconds.
        stream.readTimeout().timeout(exchange.client.readTimeoutMillis(), TimeUnit.MILLISECONDS);
        stream.writeTimeout().timeout(exchange.client.writeTimeoutMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void writeRequestBody(FixedLengthSink fixedlengthsink) throws EOFException, InterruptedIOException, ProtocolException {
        // Copies the fixed-length sink's data into the stream's sink.
        fixedlengthsink.writeTo(stream.getSink());
    }

    @Override
    public void finishRequest() throws EOFException, InterruptedIOException, ProtocolException {
        // Must follow writeRequestBody, since the stream's sink is closed here.
        stream.getSink().close();
    }

    @Override
    public HttpResponse3.ResponseBuilder readResponseHeaders() throws IOException {
        Object obj;
        // Like writeRequestBody and finishRequest, this requires writeRequestHeaders first.
        obj = stream.takeResponseHeaders();
        // Uses the same protocol test as writeRequestHeaders, so the response is read in the form
        // the request was sent.
        if (transport.getProtocol() != Protocol.SPDY_3)
            obj = parseHttp2ResponseHeaders(((List) (obj)));
        else
            obj = parseSpdyResponseHeaders(((List) (obj)));
        return ((HttpResponse3.ResponseBuilder) (obj));
    }

    @Override
    public ResponseBody openResponseBody(HttpResponse3 httpresponse3) {
        // The wrapper makes closing the body report to streamAllocator, and Streams.buffer adds
        // buffering on top of it.
        ReleasingSource releasingsource = new ReleasingSource(stream.getSource());
        return new HttpResponse2(httpresponse3.headers(), Streams.buffer(releasingsource));
    }

    @Override
    public void cancel() {
        // Cancel may come before any stream is opened, in which case there is nothing to close.
        if (stream != null) {
            stream.closeLater(ErrorCode2.CANCEL);
        }
    }

    /**
     * Builds j + 1 characters. The first is k + 32, and each next one is the previous value minus
     * the DECODE_TABLE entry at the next index (starting at i + 5), minus 2. For j = 2 it reads
     * two table entries.
     */
    private static String decodeString(int i, int j, int k) {
        int l = i + 4;
        int i1 = k + 32;
        int j1 = j + 1;
        int k1 = 0;
        byte abyte0[] = DECODE_TABLE;
        byte abyte1[] = new byte[j1];
        if (abyte0 == null) {
            i1 = l + -i1 - 2;
        }
        // Each char is stored before the count check, so the final one needs no further table
        // read.
        do {
            l++;
            abyte1[k1++] = (byte) i1;
            if (k1 == j1) {
                return (new String(abyte1, 0)).intern();
            }
            i1 = i1 + -abyte0[l] - 2;
        } while (true);
    }

    /**
     * The type Releasing source.
     */
    class ReleasingSource extends ForwardingSource {
        /**
         * Instantiates a new Releasing source.
         *
         * @param source the source
         */
        public ReleasingSource(Source source) {
            super(source);
        }

        /**
         * Close.
         *
         * @throws IOException the io exception
         */
        @Override
        public void close() throws IOException {
            // Reports the stream as finished to the allocator before closing the wrapped source.
            streamAllocator.streamFinished(false, Http2Codec.this);
            super.close();
        }
    }
}
