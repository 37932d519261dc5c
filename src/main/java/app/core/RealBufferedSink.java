package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.nio.charset.Charset;

/**
 * A ByteSink over a Sink: typed writes go to its own buffer, and full segments are passed on to
 * the sink as they fill up; flush passes on the rest.
 */
final class RealBufferedSink implements ByteSink {
	final Buffer2 buffer = new Buffer2();
	final Sink sink;
	boolean closed;

	RealBufferedSink(Sink sink) {
		if (sink == null) throw new IllegalArgumentException("sink == null");
		this.sink = sink;
	}

	@Override
	public Buffer2 buffer() {
		return buffer;
	}

	private void checkOpen() {
		if (closed) throw new IllegalStateException("closed");
	}

	@Override
	public void write(Buffer2 source, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.write(source, byteCount);
		emitCompleteSegments();
	}

	@Override
	public ByteSink writeFromSource(ByteString byteString) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeFromSource(byteString);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeUtf8(String string) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeUtf8(string);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeUtf8Range(String string, int beginIndex, int endIndex) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeUtf8Range(string, beginIndex, endIndex);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeString(String string, Charset charset) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeString(string, charset);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeStringRange(String string, int beginIndex, int endIndex, Charset charset) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeStringRange(string, beginIndex, endIndex, charset);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeBytes(byte[] source) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeBytes(source);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeBytesRange(byte[] source, int offset, int byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeBytesRange(source, offset, byteCount);
		return emitCompleteSegments();
	}

	@Override
	public long writeAllFrom(Source source) throws EOFException, InterruptedIOException, ProtocolException {
		if (source == null) throw new IllegalArgumentException("source == null");
		long totalBytesRead = 0;
		for (long readCount; (readCount = source.read(buffer, Segment.SIZE)) != -1;) {
			totalBytesRead += readCount;
			emitCompleteSegments();
		}
		return totalBytesRead;
	}

	@Override
	public ByteSink writeFrom(Source source, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		while (byteCount > 0) {
			long read = source.read(buffer, byteCount);
			if (read == -1) throw new EOFException();
			byteCount -= read;
			emitCompleteSegments();
		}
		return this;
	}

	@Override
	public ByteSink writeByte(int b) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeByte(b);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeShort(int s) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeShort(s);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeShortLe(int s) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeShortLe(s);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeMedium(int m) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeMedium(m);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeIntBe(int i) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeIntBe(i);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeIntLe(int i) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeIntLe(i);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeLong(long v) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeLong(v);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeLongLe(long v) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeLongLe(v);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeDecimalLong(long v) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeDecimalLong(v);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink writeHexLong(long v) throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		buffer.writeHexLong(v);
		return emitCompleteSegments();
	}

	@Override
	public ByteSink emitCompleteSegments() throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		long byteCount = buffer.completeSegmentByteCount();
		if (byteCount > 0) sink.write(buffer, byteCount);
		return this;
	}

	/** Passes every buffered byte on to the sink, without flushing the sink. */
	@Override
	public ByteSink flush2() throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		long byteCount = buffer.size();
		if (byteCount > 0) sink.write(buffer, byteCount);
		return this;
	}

	@Override
	public OutputStream outputStream() {
		return new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				if (closed) throw new IOException("closed");
				buffer.writeByte((byte) b);
				emitCompleteSegments();
			}

			@Override
			public void write(byte[] data, int offset, int byteCount) throws IOException {
				if (closed) throw new IOException("closed");
				buffer.writeBytesRange(data, offset, byteCount);
				emitCompleteSegments();
			}

			@Override
			public void flush() throws IOException {
				if (!closed) RealBufferedSink.this.flush();
			}

			@Override
			public void close() throws IOException {
				RealBufferedSink.this.close();
			}

			@Override
			public String toString() {
				return RealBufferedSink.this + ".outputStream()";
			}
		};
	}

	@Override
	public void flush() throws EOFException, InterruptedIOException, ProtocolException {
		checkOpen();
		if (buffer.size > 0) sink.write(buffer, buffer.size);
		sink.flush();
	}

	/** Writes what is buffered, then closes the sink; the first failure is thrown after both. */
	@Override
	public void close() throws EOFException, InterruptedIOException, ProtocolException {
		if (closed) return;
		Throwable thrown = null;
		try {
			if (buffer.size > 0) sink.write(buffer, buffer.size);
		} catch (Throwable e) {
			thrown = e;
		}
		try {
			sink.close();
		} catch (Throwable e) {
			if (thrown == null) thrown = e;
		}
		closed = true;
		if (thrown != null) throw Util.<RuntimeException>sneakyRethrow(thrown);
	}

	@Override
	public Timeout timeout() {
		return sink.timeout();
	}

	@Override
	public String toString() {
		return "buffer(" + sink + ")";
	}
}
