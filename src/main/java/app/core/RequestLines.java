package app.core;

import java.net.Proxy;

/** Helper class to build HTTP request lines. */
public final class RequestLines {

	private static final byte[] encodedKey = {59, -126, 46, -95, 37, 9, -3,
			-7, -36, -1, -6, 0 };

	private static int decodeSeed = 213;

	private RequestLines() {
	}

	/** Returns the request line: method, a space, the URL or path, and a fixed suffix. */
    static String requestLine(HttpRequest request, Proxy.Type type) {
        StringBuilder result = new StringBuilder();
        result.append(request.method());
        result.append(' ');

		if (usesAbsoluteForm(request, type)) {
            result.append(request.url());
		} else {
            result.append(requestPath(request.url()));
		}

		result.append(decodeString(encodedKey[11], encodedKey[11], encodedKey[9]).intern());
		return result.toString();
	}

	/** Returns true if the request line should contain the full URL rather than
	 * only the path: for non-HTTPS requests through an HTTP proxy. */
    private static boolean usesAbsoluteForm(HttpRequest request, Proxy.Type type) {
        return !request.isHttps() && type == Proxy.Type.HTTP;
	}

	public static String requestPath(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
		return query != null ? (path + '?' + query) : path;
	}



    private static String decodeString(int i, int j, int k) {
        int value = 32 - j * 4;
        byte[] result = new byte[i * 4 + 9];
        int last = result.length - 1;
        int pos = -1;
        int idx = k + 4;
        byte[] key = encodedKey;
        if (key == null) {
            value = value + idx + 3;
        }
        for (; ; ) {
            result[++pos] = (byte) value;
            if (pos == last) {
                return new String(result, 0);
            }

            int h = key[++idx];
            value = value + h + 3;
        }
    }

}
