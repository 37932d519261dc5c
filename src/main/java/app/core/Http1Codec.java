package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

/**
 * HTTP/1.1 codec over one connection's buffered source and sink: writes the request line, headers
 * and body (fixed-length or chunked), then reads the status line, headers and a body framed by
 * Content-Length, chunked encoding or the end of the stream. When a response body has been read
 * to its end the connection is handed back for reuse.
 */
public final class Http1Codec implements HttpCodec {
	private static final int STATE_IDLE = 0;
	private static final int STATE_OPEN_REQUEST_BODY = 1;
	private static final int STATE_WRITING_REQUEST_BODY = 2;
	private static final int STATE_READ_RESPONSE_HEADERS = 3;
	private static final int STATE_OPEN_RESPONSE_BODY = 4;
	private static final int STATE_READING_RESPONSE_BODY = 5;
	private static final int STATE_CLOSED = 6;

	/** The allocation that owns this codec; null for a codec used on its own. */
	private final Options streamAllocation;
	private final BufferSource source;
	private final ByteSink sink;
	private Exchange exchange;
	private int state = STATE_IDLE;

	public Http1Codec(Options streamAllocation, BufferSource source, ByteSink sink) {
		this.streamAllocation = streamAllocation;
		this.source = source;
		this.sink = sink;
	}

	@Override
	public void setExchange(Exchange exchange) {
		this.exchange = exchange;
	}

	@Override
	public Sink createRequestBody(HttpRequest request, long contentLength) {
		if ("chunked".equalsIgnoreCase(request.header("Transfer-Encoding"))) {
			checkState(STATE_OPEN_REQUEST_BODY);
			state = STATE_WRITING_REQUEST_BODY;
			return new ChunkedSink();
		}
		if (contentLength != -1) {
			checkState(STATE_OPEN_REQUEST_BODY);
			state = STATE_WRITING_REQUEST_BODY;
			return new FixedLengthRequestSink(contentLength);
		}
		throw new IllegalStateException("Cannot stream a request body without chunked encoding or a known content length!");
	}

	@Override
	public void cancel() {
		Stream connection = streamAllocation != null ? streamAllocation.connection() : null;
		if (connection != null) connection.cancel();
	}

	/** Writes the request line and headers; the body, if any, follows through createRequestBody. */
	@Override
	public void writeRequestHeaders(HttpRequest request) throws IOException {
		if (exchange != null) exchange.beginRequest();
		Stream connection = streamAllocation != null ? streamAllocation.connection() : null;
		java.net.Proxy.Type proxyType = connection != null ? connection.getRoute().proxy().type() : java.net.Proxy.Type.DIRECT;
		writeRequest(request.headers(), RequestLines.requestLine(request, proxyType));
	}

	void writeRequest(Headers headers, String requestLine) throws IOException {
		checkState(STATE_IDLE);
		sink.writeUtf8(requestLine).writeUtf8("\r\n");
		for (int i = 0, size = headers.size(); i < size; i++) {
			sink.writeUtf8(headers.name(i)).writeUtf8(": ").writeUtf8(headers.value(i)).writeUtf8("\r\n");
		}
		sink.writeUtf8("\r\n");
		state = STATE_OPEN_REQUEST_BODY;
	}

	/** Writes a request body that was buffered in full. */
	@Override
	public void writeRequestBody(FixedLengthSink requestBody) throws EOFException, InterruptedIOException, ProtocolException {
		checkState(STATE_OPEN_REQUEST_BODY);
		state = STATE_READ_RESPONSE_HEADERS;
		requestBody.writeTo(sink);
	}

	@Override
	public void finishRequest() throws EOFException, InterruptedIOException, ProtocolException {
		sink.flush();
	}

