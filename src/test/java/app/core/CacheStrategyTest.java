package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Header and cache-control parsing, and CacheStrategy's answer for a fresh and a stale response.
 * Header names and directives are taken from the code that writes them, not spelled out here.
 */
public class CacheStrategyTest {
    private static final String URL = "http://cache.test/tickets";

    /** The cache-control header name, as HttpRequest writes it. */
    private static String cacheControlName() {
        HttpRequest request = new HttpRequest.RequestBuilder().url(URL)
                .cacheControl(new CacheControl.Builder().noStore().build()).build();
        return request.headers().name(0);
    }

    @Test
    public void parsesHeadersAndCacheControl() {
        String name = cacheControlName();
        String value = new CacheControl.Builder().noCache().maxAge(30, TimeUnit.SECONDS)
                .maxStale(5, TimeUnit.SECONDS).build().toString();
        Headers headers = new Headers.Builder().addLine(name + ": " + value).add("X-Seen", "1").add("x-seen", "2").build();
        assertEquals(value, headers.get(name.toUpperCase(Locale.US)));
        assertEquals(Arrays.asList("1", "2"), headers.values("X-SEEN"));

        CacheControl parsed = CacheControl.parse(headers);
        assertTrue(parsed.isNoCache());
        assertEquals(30, parsed.getMaxAgeSeconds());
        assertEquals(5, parsed.getMaxStaleSeconds());
        assertFalse(parsed.isNoStore());
        assertEquals(-1, CacheControl.parse(new Headers.Builder().build()).getMaxAgeSeconds());
    }

    @Test
    public void freshResponseServedFromCacheStaleOneGoesToNetwork() {
        long now = System.currentTimeMillis();
        HttpRequest request = new HttpRequest.RequestBuilder().url(URL).build();

        CacheStrategy fresh = new CacheStrategy.Factory(now, request, cached(request, now - 10000)).resolve();
        assertNull(fresh.request);
        assertNotNull(fresh.response);
        assertEquals(200, fresh.response.code());

        CacheStrategy stale = new CacheStrategy.Factory(now, request, cached(request, now - 120000)).resolve();
        assertSame(null, stale.response);
        assertNotNull(stale.request);

        HttpRequest noCache = request.newBuilder().cacheControl(new CacheControl.Builder().noCache().build()).build();
        CacheStrategy forced = new CacheStrategy.Factory(now, noCache, cached(noCache, now - 10000)).resolve();
        assertNull(forced.response);
        assertNotNull(forced.request);
    }

    /** A 200 response allowed to be cached for 60 s, received at receivedMillis. */
    private static HttpResponse3 cached(HttpRequest request, long receivedMillis) {
        String maxAge = new CacheControl.Builder().maxAge(60, TimeUnit.SECONDS).build().toString();
        return new HttpResponse3.ResponseBuilder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .addHeader(cacheControlName(), maxAge)
                .addHeader(HttpHeaderUtil.headerNameFirst, Long.toString(receivedMillis - 100))
                .addHeader(HttpHeaderUtil.headerNameSecond, Long.toString(receivedMillis))
                .build();
    }
}
