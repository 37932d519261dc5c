package app.core;

import java.io.IOException;

/**
 * Wraps a Source so each read and close runs between asyncTimeout.enter() and exit(), letting the
 * watchdog fire during a blocking read. Counterpart of TimeoutSink.
 */
class TimeoutSource implements Source {
	final AsyncTimeout asyncTimeout;
	final Source delegate;

	TimeoutSource(AsyncTimeout asyncTimeout, Source delegate) {
		this.asyncTimeout = asyncTimeout;
		this.delegate = delegate;
	}

	@Override
	public long read(Buffer2 sink, long byteCount) {
		asyncTimeout.enter();
		try {
			long result;
			try {
				result = delegate.read(sink, byteCount);
			} catch (IOException e) {
				throw asyncTimeout.translateException(e);
			}
			asyncTimeout.exitAndThrow(true);
			return result;
		} catch (Throwable e) {
			asyncTimeout.exit();
			throw Util.<RuntimeException>sneakyRethrow(e);
		}
	}

	@Override
	public void close() throws IOException {
		asyncTimeout.enter();
		try {
			try {
				delegate.close();
			} catch (IOException e) {
				throw asyncTimeout.translateException(e);
			}
			asyncTimeout.exitAndThrow(true);
		} catch (Throwable e) {
			asyncTimeout.exit();
			throw Util.<RuntimeException>sneakyRethrow(e);
		}
	}

	@Override
	public Timeout timeout() {
		return asyncTimeout;
	}

	@Override
	public String toString() {
		return "AsyncTimeout.source(" + delegate + ")";
	}
}
