package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A Source that inflates the deflated bytes of another source as they are read.
 */
final class InflatingSource implements Source {
	private final BufferSource source;
	private final Inflater inflater;
	/** Bytes of the source's buffer handed to the inflater and not yet consumed from the source. */
	private int bufferBytesHeldByInflater;
	private boolean closed;

	InflatingSource(Source source, Inflater inflater) {
		if (inflater == null) throw new IllegalArgumentException("inflater == null");
		this.source = Streams.buffer(source);
		this.inflater = inflater;
	}

	@Override
	public long read(Buffer2 sink, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
		if (closed) throw new IllegalStateException("closed");
		if (byteCount == 0) return 0;
		while (true) {
			boolean sourceExhausted = readContinuation();
			try {
				Segment tail = sink.writableSegment(1);
				int bytesInflated = inflater.inflate(tail.data, tail.limit, (int) Math.min(byteCount, Segment.SIZE - tail.limit));
				if (bytesInflated > 0) {
					tail.limit += bytesInflated;
					sink.size += bytesInflated;
					return bytesInflated;
				}
				if (inflater.finished() || inflater.needsDictionary()) {
					releaseInflatedBytes();
					if (tail.pos == tail.limit) {
						sink.head = tail.pop();
						SegmentPool.recycle(tail);
					}
					return -1;
				}
				if (sourceExhausted) throw new EOFException("source exhausted prematurely");
			} catch (DataFormatException e) {
				throw new ProtocolException("corrupt deflated data: " + e.getMessage());
			}
		}
	}

	/**
	 * Gives the inflater more compressed bytes if it needs them; returns true if it needed them
	 * and the source had none left.
	 */
	public boolean readContinuation() throws EOFException, InterruptedIOException, ProtocolException {
		if (!inflater.needsInput()) return false;
		releaseInflatedBytes();
		if (inflater.getRemaining() != 0) throw new IllegalStateException("?");
		if (source.exhausted()) return true;
		Segment head = source.buffer().head;
		bufferBytesHeldByInflater = head.limit - head.pos;
		inflater.setInput(head.data, head.pos, bufferBytesHeldByInflater);
		return false;
	}

	/** Consumes from the source the bytes the inflater has used up. */
	private void releaseInflatedBytes() throws EOFException, InterruptedIOException, ProtocolException {
		if (bufferBytesHeldByInflater == 0) return;
		int toRelease = bufferBytesHeldByInflater - inflater.getRemaining();
		bufferBytesHeldByInflater -= toRelease;
		source.skip(toRelease);
	}

	@Override
	public Timeout timeout() {
		return source.timeout();
	}

	@Override
	public void close() throws IOException {
		if (closed) return;
		inflater.end();
		closed = true;
		source.close();
	}
}
