/*
 * An abstract set of operations over the HTTP client's transport, socket, connection, stream,
 * cache-handler, URL and header types. It covers applying settings, creating and recycling
 * connections, and building and registering a StreamHandler. A shared instance is held in the
 * static defaultInstance field.
 */
package app.core;

import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocket;

public abstract class TransportBridge {
  /**
   * Named after HttpClient rather than this class, so its records appear under HttpClient's logger
   * name.
   */
  public static final Logger logger = Logger.getLogger(HttpClient.class.getName());
  public static TransportBridge defaultInstance;

  public static void initialize() {
    // Constructs an HttpClient and discards it, so whatever this achieves happens in HttpClient's
    // constructor or static initialization.
    new HttpClient();
  }

  public abstract void applyConnectionSpec(Transport paramTransport, Callback3 paramCallback3, boolean paramBoolean);

  public abstract void configureTlsSocket(TlsConfig paramTlsConfig, SSLSocket paramSSLSocket, boolean paramBoolean);

  public abstract Stream createConnection(Connection2 paramConnection2, ClientConfig paramClientConfig, Options paramOptions);

  public abstract StreamHandler createHandler(HttpClient paramHttpClient);

  public abstract Options createConnectionSpec(Transport paramTransport);

  public abstract RouteDatabase createRoute(Connection2 paramConnection2);

  public abstract HttpUrl parseUrl(String paramString)
    throws MalformedURLException, UnknownHostException;

  public abstract void addLenient(Headers.Builder paramBuilder, String paramString);

  public abstract void addLenient(Headers.Builder paramBuilder, String paramString1, String paramString2);

  public abstract void registerHandler(HttpClient.Builder paramListener, StreamHandler paramStreamHandler);

  public abstract boolean isConnectionReusable(Connection2 paramConnection2, Stream paramStream);

  public abstract void recycleConnection(Connection2 paramConnection2, Stream paramStream);
}
