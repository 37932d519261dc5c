/*
 * Implements TransportBridge by forwarding each operation in one line to a member of
 * Headers.Builder, HttpClient, Connection2, HttpCall, TlsConfig or HttpUrl, so callers that hold
 * only the bridge can reach those package-level members.
 */
package app.core;

import java.net.MalformedURLException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;


/* Internal Connection Bridge */
final class ConnectionBridge extends TransportBridge {
  @Override
  public void addLenient(Headers.Builder tmpBuilder, String a) {
    tmpBuilder.addLenient(a);
  }

  @Override
  public void addLenient(Headers.Builder tmpBuilder, String a,
      String b) {
    // The two-argument form maps to addUnchecked rather than addLenient.
    tmpBuilder.addUnchecked(a,b);
  }

  @Override
  public void registerHandler(HttpClient.Builder ports, StreamHandler body) {
    ports.setStreamHandler(body);
  }

  @Override
  public StreamHandler createHandler(HttpClient connectionPool) {
    return connectionPool.getStreamHandler();
  }

  @Override
  public boolean isConnectionReusable(Connection2 connection, Stream streamId) {
    return connection.isReusable(streamId);
  }

  @Override
  public Stream createConnection(Connection2 connection,
      ClientConfig inputStream, Options connectionSpec) {
    return connection.get(inputStream,connectionSpec);
  }

  @Override
  public void recycleConnection(Connection2 connection, Stream streamId) {
    connection.recycle(streamId);
    
  }

  @Override
  public RouteDatabase createRoute(Connection2 connection) {
    // Returns the connection's routeDatabase field itself.
    return connection.routeDatabase;
  }

  /**
   * Both HttpCall-based methods cast call, so any other Transport throws ClassCastException.
   */
  @Override
  public void applyConnectionSpec(Transport call, Callback3 dispatcher,
      boolean forWebSocket) {
    ((HttpCall)call).enqueueWithCallback(dispatcher, forWebSocket);
  }

  @Override
  public Options createConnectionSpec(Transport call) {
    return ((HttpCall)call).exchange.options;
  }

  @Override
  public void configureTlsSocket(TlsConfig tlsConfiguration,
      SSLSocket sslSocket, boolean isFallback) {
    tlsConfiguration.applyTo(sslSocket,isFallback);
  }

  @Override
  public HttpUrl parseUrl(String url) throws MalformedURLException,
      UnknownHostException {
    // Propagates the MalformedURLException or UnknownHostException thrown by HttpUrl.getChecked.
    return HttpUrl.getChecked(url);
  }

}