	@Override
	public HttpResponse3.ResponseBuilder readResponseHeaders() throws IOException {
		if (state != STATE_OPEN_REQUEST_BODY && state != STATE_READ_RESPONSE_HEADERS) {
			throw new IllegalStateException("state: " + state);
		}
		try {
			while (true) {
				StatusLine statusLine = StatusLine.parse(readLine());
				HttpResponse3.ResponseBuilder responseBuilder = new HttpResponse3.ResponseBuilder()
						.protocol(statusLine.protocol)
						.code(statusLine.code)
						.message(statusLine.reason)
						.headers(readHeaders());
				if (statusLine.code != StatusLine.HTTP_CONTINUE) {
					state = STATE_OPEN_RESPONSE_BODY;
					return responseBuilder;
				}
			}
		} catch (EOFException e) {
			IOException exception = new IOException("unexpected end of stream on " + streamAllocation);
			exception.initCause(e);
			throw exception;
		}
	}

	/** Reads header lines up to the empty line that ends them. */
	Headers readHeaders() throws IOException {
		Headers.Builder headers = new Headers.Builder();
		for (String line; (line = readLine()).length() != 0;) {
			headers.addLenient(line);
		}
		return headers.build();
	}

	private String readLine() throws IOException {
		String line = source.readUtf8Line();
		if (line == null) throw new EOFException();
		return line;
	}

	@Override
	public ResponseBody openResponseBody(HttpResponse3 response) {
		Source body = newResponseSource(response);
		return new HttpResponse2(response.headers(), Streams.buffer(body));
	}

	private Source newResponseSource(HttpResponse3 response) {
		if (!Exchange.hasBody(response)) return newFixedLengthSource(0);
		if ("chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) {
			checkState(STATE_OPEN_RESPONSE_BODY);
			state = STATE_READING_RESPONSE_BODY;
			return new ChunkedSource();
		}
		long contentLength = HttpHeaderUtil.parseContentLength(response);
		if (contentLength != -1) return newFixedLengthSource(contentLength);
		checkState(STATE_OPEN_RESPONSE_BODY);
		if (streamAllocation == null) throw new IllegalStateException("streamAllocation == null");
		state = STATE_READING_RESPONSE_BODY;
		streamAllocation.noNewStreams();
		return new UnknownLengthSource();
	}

	private Source newFixedLengthSource(long length) {
		checkState(STATE_OPEN_RESPONSE_BODY);
		state = STATE_READING_RESPONSE_BODY;
		return new FixedLengthSource(length);
	}

	private void checkState(int expected) {
		if (state != expected) throw new IllegalStateException("state: " + state);
	}

	/** A request body of a known length; writing more or less than that fails. */
	private final class FixedLengthRequestSink implements Sink {
		private boolean closed;
		private long bytesRemaining;

		FixedLengthRequestSink(long bytesRemaining) {
			this.bytesRemaining = bytesRemaining;
		}

		@Override
		public Timeout timeout() {
			return sink.timeout();
		}

		@Override
		public void write(Buffer2 source, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
			if (closed) throw new IllegalStateException("closed");
			Util.checkOffsetAndCount(source.size(), 0, byteCount);
			if (byteCount > bytesRemaining) {
				throw new ProtocolException("expected " + bytesRemaining + " bytes but received " + byteCount);
			}
			sink.write(source, byteCount);
			bytesRemaining -= byteCount;
		}

		@Override
		public void flush() throws EOFException, InterruptedIOException, ProtocolException {
			if (closed) return;
			sink.flush();
		}

		@Override
		public void close() throws ProtocolException {
			if (closed) return;
			closed = true;
			if (bytesRemaining > 0) throw new ProtocolException("unexpected end of stream");
			state = STATE_READ_RESPONSE_HEADERS;
		}
	}

	/** A request body sent in chunks, each prefixed by its length in hex. */
	private final class ChunkedSink implements Sink {
		private boolean closed;

		@Override
		public Timeout timeout() {
			return sink.timeout();
		}

		@Override
		public void write(Buffer2 source, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
			if (closed) throw new IllegalStateException("closed");
			if (byteCount == 0) return;
			sink.writeHexLong(byteCount);
			sink.writeUtf8("\r\n");
			sink.write(source, byteCount);
			sink.writeUtf8("\r\n");
		}

		@Override
		public synchronized void flush() throws EOFException, InterruptedIOException, ProtocolException {
			if (closed) return;
			sink.flush();
		}

