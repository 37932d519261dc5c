package app.core;

import java.io.Closeable;
import java.io.EOFException;
import java.io.Flushable;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

/**
 * Receives a stream of bytes.
 */
public interface Sink extends Closeable, Flushable {
	/**
	 * Writes {@code byteCount} bytes from {@code source} to this sink.
	 */
	void write(Buffer2 source, long byteCount) throws EOFException, InterruptedIOException, ProtocolException;

	/** Pushes all buffered bytes to their final destination. */
	@Override
	void flush() throws EOFException, InterruptedIOException, ProtocolException;

	/** Returns the timeout for this sink. */
	Timeout timeout();

	/**
	 * Closes this sink.
	 */
	@Override
	void close() throws EOFException, InterruptedIOException, ProtocolException;
}
