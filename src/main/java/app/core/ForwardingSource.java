package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

/**
 * A Source that hands every call on to another source; subclasses override what they change.
 */
public abstract class ForwardingSource implements Source {
	private final Source delegate;

	public ForwardingSource(Source delegate) {
		if (delegate == null) throw new IllegalArgumentException("delegate == null");
		this.delegate = delegate;
	}

	public final Source delegate() {
		return delegate;
	}

	@Override
	public long read(Buffer2 sink, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		return delegate.read(sink, byteCount);
	}

	@Override
	public Timeout timeout() {
		return delegate.timeout();
	}

	@Override
	public void close() throws IOException {
		delegate.close();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + delegate + ")";
	}
}
