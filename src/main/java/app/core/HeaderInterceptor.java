/*
 * Walks every value of every request header, building a line from the header name, a separator
 * from decodeString and the value, then calls chain.proceed with the same request object and
 * returns its response.
 */
package app.core;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Interceptor that builds a "key: value" style line for each request header and then
 * passes the request on unchanged; the built lines are not used.
 */
public class HeaderInterceptor implements Interceptor {
    private static final byte[] keyBytes = {113, -118, 67, 115};
    private static int seed = 162;
    private static final String TAG = HeaderInterceptor.class.getSimpleName();
    /**
     * With len 0 the size is 1 - 0*3 = 1, so the loop returns right after the first byte, which
     * depends only on base, and no table entry is read.
     */
    private static String decodeString(int len, int offset1, int base) {
        int offset = 4 - offset1*3;
        int key  = 61 - base*2;
        int size = 1 - len*3;
        byte[] bytes = new byte[size];
        byte[] keys = keyBytes;
        int iv;
        if (keys == null) {
            key = key + size;
            offset = offset + 1;
        }
        iv = 0;
        while (true) {
            bytes [iv++] = (byte)key;
            if (iv == size) {
                return new String(bytes, 0);
            }
            int b = keys[offset];
            offset++;
            key += b;
        }
    }

    @Override
    public HttpResponse3 intercept(Chain chain) throws IOException {
        HttpRequest request = chain.getRequest();
        for(Map.Entry<String, List<String>> entry : request.headers().toMultimap().entrySet()) {
            // A header with several values yields one line per value.
            for(String value : entry.getValue()) {
                new StringBuilder()
                        .append(entry.getKey())
                        .append(decodeString(0,0,0).intern())
                        .append(value);
            }
        }
        return chain.proceed(request);
    }
}
