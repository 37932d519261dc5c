/*
 * Declares the operations a codec performs for one HTTP exchange: writing request headers and
 * body, finishing the request, reading response headers into a builder, opening the response body,
 * cancelling, and attaching an Exchange.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

public interface HttpCodec {
    static final int DEFAULT_LIMIT = 100;

    void cancel();

    Sink createRequestBody(HttpRequest httpRequest, long j);

    void finishRequest() throws EOFException, InterruptedIOException, ProtocolException;

    ResponseBody openResponseBody(HttpResponse3 httpResponse3);

    void writeRequestBody(FixedLengthSink fixedLengthSink) throws EOFException, InterruptedIOException, ProtocolException;

    HttpResponse3.ResponseBuilder readResponseHeaders() throws IOException;

    void setExchange(Exchange exchange);

    void writeRequestHeaders(HttpRequest httpRequest) throws IOException;
}
