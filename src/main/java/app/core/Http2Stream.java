package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * One stream of an HTTP/2 Connection: its headers, a source for the data the peer sends and a sink
 * for the data this side sends, both flow-controlled by the stream and connection windows.
 */
public final class Http2Stream {
	long unacknowledgedBytesRead = 0;
	long bytesLeftInWriteWindow;

	private final int id;
	private final Connection connection;
	private final List<Header> requestHeaders;
	private List<Header> responseHeaders;
	private final StreamSource source;
	final StreamSink sink;
	private final StreamTimeout readTimeout = new StreamTimeout();
	private final StreamTimeout writeTimeout = new StreamTimeout();
	/** Why the stream was closed abnormally, or null. */
	private ErrorCode2 errorCode;

	Http2Stream(int id, Connection connection, boolean outFinished, boolean inFinished, List<Header> requestHeaders) {
		if (connection == null) throw new NullPointerException("connection == null");
		if (requestHeaders == null) throw new NullPointerException("requestHeaders == null");
		this.id = id;
		this.connection = connection;
		this.bytesLeftInWriteWindow = connection.peerSettings.getInitialWindowSize(Settings2.DEFAULT_INITIAL_WINDOW_SIZE);
		this.source = new StreamSource(connection.okSettings.getInitialWindowSize(Settings2.DEFAULT_INITIAL_WINDOW_SIZE));
		this.sink = new StreamSink();
		this.source.finished = inFinished;
		this.sink.finished = outFinished;
		this.requestHeaders = requestHeaders;
	}

	public int getId() {
		return id;
	}

	/** True unless both directions are done or the stream was reset. */
	public synchronized boolean isOpen() {
		if (errorCode != null) return false;
		if ((source.finished || source.closed) && (sink.finished || sink.closed) && responseHeaders != null) {
			return false;
		}
		return true;
	}

	public boolean isLocallyInitiated() {
		boolean streamIsClient = ((id & 1) == 1);
		return connection.client == streamIsClient;
	}

	/** Waits for the peer's headers, failing if the stream is reset first. */
	public synchronized List<Header> takeResponseHeaders() throws IOException {
		readTimeout.enter();
		try {
			while (responseHeaders == null && errorCode == null) {
				waitForIo();
			}
		} finally {
			readTimeout.exitAndThrow();
		}
		if (responseHeaders != null) return responseHeaders;
		throw new IOException("stream was reset: " + errorCode);
	}

	public Timeout readTimeout() {
		return readTimeout;
	}

	public Timeout writeTimeout() {
		return writeTimeout;
	}

	public Source getSource() {
		return source;
	}

	/** The sink for this side's data; only once headers are sent, and only from the opener. */
	public Sink getSink() {
		synchronized (this) {
			if (responseHeaders == null && !isLocallyInitiated()) {
				throw new IllegalStateException("reply before requesting the sink");
			}
		}
		return sink;
	}

	/** Resets the stream now, sending errorCode to the peer. */
	public void close(ErrorCode2 rstStatusCode) throws IOException {
		if (!closeInternal(rstStatusCode)) return;
		connection.writeRstStream(id, rstStatusCode);
	}

	/** Resets the stream without blocking; the reset frame is sent on another thread. */
	public void closeLater(ErrorCode2 errorCode) {
		if (!closeInternal(errorCode)) return;
		connection.writeSynResetLater(id, errorCode);
	}

	private boolean closeInternal(ErrorCode2 errorCode) {
		synchronized (this) {
			if (this.errorCode != null) return false;
			if (source.finished && sink.finished) return false;
			this.errorCode = errorCode;
			notifyAll();
		}
		connection.removeStream(id);
		return true;
	}

	void receiveHeaders(List<Header> headers, HeadersMode headersMode) {
		ErrorCode2 error = null;
		boolean open = true;
		synchronized (this) {
			if (responseHeaders == null) {
				if (headersMode.failIfStreamAbsent()) {
					error = ErrorCode2.PROTOCOL_ERROR;
				} else {
					responseHeaders = headers;
					open = isOpen();
					notifyAll();
				}
			} else if (headersMode.failIfStreamPresent()) {
				error = ErrorCode2.PROTOCOL_ERROR;
			} else {
				List<Header> newHeaders = new ArrayList<Header>(responseHeaders);
				newHeaders.addAll(headers);
				this.responseHeaders = newHeaders;
			}
		}
		if (error != null) {
			closeLater(error);
		} else if (!open) {
			connection.removeStream(id);
		}
	}

