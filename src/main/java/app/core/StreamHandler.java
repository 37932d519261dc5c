package app.core;

import java.io.IOException;

/**
 * Hooks that the transport uses for stored responses. Only remove declares IOException.
 */
public abstract interface StreamHandler
{
  public abstract HttpResponse3 findEntry(HttpRequest paramHttpRequest);

  public abstract Loadable put(HttpResponse3 paramHttpResponse3);

  public abstract void trackConditionalCacheHit();

  public abstract void replaceEntry(HttpResponse3 paramHttpResponse31, HttpResponse3 paramHttpResponse32);

  public abstract void trackResponse(CacheStrategy paramCache);

  public abstract void remove(HttpRequest paramHttpRequest)
    throws IOException;
}
