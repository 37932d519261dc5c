package app.core;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

/**
 * A Sink that hands every call on to another sink; subclasses override what they change.
 */
public abstract class ForwardingSink implements Sink {
	private final Sink delegate;

	public ForwardingSink(Sink delegate) {
		if (delegate == null) throw new IllegalArgumentException("delegate == null");
		this.delegate = delegate;
	}

	public final Sink delegate() {
		return delegate;
	}

	@Override
	public void write(Buffer2 source, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		delegate.write(source, byteCount);
	}

	@Override
	public void flush() throws EOFException, InterruptedIOException, ProtocolException {
		delegate.flush();
	}

	@Override
	public Timeout timeout() {
		return delegate.timeout();
	}

	@Override
	public void close() throws EOFException, InterruptedIOException, ProtocolException {
		delegate.close();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + delegate + ")";
	}
}
