package app.core;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Given a request and cached response, this figures out whether to use the
 * network, the cache, or both.
 *
 * <p>Selecting a cache strategy may add conditions to the request or headers
 * to the cached response.
 */
public final class CacheStrategy {
    private static final byte[] encodedBytes = {(byte)14,(byte)-73,(byte)98,(byte)-13,(byte)-32,(byte)27,(byte)26,(byte)10,(byte)32,(byte)5};

    private static int seed = 137;

    /** The request to send on the network, or null if this call doesn't use the network. */
    public final HttpRequest request;

    /** The cached response to return or validate; or null if this call doesn't use a cache. */
    public final HttpResponse3 response;

    /**
     * The field pairs mean the following. Request only: use the network. Response only: answer
     * from cache. Both: send a conditional request that validates the cached response. Neither:
     * the call cannot be served.
     */
    private CacheStrategy(HttpRequest request, HttpResponse3 response) {
        this.request = request;
        this.response = response;
    }

    /**
     * Returns true if {@code response} can be stored to later serve another
     * request.
     */
    public static boolean isCacheable(HttpResponse3 response, HttpRequest request) {
        // Always go to network for uncacheable response codes.
        switch (response.code()) {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
            case HttpURLConnection.HTTP_NO_CONTENT:
            case HttpURLConnection.HTTP_MULT_CHOICE:
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_NOT_FOUND:
            case HttpURLConnection.HTTP_BAD_METHOD:
            case HttpURLConnection.HTTP_GONE:
            case HttpURLConnection.HTTP_REQ_TOO_LONG:
            case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
            // HttpURLConnection has no constants for 307 and 308, so they appear as literals.
            case 308:
                // These codes can be cached unless headers forbid it.
                break;

            case HttpURLConnection.HTTP_MOVED_TEMP:
            case 307:
                // These codes can only be cached with the right response headers.
                if (response.header(decodeString(0, 0, 0).intern()) != null
                        || response.cacheControl().getMaxAgeSeconds() != -1
                        || response.cacheControl().isPublic()
                        || response.cacheControl().isPrivate()) {
                    break;
                }
                // fall-through

            default:
                // All other codes cannot be cached.
                return false;
        }

        // A 'no-store' directive on request or response prevents the response from being cached.
        return !response.cacheControl().isNoStore() && !request.cacheControl().isNoStore();
    }

    // Decodes a string from the byte table: table offset, start value and length.
    private static String decodeString(int a, int b, int c) {
        // The first byte is 69 - 3*b, and reading starts at data[4 - 4*a]. Each later byte is the
        // previous minus data plus 19. A length of 0 or less fails, because the first store
        // happens before the check.
        byte[] data = encodedBytes;
        b = 69 - 3 * b;
        a = 3 - 4 * a;
        int i = 0;
        c = 7 - 2 * c;
        byte[] dataBytes = new byte[c];
        if (data == null) {
            b = b + -a + 19;
        }
        while (true) {
            dataBytes[i++] = (byte) b;
            a++;
            if (i == c) break;
            b = b + -data[a] + 19;
        }
        return new String(dataBytes, 0);
    }

