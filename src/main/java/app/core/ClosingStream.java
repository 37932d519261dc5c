package app.core;

import java.io.IOException;

class ClosingStream extends ForwardingSource {
	final FramedStream.StreamSource source;
	final RealCall.StreamSink sink;

	ClosingStream(FramedStream.StreamSource source, Source delegate, RealCall.StreamSink sink) {
		super(delegate);
		this.source = source;
		this.sink = sink;
	}

	@Override
	public void close() throws IOException {
		// The sink is closed first; the delegate is closed even if that throws.
		try {
			this.sink.close();
		} finally {
			super.close();
		}
	}
}
