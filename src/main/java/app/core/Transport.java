/*
 * Describes one HTTP exchange: a TransportFactory creates it from an HttpRequest, it opens an
 * HttpResponse3 stream, reports its progress, and is closed.
 */
package app.core;

import java.io.IOException;

public abstract interface Transport {

    void close();

    HttpResponse3 openStream() throws IOException;

    boolean isReady();

    void setResponseHandler(Callback3 callback);

    boolean isFinished();

    HttpRequest getPayload();

    interface TransportFactory {
        Transport create(HttpRequest req);
    }
}
