package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.nio.charset.Charset;

/**
 * A BufferSource over a Source: reads from the source into its own buffer one segment at a time
 * and serves the typed reads from that buffer.
 */
final class RealBufferedSource implements BufferSource {
	final Buffer2 buffer = new Buffer2();
	final Source source;
	boolean closed;

	RealBufferedSource(Source source) {
		if (source == null) throw new IllegalArgumentException("source == null");
		this.source = source;
	}

	@Override
	public Buffer2 buffer() {
		return buffer;
	}

	@Override
	public long read(Buffer2 sink, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		if (sink == null) throw new IllegalArgumentException("sink == null");
		if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
		if (closed) throw new IllegalStateException("closed");
		if (buffer.size == 0) {
			long read = source.read(buffer, Segment.SIZE);
			if (read == -1) return -1;
		}
		long toRead = Math.min(byteCount, buffer.size);
		return buffer.read(sink, toRead);
	}

	@Override
	public boolean exhausted() throws EOFException, InterruptedIOException, ProtocolException {
		if (closed) throw new IllegalStateException("closed");
		return buffer.exhausted() && source.read(buffer, Segment.SIZE) == -1;
	}

	@Override
	public void require(long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		if (!request(byteCount)) throw new EOFException();
	}

	@Override
	public boolean request(long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
		if (closed) throw new IllegalStateException("closed");
		while (buffer.size < byteCount) {
			if (source.read(buffer, Segment.SIZE) == -1) return false;
		}
		return true;
	}

	@Override
	public byte readByte() throws EOFException, InterruptedIOException, ProtocolException {
		require(1);
		return buffer.readByte();
	}

	@Override
	public short readShort() throws EOFException, InterruptedIOException, ProtocolException {
		require(2);
		return buffer.readShort();
	}

	@Override
	public short readShortLe() throws EOFException, InterruptedIOException, ProtocolException {
		require(2);
		return buffer.readShortLe();
	}

	@Override
	public int readMedium() throws EOFException, InterruptedIOException, ProtocolException {
		require(3);
		return buffer.readMedium();
	}

	@Override
	public int readInt() throws EOFException, InterruptedIOException, ProtocolException {
		require(4);
		return buffer.readInt();
	}

	@Override
	public int readIntLe() throws EOFException, InterruptedIOException, ProtocolException {
		require(4);
		return buffer.readIntLe();
	}

	@Override
	public long readLong() throws EOFException, InterruptedIOException, ProtocolException {
		require(8);
		return buffer.readLong();
	}

	@Override
	public long readLongLe() throws EOFException, InterruptedIOException, ProtocolException {
		require(8);
		return buffer.readLongLe();
	}

	@Override
	public long completeSegmentByteCount() {
		return buffer.completeSegmentByteCount();
	}

	@Override
	public long bytesAvailable() {
		return buffer.size;
	}

	@Override
	public ByteString readSegment() throws EOFException, InterruptedIOException, ProtocolException {
		buffer.writeAllFrom(source);
		return buffer.readSegment();
	}

	@Override
	public ByteString readByteString(long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		require(byteCount);
		return buffer.readByteString(byteCount);
	}

	@Override
	public byte[] readByteArrayAll() throws EOFException, InterruptedIOException, ProtocolException {
		buffer.writeAllFrom(source);
		return buffer.readByteArrayAll();
	}

	@Override
	public byte[] readByteArray(long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		require(byteCount);
		return buffer.readByteArray(byteCount);
	}

	@Override
	public int readInto(byte[] sink) throws EOFException, InterruptedIOException, ProtocolException {
		return readInto(sink, 0, sink.length);
	}

	@Override
	public int readInto(byte[] sink, int offset, int byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		Util.checkOffsetAndCount(sink.length, offset, byteCount);
		if (buffer.size == 0) {
			long read = source.read(buffer, Segment.SIZE);
			if (read == -1) return -1;
		}
		int toRead = (int) Math.min(byteCount, buffer.size);
		return buffer.readInto(sink, offset, toRead);
	}

	@Override
	public void readFully(byte[] sink) throws EOFException, InterruptedIOException, ProtocolException {
		try {
			require(sink.length);
		} catch (EOFException e) {
			// Hand over what there is before failing.
			int offset = 0;
			while (buffer.size > 0) {
				int read = buffer.readInto(sink, offset, (int) buffer.size);
				if (read == -1) throw new AssertionError();
				offset += read;
			}
			throw e;
		}
		buffer.readFully(sink);
	}

	@Override
	public void readFully(Buffer2 sink, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		try {
			require(byteCount);
		} catch (EOFException e) {
			sink.write(buffer, buffer.size);
			throw e;
		}
		buffer.readFully(sink, byteCount);
	}

	@Override
	public long readAll(Sink sink) throws EOFException, InterruptedIOException, ProtocolException {
		if (sink == null) throw new IllegalArgumentException("sink == null");
		long totalBytesWritten = 0;
		while (source.read(buffer, Segment.SIZE) != -1) {
			long emitByteCount = buffer.completeSegmentByteCount();
			if (emitByteCount > 0) {
				totalBytesWritten += emitByteCount;
				sink.write(buffer, emitByteCount);
			}
		}
		if (buffer.size > 0) {
			totalBytesWritten += buffer.size;
			sink.write(buffer, buffer.size);
		}
		return totalBytesWritten;
	}