    public static class Factory {
        private static final byte[] encodedBytes = {(byte)79,(byte)-65,(byte)118,(byte)81,(byte)21,(byte)18,(byte)1,(byte)-71,(byte)32,(byte)34,(byte)-11,(byte)5,(byte)-3,(byte)3,(byte)-4,(byte)-1,(byte)38,(byte)-2,(byte)0,(byte)2,(byte)-19,(byte)40,(byte)44,(byte)0,(byte)-4,(byte)-27,(byte)-3,(byte)-6,(byte)-9,(byte)44,(byte)-1,(byte)0,(byte)-9,(byte)-2,(byte)17,(byte)-11,(byte)6,(byte)-1,(byte)-78,(byte)2,(byte)38,(byte)29,(byte)16,(byte)-3,(byte)-9,(byte)10,(byte)1,(byte)-11,(byte)-6,(byte)-67,(byte)69,(byte)19,(byte)-8,(byte)-7,(byte)9,(byte)-17,(byte)19,(byte)-11,(byte)6,(byte)-1,(byte)-76,(byte)15,(byte)13,(byte)6,(byte)10,(byte)17,(byte)-4,(byte)-5,(byte)5,(byte)-7,(byte)51,(byte)-8,(byte)-7,(byte)9,(byte)-13,(byte)14,(byte)0,(byte)-1,(byte)-16,(byte)40,(byte)44,(byte)0,(byte)-4,(byte)-27,(byte)-3,(byte)-6,(byte)-9,(byte)44,(byte)-1,(byte)0,(byte)-9,(byte)-2,(byte)17,(byte)-11,(byte)6,(byte)-1,(byte)-78,(byte)2,(byte)48,(byte)19,(byte)14,(byte)-3,(byte)-1,(byte)-1,(byte)5,(byte)-14,(byte)-69,(byte)73,(byte)10,(byte)-83,(byte)83,(byte)1,(byte)-19,(byte)11,(byte)-7,(byte)-67,(byte)29,(byte)-57,(byte)33,(byte)33,(byte)-1,(byte)-9,(byte)-56,(byte)32,(byte)20,(byte)19,(byte)-17,(byte)5,(byte)29,(byte)-57,(byte)32,(byte)34,(byte)-11,(byte)5,(byte)-3,(byte)3,(byte)-4,(byte)-1,(byte)-55,(byte)38,(byte)22,(byte)5,(byte)-11,(byte)2,(byte)29,(byte)19,(byte)-15};

        private static int seed = 63;

        final long nowMillis;
        final HttpRequest cacheRequest;
        final HttpResponse3 cachedResponse;

        /* The parsed fields of cacheResponse that we need for HTTP conditions. */
        private Date servedDate;
        private String servedDateString;
        private Date lastModified;
        private String lastModifiedString;
        private Date expires;

        private long sentRequestMillis;
        private long receivedResponseMillis;
        private String etag;
        /**
         * -1 means the header was absent, and computeAge tests for that sentinel.
         */
        private int maxAgeSeconds = -1;

        public Factory(long nowMillis, HttpRequest request, HttpResponse3 cacheResponse) {
            this.nowMillis = nowMillis;
            this.cacheRequest = request;
            this.cachedResponse = cacheResponse;

            if (cacheResponse != null) {
                Headers headers = cacheResponse.headers();
                // Headers are scanned in order, so with duplicate names the last occurrence wins.
                // Name matching ignores case.
                for (int i = 0, size = headers.size(); i < size; i++) {
                    String fieldName = headers.name(i);
                    String value = headers.value(i);
                    if (decodeString(encodedBytes[6], encodedBytes[51], 139).equalsIgnoreCase(fieldName)) {
                        servedDate = DateUtils.parseDate(value);
                        servedDateString = value;
                    } else if (decodeString(-encodedBytes[14], encodedBytes[124], -encodedBytes[1]).equalsIgnoreCase(fieldName)) {
                        expires = DateUtils.parseDate(value);
                    } else if (decodeString(encodedBytes[45], -encodedBytes[25], encodedBytes[15]).equalsIgnoreCase(fieldName)) {
                        lastModified = DateUtils.parseDate(value);
                        lastModifiedString = value;
                    } else if (decodeString(encodedBytes[6], encodedBytes[124], -encodedBytes[122]).equalsIgnoreCase(fieldName)) {
                        etag = value;
                    } else if (decodeString(encodedBytes[18], encodedBytes[42], encodedBytes[113]).equalsIgnoreCase(fieldName)) {
                        maxAgeSeconds = ParseUtils.parseIntClamped(value, -1);
                    } else if (HttpHeaderUtil.headerNameFirst.equalsIgnoreCase(fieldName)) {
                        // Long.parseLong throws NumberFormatException on a non-numeric value, and
                        // that escapes the constructor. When these headers are absent, both times
                        // stay 0.
                        sentRequestMillis = Long.parseLong(value);
                    } else if (HttpHeaderUtil.headerNameSecond.equalsIgnoreCase(fieldName)) {
                        receivedResponseMillis = Long.parseLong(value);
                    }
                }
            }
        }

