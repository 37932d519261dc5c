package app.core;

import java.io.IOException;

/**
 * Hooks that the transport uses for stored responses. Only writeRequest declares IOException.
 */
public abstract interface StreamHandler
{
  public abstract HttpResponse3 findEntry(HttpRequest paramHttpRequest);

  public abstract Loadable getResponse(HttpResponse3 paramHttpResponse3);

  public abstract void flush();

  public abstract void replaceEntry(HttpResponse3 paramHttpResponse31, HttpResponse3 paramHttpResponse32);

  public abstract void setListener(CacheStrategy paramCache);

  public abstract void writeRequest(HttpRequest paramHttpRequest)
    throws IOException;
}