	@Override
	public String readUtf8All() throws EOFException, InterruptedIOException, ProtocolException {
		buffer.writeAllFrom(source);
		return buffer.readUtf8All();
	}

	@Override
	public String readUtf8(long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		require(byteCount);
		return buffer.readUtf8(byteCount);
	}

	@Override
	public String readString(Charset charset) throws EOFException, InterruptedIOException, ProtocolException {
		if (charset == null) throw new IllegalArgumentException("charset == null");
		buffer.writeAllFrom(source);
		return buffer.readString(charset);
	}

	@Override
	public String readString(long byteCount, Charset charset) throws EOFException, InterruptedIOException, ProtocolException {
		require(byteCount);
		if (charset == null) throw new IllegalArgumentException("charset == null");
		return buffer.readString(byteCount, charset);
	}

	@Override
	public String readUtf8Line() throws EOFException, InterruptedIOException, ProtocolException {
		long newline = indexOf((byte) '\n');
		if (newline == -1) {
			return buffer.size != 0 ? readUtf8(buffer.size) : null;
		}
		return buffer.readUtf8Line(newline);
	}

	@Override
	public String describe() {
		return toString();
	}

	@Override
	public void skip(long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
		if (closed) throw new IllegalStateException("closed");
		while (byteCount > 0) {
			if (buffer.size == 0 && source.read(buffer, Segment.SIZE) == -1) {
				throw new EOFException();
			}
			long toSkip = Math.min(byteCount, buffer.size);
			buffer.skip(toSkip);
			byteCount -= toSkip;
		}
	}

	@Override
	public long indexOf(byte b) throws EOFException, InterruptedIOException, ProtocolException {
		return indexOf(b, 0);
	}

	@Override
	public long indexOf(byte b, long fromIndex) throws EOFException, InterruptedIOException, ProtocolException {
		if (closed) throw new IllegalStateException("closed");
		while (true) {
			long result = buffer.indexOf(b, fromIndex);
			if (result != -1) return result;
			long lastBufferSize = buffer.size;
			if (source.read(buffer, Segment.SIZE) == -1) return -1L;
			fromIndex = Math.max(fromIndex, lastBufferSize);
		}
	}

	@Override
	public long indexOf(ByteString bytes, long fromIndex) throws EOFException, InterruptedIOException, ProtocolException {
		if (closed) throw new IllegalStateException("closed");
		while (true) {
			long result = buffer.indexOf(bytes, fromIndex);
			if (result != -1) return result;
			long lastBufferSize = buffer.size;
			if (source.read(buffer, Segment.SIZE) == -1) return -1L;
			fromIndex = Math.max(fromIndex, lastBufferSize - bytes.size() + 1);
		}
	}

	@Override
	public long indexOf(ByteString bytes) throws EOFException, InterruptedIOException, ProtocolException {
		return indexOf(bytes, 0);
	}

	@Override
	public long indexOfElement(ByteString targetBytes, long fromIndex) throws EOFException, InterruptedIOException, ProtocolException {
		if (closed) throw new IllegalStateException("closed");
		while (true) {
			long result = buffer.indexOfElement(targetBytes, fromIndex);
			if (result != -1) return result;
			long lastBufferSize = buffer.size;
			if (source.read(buffer, Segment.SIZE) == -1) return -1L;
			fromIndex = Math.max(fromIndex, lastBufferSize);
		}
	}

	@Override
	public long indexOfElement(ByteString targetBytes) throws EOFException, InterruptedIOException, ProtocolException {
		return indexOfElement(targetBytes, 0);
	}

	@Override
	public InputStream inputStream() {
		return new InputStream() {
			@Override
			public int read() throws IOException {
				if (closed) throw new IOException("closed");
				if (buffer.size == 0) {
					long count = source.read(buffer, Segment.SIZE);
					if (count == -1) return -1;
				}
				return buffer.readByte() & 0xff;
			}

			@Override
			public int read(byte[] data, int offset, int byteCount) throws IOException {
				if (closed) throw new IOException("closed");
				Util.checkOffsetAndCount(data.length, offset, byteCount);
				if (buffer.size == 0) {
					long count = source.read(buffer, Segment.SIZE);
					if (count == -1) return -1;
				}
				return buffer.readInto(data, offset, byteCount);
			}

			@Override
			public int available() throws IOException {
				if (closed) throw new IOException("closed");
				return (int) Math.min(buffer.size, Integer.MAX_VALUE);
			}

			@Override
			public void close() throws IOException {
				RealBufferedSource.this.close();
			}

			@Override
			public String toString() {
				return RealBufferedSource.this + ".inputStream()";
			}
		};
	}

	@Override
	public void close() throws IOException {
		if (closed) return;
		closed = true;
		source.close();
		buffer.clear();
	}

	@Override
	public Timeout timeout() {
		return source.timeout();
	}

	@Override
	public String toString() {
		return "buffer(" + source + ")";
	}
}