	void receiveData(BufferSource in, int length) throws IOException {
		source.receive(in, length);
	}

	void receiveFin() {
		boolean open;
		synchronized (this) {
			source.finished = true;
			open = isOpen();
			notifyAll();
		}
		if (!open) connection.removeStream(id);
	}

	synchronized void receiveRstStream(ErrorCode2 errorCode) {
		if (this.errorCode == null) {
			this.errorCode = errorCode;
			notifyAll();
		}
	}

	void addBytesToWriteWindow(long delta) {
		bytesLeftInWriteWindow += delta;
		if (delta > 0) notifyAll();
	}

	private void checkOutNotClosed() throws IOException {
		if (sink.closed) throw new IOException("stream closed");
		if (sink.finished) throw new IOException("stream finished");
		if (errorCode != null) throw new IOException("stream was reset: " + errorCode);
	}

	/** Like wait(), but an interrupt becomes InterruptedIOException. */
	private void waitForIo() throws InterruptedIOException {
		try {
			wait();
		} catch (InterruptedException e) {
			throw new InterruptedIOException();
		}
	}

	private void cancelStreamIfNecessary() throws IOException {
		boolean open;
		boolean cancel;
		synchronized (this) {
			cancel = !source.finished && source.closed && (sink.finished || sink.closed);
			open = isOpen();
		}
		if (cancel) {
			Http2Stream.this.close(ErrorCode2.CANCEL);
		} else if (!open) {
			connection.removeStream(id);
		}
	}

	/** The data the peer sends, buffered up to the window this side announced. */
	final class StreamSource implements Source {
		private final Buffer2 receiveBuffer = new Buffer2();
		private final Buffer2 readBuffer = new Buffer2();
		private final long maxByteCount;
		boolean closed;
		boolean finished;

		StreamSource(long maxByteCount) {
			this.maxByteCount = maxByteCount;
		}

		@Override
		public long read(Buffer2 sink, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
			if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
			long read;
			synchronized (Http2Stream.this) {
				waitUntilReadable();
				checkNotClosed();
				if (readBuffer.size() == 0) return -1;
				read = readBuffer.read(sink, Math.min(byteCount, readBuffer.size()));
				unacknowledgedBytesRead += read;
				if (unacknowledgedBytesRead >= connection.okSettings.getInitialWindowSize(Settings2.DEFAULT_INITIAL_WINDOW_SIZE) / 2) {
					connection.writeWindowUpdateLater(id, unacknowledgedBytesRead);
					unacknowledgedBytesRead = 0;
				}
			}
			synchronized (connection) {
				connection.unacknowledgedBytesRead += read;
				if (connection.unacknowledgedBytesRead >= connection.okSettings.getInitialWindowSize(Settings2.DEFAULT_INITIAL_WINDOW_SIZE) / 2) {
					connection.writeWindowUpdateLater(0, connection.unacknowledgedBytesRead);
					connection.unacknowledgedBytesRead = 0;
				}
			}
			return read;
		}

		private void waitUntilReadable() throws InterruptedIOException {
			readTimeout.enter();
			try {
				while (readBuffer.size() == 0 && !finished && !closed && errorCode == null) {
					waitForIo();
				}
			} finally {
				readTimeout.exitAndThrow();
			}
		}

		void receive(BufferSource in, long byteCount) throws IOException {
			while (byteCount > 0) {
				boolean finished;
				boolean flowControlError;
				synchronized (Http2Stream.this) {
					finished = this.finished;
					flowControlError = byteCount + readBuffer.size() > maxByteCount;
				}
				if (flowControlError) {
					in.skip(byteCount);
					closeLater(ErrorCode2.FLOW_CONTROL_ERROR);
					return;
				}
				if (finished) {
					in.skip(byteCount);
					return;
				}
				long read = in.read(receiveBuffer, byteCount);
				if (read == -1) throw new EOFException();
				byteCount -= read;
				synchronized (Http2Stream.this) {
					boolean wasEmpty = readBuffer.size() == 0;
					readBuffer.writeAllFrom(receiveBuffer);
					if (wasEmpty) Http2Stream.this.notifyAll();
				}
			}
		}