        /**
         * Returns a strategy to satisfy {@code request} using the a cached
         * response {@code response}.
         */
        public CacheStrategy resolve() {
            CacheStrategy strategy = computeStrategy();

            // We're forbidden from using the network, and the cache is insufficient.
            if (strategy.request != null && cacheRequest.cacheControl().onlyIfCached()) {
                return new CacheStrategy(null, null);
            }

            return strategy;
        }

        private CacheStrategy computeStrategy() {
            if (cachedResponse == null) {
                return new CacheStrategy(cacheRequest, null);
            }

            // Drop the cached response if it's missing a required handshake.
            if (cacheRequest.isHttps() && cachedResponse.handshake() == null) {
                return new CacheStrategy(cacheRequest, null);
            }

            // If this response shouldn't have been stored, it should never be used
            // as a response source.
            if (!CacheStrategy.isCacheable(cachedResponse, cacheRequest)) {
                return new CacheStrategy(cacheRequest, null);
            }

            CacheControl requestCaching = cacheRequest.cacheControl();
            // A no-cache request, or one that already carries conditions, goes to the network
            // unchanged, so the caller's own validators are never replaced.
            if (requestCaching.isNoCache() || hasConditionalHeaders(cacheRequest)) {
                return new CacheStrategy(cacheRequest, null);
            }

            long ageMillis = computeAge();
            long freshMillis = computeFreshnessLifetime();

            // The request's max-age can only shorten the response's lifetime, never extend it.
            if (requestCaching.getMaxAgeSeconds() != -1) {
                freshMillis = Math.min(freshMillis, TimeUnit.SECONDS.toMillis(requestCaching.getMaxAgeSeconds()));
            }

            long minFreshMillis = 0;
            if (requestCaching.getMinFreshSeconds() != -1) {
                minFreshMillis = TimeUnit.SECONDS.toMillis(requestCaching.getMinFreshSeconds());
            }

            long maxStaleMillis = 0;
            CacheControl responseCaching = cachedResponse.cacheControl();
            // must-revalidate on the response disables the request's max-stale.
            if (!responseCaching.mustRevalidate() && requestCaching.getMaxStaleSeconds() != -1) {
                maxStaleMillis = TimeUnit.SECONDS.toMillis(requestCaching.getMaxStaleSeconds());
            }

            // Example with min-fresh 0: age 70 s, fresh 60 s and max-stale 30 s gives 70 < 90, so
            // the cache serves it. Because 70 >= 60, the first header pair is added as well.
            // Without max-stale, 70 < 60 fails and validation follows.
            if (!responseCaching.isNoCache() && ageMillis + minFreshMillis < freshMillis + maxStaleMillis) {
                HttpResponse3.ResponseBuilder builder = cachedResponse.newBuilder();
                if (ageMillis + minFreshMillis >= freshMillis) {
                    builder.addHeader(decodeString(-encodedBytes[14], encodedBytes[16], seed-4), decodeString(encodedBytes[16], encodedBytes[18], -encodedBytes[7]));
                }
                // 超过一天且属于试探性缓存时追加一个响应头
                if (ageMillis > 86400000L && isHeuristicallyCacheable()) {
                    builder.addHeader(decodeString(-encodedBytes[14], encodedBytes[16], seed-4), decodeString(seed & 0xe9, encodedBytes[18], encodedBytes[62]));
                }
                return new CacheStrategy(null, builder.build());
            }

            // Find a condition to add to the request.
            HttpRequest.RequestBuilder builder = cacheRequest.newBuilder();
            // Validators are tried in priority order: etag, then lastModified, then servedDate.
            // The last two use the same header name with different values.
            if (etag != null) {
                builder.addHeader(decodeString(encodedBytes[45], seed & 0x58, 111), etag);
            } else if (lastModified != null) {
                builder.addHeader(decodeString(encodedBytes[75], seed & 0x58, seed & 0x58 | 0x63), lastModifiedString);
            } else if (servedDate != null) {
                builder.addHeader(decodeString(encodedBytes[75], seed & 0x58, seed & 0x58 | 0x63), servedDateString);
            }

            HttpRequest conditionalRequest = builder.build();
            // The cached response is kept only when a validator was added, so the network reply
            // can be checked against it. Otherwise this is a plain network fetch.
            return hasConditionalHeaders(conditionalRequest) ? new CacheStrategy(conditionalRequest, cachedResponse)
                    : new CacheStrategy(conditionalRequest, null);
        }

