/*
 * Sends a device message as JSON in an HTTP PUT, using one Apache client and context kept in
 * static fields and created lazily by initClient. sendRequest is the main path: it initializes the
 * client, serializes the message, calls executePut, then passes the response to checkResponse.
 * executePut swallows its own failures and returns null, so checkResponse is where those failures
 * reach the caller as an IOException. shutdown2 releases the connection manager and clears the
 * client, so the next initClient builds a fresh one.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;

public class HttpClientHelper {

    private static final byte[] ENCODED_DATA = new byte[]{82, -128, -38, 16, 1, -3, -2, -5, -1, 20, -10, 7, 0, -62, 60, 10, -3, 0, 0, -13, -24, 12, 8, -8, 1, 21, -2, -68, 41, 13, 1, -3, -47, 83, -12, 15, 3, -8, 9, -83, 74, 11, -82, 79, 2, 6, -83, 48, -3, -42, 9, 44, 34, -18, 20, 2, -1, -47, 45, -10, 2, -42, -25, 44, 1, 4, -29, 28, -42, 44, 1, 4, 45, 0, 7, -14, 10, 7, -70, 40, 38, -8, -10};
    private static int seed = 184;

    public static final String APP_NAME = "DoorToDoor";

    private static BasicHttpContext httpContext = null;
    private static URI lastUri = null;
    /**
     * Status codes that checkResponse accepts as success. Any other code fails, including 2xx
     * codes that are not in this set.
     */
    private static final Set<Integer> successCodes = new HashSet<Integer>();

    static {
        successCodes.add(202);
        successCodes.add(201);
        successCodes.add(204);
        successCodes.add(200);
    }

    public static void checkResponse(HttpResponse response)
            throws IOException {
        if ((response == null) || (!successCodes.contains(Integer.valueOf(response.getStatusLine().getStatusCode())))) {
            // The message joins three decoded parts. The middle part is the status code, or a
            // decoded placeholder when response is null.
            throw new IOException(decodeString(26, 22, ENCODED_DATA[80]) + (response != null ? response.getStatusLine().getStatusCode() : decodeString(ENCODED_DATA[12], ENCODED_DATA[12] | 19, ENCODED_DATA[36])) + decodeString(69, ENCODED_DATA[35], ENCODED_DATA[12]));
        }
    }

    /**
     * Reads the whole body into memory in 1024-byte chunks and converts it with the platform
     * default charset. The stream is closed in finally even when reading throws.
     */
    protected static String readEntity(HttpEntity entity)
            throws IOException, IllegalStateException {
        InputStream in = null;
        try {
            in = entity.getContent();
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString();
        } finally {
            if (in != null) in.close();
        }
    }

    private static DefaultHttpClient httpClient = null;

    /**
     * A failure inside executePut arrives here as a null response, which checkResponse reports as
     * an IOException.
     */
    public static void sendRequest(DeviceMessage deviceMessage, String url) throws IOException {
        initClient();
        String messageJSON = deviceMessage.getJson().toString();
        HttpResponse response = executePut(url, null, messageJSON);
        checkResponse(response);
    }

    private static void initClient() {
        if (httpContext == null) {
            httpContext = new BasicHttpContext();
        }
        if (httpClient == null) {
            BasicHttpParams mHttpParams = new BasicHttpParams();
            // The connection timeout is 10 s (10 * 1000 ms) and the socket read timeout is 100 s
            // (10 * 10 * 1000 ms).
            HttpConnectionParams.setConnectionTimeout(mHttpParams, 10 * 1000);
            HttpConnectionParams.setSoTimeout(mHttpParams, 10 * 10 * 1000);
            httpClient = new DefaultHttpClient(mHttpParams);
        }
    }

    public static HttpResponse executePut(String url, List<NameValuePair> params, String payload) {
        try {


            // The rebuilt URI keeps the scheme, host, port and path of url, replaces the query
            // with the encoded params, and passes null as the fragment.
            lastUri = new URI(url);
            // The same decoded string serves as the charset argument both for URL encoding here
            // and for the StringEntity below.
            URI realUri = URIUtils.createURI(lastUri.getScheme(), lastUri.getHost(), lastUri.getPort(), lastUri.getPath() + "", URLEncodedUtils.format(params != null ? params : new ArrayList<NameValuePair>(), decodeString(-ENCODED_DATA[62], ENCODED_DATA[35], ENCODED_DATA[65])), null);

            HttpPut realRequest = new HttpPut(realUri);
            try {
                if (payload != null) {
                    realRequest.setEntity(new StringEntity(payload, decodeString(-ENCODED_DATA[62], ENCODED_DATA[35], ENCODED_DATA[65])));
                    // The header name and value are decoded strings, and the header is added only
                    // when a payload is present.
                    realRequest.addHeader(decodeString(ENCODED_DATA[51] - 1, 69, ENCODED_DATA[41]), decodeString(ENCODED_DATA[29], ENCODED_DATA[12], ENCODED_DATA[35]));
                }
                return httpClient.execute(realRequest, httpContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Only the client is cleared. The static context survives and is reused by the next
     * initClient.
     */
    public static void shutdown2() {
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
        }
    }

    // Builds a string from ENCODED_DATA, each byte being a running sum of the data
    private static String decodeString(int start, int offset, int length) {
        // Returns length + 1 characters. The first is 110 - start, and each later one adds
        // data[index] - 1, with index starting at offset + 3. For example, start 10 gives a first
        // value of 100.
        int index = offset + 3;
        int size = length + 1;
        byte[] data = ENCODED_DATA;
        int value = 110 - start;
        int position = 0;
        byte[] result = new byte[size];
        if(data == null) {
            value = value + index++ - 1;
        }

        while(true) {
            result[position] = (byte)value;
            // The pre-increment ends the loop right after size bytes are written, so no data byte
            // is read for a character that is never stored.
            if(++position == size) {
                return (new String(result, 0)).intern();
            }

            byte step = data[index];
            index++;
            value = value + step - 1;
        }
    }
}
