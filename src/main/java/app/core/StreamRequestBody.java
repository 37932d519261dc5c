package app.core;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

/**
 * A request body holding a byte string.
 */
final class StreamRequestBody extends RequestBody {
	private final MediaType contentType;
	private final ByteString content;

	StreamRequestBody(MediaType contentType, ByteString content) {
		this.contentType = contentType;
		this.content = content;
	}

	@Override
	public MediaType contentType() {
		return contentType;
	}

	@Override
	public long contentLength() {
		return content.size();
	}

	@Override
	public void writeTo(ByteSink sink) throws EOFException, InterruptedIOException, ProtocolException {
		sink.writeFromSource(content);
	}
}
