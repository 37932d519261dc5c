package app.core;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

class LengthLimitedSource extends ForwardingSource {
	final HeaderBlockReader response;

	LengthLimitedSource(HeaderBlockReader size, Source source) {
		super(source);
		response = size;
	}

	/**
	 * Caps each read at pendingBytes and counts it down. Once it reaches zero, this returns -1
	 * even if the underlying source has more.
	 */
	@Override
	public long read(Buffer2 sink, long n)
			throws EOFException,
				InterruptedIOException,
				ProtocolException {

		if (response.pendingBytes == 0)
			return -1;

		long bytes = super.read(sink, Math.min(n, response.pendingBytes));
		if (bytes == -1)
			return -1;

		response.pendingBytes -= bytes;
		return bytes;
	}
}
