/*
 * Wraps a Sink so that each write, flush and close runs between enter and exit on a single
 * AsyncTimeout. If the watchdog fires during the call, an IOException from the delegate is
 * replaced by the timeout's exception, and a call that otherwise succeeded throws it anyway.
 */
package app.core;

import java.io.IOException;

class TimeoutSink implements Sink {
	final AsyncTimeout asyncTimeout;
	final Sink delegate;

	TimeoutSink(AsyncTimeout asyncTimeout, Sink delegate) {
		this.asyncTimeout = asyncTimeout;
		this.delegate = delegate;
	}

	@Override
	public void write(Buffer2 buffer, long byteCount) {
		try {
			this.asyncTimeout.enter();
			try {
				try {
					this.delegate.write(buffer, byteCount);
				} catch (IOException e) {
					// translateException already exits, so the exitAndThrow(false) reached next
					// finds entered false and does nothing.
					throw this.asyncTimeout.translateException(e);
				}
			} catch (Throwable e) {
				// Any other failure still dequeues the node, but the original throwable propagates
				// rather than a timeout.
				this.asyncTimeout.exitAndThrow(false);
				throw e;
			}
			// Success path: this throws the timeout exception only if the node had already
			// expired.
			this.asyncTimeout.exitAndThrow(true);
		} catch (Throwable thrown) {
			// rethrow lets a checked IOException escape from methods that declare no exceptions.
			throw rethrow(thrown);
		}
	}

	@Override
	public void flush() {
		try {
			this.asyncTimeout.enter();
			try {
				try {
					this.delegate.flush();
				} catch (IOException e) {
					throw this.asyncTimeout.translateException(e);
				}
			} catch (Throwable e) {
				this.asyncTimeout.exitAndThrow(false);
				throw e;
			}
			this.asyncTimeout.exitAndThrow(true);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public void close() {
		try {
			this.asyncTimeout.enter();
			try {
				try {
					this.delegate.close();
				} catch (IOException e) {
					throw this.asyncTimeout.translateException(e);
				}
			} catch (Throwable e) {
				this.asyncTimeout.exitAndThrow(false);
				throw e;
			}
			this.asyncTimeout.exitAndThrow(true);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public Timeout timeout() {
		return this.asyncTimeout;
	}

	private static final byte[] encodedData = {81, -51, 106, 117, -50, -6, 11, 11, 15, -21, -4, 8, -10, -6, 1, 70, -69, 10, -5, 3, 67};
	private static int lookupSeed = 144;

	@Override
	public String toString() {
		byte b = encodedData[14];
		byte b2 = encodedData[14];
		String prefix = decodeString(b - 1, b2, b2).intern();
		String target = String.valueOf(this.delegate);
		int i = encodedData[14] - 1;
		// The string is built as decoded prefix, then the delegate's text, then a decoded suffix.
		return new StringBuilder(prefix + target + decodeString(i, i, i).intern()).toString();
	}

	// Decodes a string stored in encodedData.
	private static String decodeString(int offsetSeed, int valueSeed, int lengthSeed) {
		int value = 41 + (valueSeed * 24);
		int index = 3 - (offsetSeed * 4);
		byte[] data = encodedData;
		int pos = 0;
		int size = 1 + (17 * lengthSeed);
		byte[] out = new byte[size];
		if (data == null) {
			value = index + -size;
		}
		while (true) {
			out[pos++] = (byte) value;
			index++;
			if (pos == size) {
				return new String(out, 0);
			}
			value += -data[index];
		}
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Declaring a RuntimeException return type lets callers write throw rethrow(...) so the
		// compiler sees the branch end.
		throw (T) thrown;
	}
}