		@Override
		public synchronized void close() throws EOFException, InterruptedIOException, ProtocolException {
			if (closed) return;
			closed = true;
			sink.writeUtf8("0\r\n\r\n");
			state = STATE_READ_RESPONSE_HEADERS;
		}
	}

	/** Base of the response body sources: ends the exchange when the body is done. */
	private abstract class AbstractSource implements Source {
		protected boolean closed;

		@Override
		public Timeout timeout() {
			return source.timeout();
		}

		/** The body ended; reuseConnection is false if the connection can't carry another exchange. */
		protected final void endOfInput(boolean reuseConnection) {
			if (state == STATE_CLOSED) return;
			if (state != STATE_READING_RESPONSE_BODY) throw new IllegalStateException("state: " + state);
			state = STATE_CLOSED;
			if (streamAllocation != null) streamAllocation.streamFinished(!reuseConnection, Http1Codec.this);
		}

		/** Closing early skips what is left if that is quick, else gives up the connection. */
		@Override
		public void close() {
			if (closed) return;
			if (!Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
				endOfInput(false);
			}
			closed = true;
		}
	}

	private final class FixedLengthSource extends AbstractSource {
		private long bytesRemaining;

		FixedLengthSource(long length) {
			bytesRemaining = length;
			if (bytesRemaining == 0) endOfInput(true);
		}

		@Override
		public long read(Buffer2 sink, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
			if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
			if (closed) throw new IllegalStateException("closed");
			if (bytesRemaining == 0) return -1;
			long read = source.read(sink, Math.min(bytesRemaining, byteCount));
			if (read == -1) {
				endOfInput(false);
				throw new ProtocolException("unexpected end of stream");
			}
			bytesRemaining -= read;
			if (bytesRemaining == 0) endOfInput(true);
			return read;
		}
	}

	private final class ChunkedSource extends AbstractSource {
		private static final long NO_CHUNK_YET = -1L;
		private long bytesRemainingInChunk = NO_CHUNK_YET;
		private boolean hasMoreChunks = true;

		@Override
		public long read(Buffer2 sink, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
			if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
			if (closed) throw new IllegalStateException("closed");
			if (!hasMoreChunks) return -1;
			if (bytesRemainingInChunk == 0 || bytesRemainingInChunk == NO_CHUNK_YET) {
				readChunkSize();
				if (!hasMoreChunks) return -1;
			}
			long read = source.read(sink, Math.min(byteCount, bytesRemainingInChunk));
			if (read == -1) {
				endOfInput(false);
				throw new ProtocolException("unexpected end of stream");
			}
			bytesRemainingInChunk -= read;
			return read;
		}

		private void readChunkSize() throws EOFException, InterruptedIOException, ProtocolException {
			if (bytesRemainingInChunk != NO_CHUNK_YET) source.readUtf8Line();
			String line = source.readUtf8Line();
			if (line == null) throw new ProtocolException("unexpected end of stream");
			int extension = line.indexOf(';');
			String size = (extension != -1 ? line.substring(0, extension) : line).trim();
			try {
				bytesRemainingInChunk = Long.parseLong(size, 16);
			} catch (NumberFormatException e) {
				throw new ProtocolException("Expected a hex chunk size but was " + size);
			}
			if (bytesRemainingInChunk < 0) throw new ProtocolException("negative chunk size: " + size);
			if (bytesRemainingInChunk == 0L) {
				hasMoreChunks = false;
				try {
					readHeaders();
				} catch (ProtocolException | EOFException | InterruptedIOException e) {
					throw e;
				} catch (IOException e) {
					throw new ProtocolException(e.getMessage());
				}
				endOfInput(true);
			}
		}
	}

	/** A body that ends when the server closes the connection. */
	private final class UnknownLengthSource extends AbstractSource {
		private boolean inputExhausted;

		@Override
		public long read(Buffer2 sink, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
			if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
			if (closed) throw new IllegalStateException("closed");
			if (inputExhausted) return -1;
			long read = source.read(sink, byteCount);
			if (read == -1) {
				inputExhausted = true;
				endOfInput(false);
				return -1;
			}
			return read;
		}
	}
}