		@Override
		public Timeout timeout() {
			return readTimeout;
		}

		@Override
		public void close() throws IOException {
			synchronized (Http2Stream.this) {
				closed = true;
				readBuffer.clear();
				Http2Stream.this.notifyAll();
			}
			cancelStreamIfNecessary();
		}

		private void checkNotClosed() throws ProtocolException {
			if (closed) throw new IllegalStateException("stream closed");
			if (errorCode != null) throw new ProtocolException("stream was reset: " + errorCode);
		}
	}

	/** The data this side sends, written in frames as the peer's windows allow. */
	final class StreamSink implements Sink {
		private static final long EMIT_BUFFER_SIZE = 16384;
		private final Buffer2 sendBuffer = new Buffer2();
		boolean closed;
		boolean finished;

		@Override
		public void write(Buffer2 source, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
			sendBuffer.write(source, byteCount);
			while (sendBuffer.size() >= EMIT_BUFFER_SIZE) {
				emitDataFrame(false);
			}
		}

		private void emitDataFrame(boolean outFinished) throws EOFException, InterruptedIOException, ProtocolException {
			long toWrite;
			synchronized (Http2Stream.this) {
				writeTimeout.enter();
				try {
					while (bytesLeftInWriteWindow <= 0 && !finished && !closed && errorCode == null) {
						waitForIo();
					}
				} finally {
					writeTimeout.exitAndThrow();
				}
				try {
					checkOutNotClosed();
				} catch (IOException e) {
					throw Util.<RuntimeException>sneakyRethrow(e);
				}
				toWrite = Math.min(bytesLeftInWriteWindow, sendBuffer.size());
				bytesLeftInWriteWindow -= toWrite;
			}
			writeTimeout.enter();
			try {
				connection.writeData(id, outFinished && toWrite == sendBuffer.size(), sendBuffer, toWrite);
			} catch (IOException e) {
				throw Util.<RuntimeException>sneakyRethrow(e);
			} finally {
				writeTimeout.exitAndThrow();
			}
		}

		@Override
		public void flush() throws EOFException, InterruptedIOException, ProtocolException {
			synchronized (Http2Stream.this) {
				try {
					checkOutNotClosed();
				} catch (IOException e) {
					throw Util.<RuntimeException>sneakyRethrow(e);
				}
			}
			while (sendBuffer.size() > 0) {
				emitDataFrame(false);
				try {
					connection.flush();
				} catch (IOException e) {
					throw Util.<RuntimeException>sneakyRethrow(e);
				}
			}
		}

		@Override
		public Timeout timeout() {
			return writeTimeout;
		}

		@Override
		public void close() throws EOFException, InterruptedIOException, ProtocolException {
			synchronized (Http2Stream.this) {
				if (closed) return;
			}
			try {
				if (!sink.finished) {
					if (sendBuffer.size() > 0) {
						while (sendBuffer.size() > 0) {
							emitDataFrame(true);
						}
					} else {
						connection.writeData(id, true, null, 0);
					}
				}
				synchronized (Http2Stream.this) {
					closed = true;
				}
				connection.flush();
				cancelStreamIfNecessary();
			} catch (IOException e) {
				throw Util.<RuntimeException>sneakyRethrow(e);
			}
		}
	}

	/** A timeout that, when it fires, resets the stream with CANCEL. */
	final class StreamTimeout extends AsyncTimeout {
		@Override
		protected void timedOut() {
			closeLater(ErrorCode2.CANCEL);
		}

		@Override
		protected IOException newTimeoutException(IOException cause) {
			SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
			if (cause != null) socketTimeoutException.initCause(cause);
			return socketTimeoutException;
		}

		void exitAndThrow() throws InterruptedIOException {
			if (exit()) throw (InterruptedIOException) newTimeoutException(null);
		}
	}
}