        /**
         * Returns the number of milliseconds that the response was fresh for, starting from the served
         * date.
         */
        private long computeFreshnessLifetime() {
            CacheControl responseCaching = cachedResponse.cacheControl();
            if (responseCaching.getMaxAgeSeconds() != -1) {
                return TimeUnit.SECONDS.toMillis(responseCaching.getMaxAgeSeconds());
            }

            // An expiry 1 hour after servedDate gives 3600000 ms, and one at or before it gives 0.
            // Without servedDate the receive time is the base.
            if (expires != null) {
                long servedMillis = servedDate != null ? servedDate.getTime()
                        : receivedResponseMillis;
                long delta = expires.getTime() - servedMillis;
                return delta > 0 ? delta : 0;
            }

            if (lastModified != null && cachedResponse.request().url().query() == null) {
                // The max age of a document defaults to 10% of the document's age
                // at the time it was served. Default expiration dates aren't used
                // for URIs containing a query.
                long servedMillis = servedDate != null
                        ? servedDate.getTime()
                        : sentRequestMillis;
                // A response served 10 days after its last modification is fresh for 1 day.
                // Without servedDate the send time is the base here, unlike the expires branch.
                long delta = servedMillis - lastModified.getTime();
                return delta > 0 ? (delta / 10) : 0;
            }

            return 0;
        }

        /**
         * Returns the current age of the response, in milliseconds.
         */
        private long computeAge() {
            // Example with no age header: served 0, sent 1500, received 2000 and now 10000 ms
            // gives 2000 + 500 + 8000 = 10500 ms. If the send and receive times are missing, both
            // are 0, so responseDuration equals nowMillis.
            long apparentReceivedAge = servedDate != null
                    ? Math.max(0, receivedResponseMillis - servedDate.getTime())
                    : 0;

            if (maxAgeSeconds != -1) {
                apparentReceivedAge = Math.max(apparentReceivedAge, TimeUnit.SECONDS.toMillis(maxAgeSeconds));
            }

            long receivedAge = apparentReceivedAge + (receivedResponseMillis - sentRequestMillis);
            long responseDuration = nowMillis - receivedResponseMillis;
            return receivedAge + responseDuration;
        }

        /**
         * True when freshness came from neither max-age nor an expiry date, that is from the
         * last-modified estimate or zero.
         */
        private boolean isHeuristicallyCacheable() {
            return cachedResponse.cacheControl().getMaxAgeSeconds() == -1 && expires == null;
        }

        private static boolean hasConditionalHeaders(HttpRequest request) {
            // These decode arguments must match the headers added in computeStrategy. Otherwise a
            // request built there would not count as conditional.
            return request.header(decodeString(encodedBytes[75], seed & 0x58, seed & 0x58 | 0x63)) != null
                    || request.header(decodeString(encodedBytes[45], seed & 0x58, 111)) != null;
        }

        // Decodes a string from the byte table: length, start value and table offset.
        private static String decodeString(int a, int b, int c) {
            // The length is a + 3 and the first byte is b + 49. The first read is data[c + 5],
            // because c is incremented before each read. A length below 1 fails at the first
            // store.
            a = 3 + a;
            c = 4 + c;
            b = b + 49;
            byte[] dataBytes = new byte[a];
            int i = 0;
            byte[] data = encodedBytes;
            if (  data== null) {
                b = b + a;
            }
            while (true) {
                dataBytes[i++] = (byte) b;
                if (i==a) {
                    break;
                }
                b = b + data[++c];
            }
            return new String(dataBytes, 0).intern();
        }
    }
}
