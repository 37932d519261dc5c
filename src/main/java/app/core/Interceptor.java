package app.core;

import java.io.IOException;

/**
 * Handles a request passed along a {@link Chain} and returns its response.
 */
public interface Interceptor {
  /**
   * An implementation either returns a response itself or passes a request on through
   * chain.proceed.
   */
  HttpResponse3 intercept(Chain chain) throws IOException;

  interface Chain {
    HttpRequest getRequest();

    HttpResponse3 proceed(HttpRequest request) throws IOException;

    /**
     * Returns the connection the request will be executed on.
     */
    SocketHolder getConnection();
  }
}
