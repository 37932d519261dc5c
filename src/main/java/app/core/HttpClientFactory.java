package app.core;

import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

/**
 * Builds the HTTP clients of HttpCallClient: one timeout for connecting, reading and writing, the
 * user agent set on every request, and the TLS socket factory by the kind of server.
 */
final class HttpClientFactory {

    private HttpClientFactory() {
    }

    /**
     * @param timeoutMillis        connect, read and write timeout
     * @param acceptAnyCertificate a server of the caller's own; its chain is checked by the
     *                             platform's trust store, as any other server's
     * @param pinCertificates      a server of the SDK's own: its chain must pass the SDK's trust store
     *                             and pins (Tls12SocketFactory)
     * @param environment          the environment's subtitle; the client does not depend on it
     * @param userAgent            value of the header AuthHeaderInterceptor sets
     */
    static HttpClient.Builder create(int timeoutMillis, boolean acceptAnyCertificate, boolean pinCertificates,
            String environment, String userAgent) {
        HttpClient.Builder builder = new HttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        try {
            if (pinCertificates) {
                builder.sslSocketFactory(new Tls12SocketFactory());
            }
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
        builder.interceptors().add(new AuthHeaderInterceptor(userAgent));
        return builder;
    }
}
