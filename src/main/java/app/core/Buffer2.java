package app.core;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A growable byte queue kept in a circular list of segments. Bytes written at the tail are read
 * from the head; moving bytes between buffers moves whole segments instead of copying them.
 */
public final class Buffer2 implements BufferSource, ByteSink, Cloneable {
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final byte[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	Segment head;
	long size;

	public Buffer2() {
	}

	/** Returns the number of bytes held. */
	public long size() {
		return size;
	}

	@Override
	public Buffer2 buffer() {
		return this;
	}

	@Override
	public OutputStream outputStream() {
		return new DelegatingOutputStream(this);
	}

	@Override
	public InputStream inputStream() {
		return new SourceInputStream(this);
	}

	@Override
	public Buffer2 emitCompleteSegments() {
		return this;
	}

	@Override
	public Buffer2 flush2() {
		return this;
	}

	@Override
	public boolean exhausted() {
		return size == 0;
	}

	@Override
	public void require(long byteCount) throws EOFException {
		if (size < byteCount) throw new EOFException();
	}

	@Override
	public boolean request(long byteCount) {
		return size >= byteCount;
	}

	/** Bytes in segments that are full, which a buffered sink can pass on without waiting. */
	@Override
	public long completeSegmentByteCount() {
		long result = size;
		if (result == 0) return 0;
		Segment tail = head.prev;
		if (tail.limit < Segment.SIZE && tail.owner) {
			result -= tail.limit - tail.pos;
		}
		return result;
	}

	@Override
	public long bytesAvailable() {
		return size;
	}

	/** Copies byteCount bytes from offset on into out; this buffer is unchanged. */
	public Buffer2 copyTo(Buffer2 out, long offset, long byteCount) {
		if (out == null) throw new IllegalArgumentException("out == null");
		Util.checkOffsetAndCount(size, offset, byteCount);
		if (byteCount == 0) return this;
		out.size += byteCount;
		Segment s = head;
		for (; offset >= (s.limit - s.pos); s = s.next) {
			offset -= (s.limit - s.pos);
		}
		for (; byteCount > 0; s = s.next) {
			Segment copy = new Segment(s);
			copy.pos += offset;
			copy.limit = (int) Math.min(copy.pos + byteCount, copy.limit);
			if (out.head == null) {
				out.head = copy.next = copy.prev = copy;
			} else {
				out.head.prev.push(copy);
			}
			byteCount -= copy.limit - copy.pos;
			offset = 0;
		}
		return this;
	}

	/** Returns a buffer holding the same bytes; segments are shared, not copied. */
	public Buffer2 copy() {
		Buffer2 result = new Buffer2();
		if (size == 0) return result;
		copyTo(result, 0, size);
		return result;
	}

	@Override
	public Buffer2 clone() {
		return copy();
	}

	public byte getByte(long pos) {
		Util.checkOffsetAndCount(size, pos, 1);
		for (Segment s = head; true; s = s.next) {
			int segmentByteCount = s.limit - s.pos;
			if (pos < segmentByteCount) return s.data[s.pos + (int) pos];
			pos -= segmentByteCount;
		}
	}

	@Override
	public byte readByte() {
		if (size == 0) throw new IllegalStateException("size == 0");
		Segment segment = head;
		int pos = segment.pos;
		byte b = segment.data[pos++];
		size -= 1;
		if (pos == segment.limit) {
			head = segment.pop();
			SegmentPool.recycle(segment);
		} else {
			segment.pos = pos;
		}
		return b;
	}

	@Override
	public short readShort() {
		if (size < 2) throw new IllegalStateException("size < 2: " + size);
		return (short) (((readByte() & 0xff) << 8) | (readByte() & 0xff));
	}

	@Override
	public int readMedium() {
		if (size < 3) throw new IllegalStateException("size < 3: " + size);
		return ((readByte() & 0xff) << 16) | ((readByte() & 0xff) << 8) | (readByte() & 0xff);
	}

	@Override
	public int readInt() {
		if (size < 4) throw new IllegalStateException("size < 4: " + size);
		return ((readByte() & 0xff) << 24) | ((readByte() & 0xff) << 16) | ((readByte() & 0xff) << 8) | (readByte() & 0xff);
	}

	@Override
	public long readLong() {
		if (size < 8) throw new IllegalStateException("size < 8: " + size);
		return ((readInt() & 0xffffffffL) << 32) | (readInt() & 0xffffffffL);
	}

	@Override
	public short readShortLe() {
		return Short.reverseBytes(readShort());
	}

	@Override
	public int readIntLe() {
		return Integer.reverseBytes(readInt());
	}

	@Override
	public long readLongLe() {
		return Long.reverseBytes(readLong());
	}

	@Override
	public ByteString readSegment() {
		return new ByteString(readByteArrayAll());
	}

	/** Reads byteCount bytes as a byte string. */
	@Override
	public ByteString readByteString(long byteCount) throws EOFException {
		return new ByteString(readByteArray(byteCount));
	}

	@Override
	public void readFully(Buffer2 sink, long byteCount) throws EOFException {
		if (size < byteCount) {
			sink.write(this, size);
			throw new EOFException();
		}
		sink.write(this, byteCount);
	}

	@Override
	public long readAll(Sink sink) throws EOFException, java.io.InterruptedIOException, java.net.ProtocolException {
		long byteCount = size;
		if (byteCount > 0) sink.write(this, byteCount);
		return byteCount;
	}

	@Override
	public String readUtf8All() {
		return readString(UTF_8);
	}

	@Override
	public String readUtf8(long byteCount) throws EOFException {
		return readString(byteCount, UTF_8);
	}

	@Override
	public String readString(Charset charset) {
		try {
			return readString(size, charset);
		} catch (EOFException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String readString(long byteCount, Charset charset) throws EOFException {
		if (charset == null) throw new IllegalArgumentException("charset == null");
		return new String(readByteArray(byteCount), charset);
	}

	/** Reads one line without its \n or \r\n, or the rest when no \n follows; null if empty. */
	@Override
	public String readUtf8Line() throws EOFException {
		long newline = indexOf((byte) '\n');
		if (newline == -1) return size != 0 ? readUtf8(size) : null;
		return readUtf8Line(newline);
	}

	String readUtf8Line(long newline) throws EOFException {
		if (newline > 0 && getByte(newline - 1) == '\r') {
			String result = readUtf8(newline - 1);
			skip(2);
			return result;
		}
		String result = readUtf8(newline);
		skip(1);
		return result;
	}

	@Override
	public String describe() {
		return toString();
	}

	@Override
	public byte[] readByteArrayAll() {
		try {
			return readByteArray(size);
		} catch (EOFException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public byte[] readByteArray(long byteCount) throws EOFException {
		Util.checkOffsetAndCount(size, 0, byteCount);
		if (byteCount > Integer.MAX_VALUE) throw new IllegalArgumentException("byteCount > Integer.MAX_VALUE: " + byteCount);
		byte[] result = new byte[(int) byteCount];
		readFully(result);
		return result;
	}

	@Override
	public int readInto(byte[] sink) {
		return readInto(sink, 0, sink.length);
	}

	@Override
	public void readFully(byte[] sink) throws EOFException {
		int offset = 0;
		while (offset < sink.length) {
			int read = readInto(sink, offset, sink.length - offset);
			if (read == -1) throw new EOFException();
			offset += read;
		}
	}

	@Override
	public int readInto(byte[] sink, int offset, int byteCount) {
		Util.checkOffsetAndCount(sink.length, offset, byteCount);
		Segment s = head;
		if (s == null) return -1;
		int toCopy = Math.min(byteCount, s.limit - s.pos);
		System.arraycopy(s.data, s.pos, sink, offset, toCopy);
		s.pos += toCopy;
		size -= toCopy;
		if (s.pos == s.limit) {
			head = s.pop();
			SegmentPool.recycle(s);
		}
		return toCopy;
	}

	/** Drops every byte. */
	public void clear() {
		try {
			skip(size);
		} catch (EOFException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public void skip(long byteCount) throws EOFException {
		while (byteCount > 0) {
			if (head == null) throw new EOFException();
			int toSkip = (int) Math.min(byteCount, head.limit - head.pos);
			size -= toSkip;
			byteCount -= toSkip;
			head.pos += toSkip;
			if (head.pos == head.limit) {
				Segment toRecycle = head;
				head = toRecycle.pop();
				SegmentPool.recycle(toRecycle);
			}
		}
	}

	@Override
	public Buffer2 writeFromSource(ByteString byteString) {
		if (byteString == null) throw new IllegalArgumentException("byteString == null");
		byteString.write(this);
		return this;
	}

	@Override
	public Buffer2 writeUtf8(String string) {
		return writeUtf8Range(string, 0, string.length());
	}

	/** Writes chars beginIndex..endIndex as UTF-8; a lone surrogate becomes '?'. */
	@Override
	public Buffer2 writeUtf8Range(String string, int beginIndex, int endIndex) {
		if (string == null) throw new IllegalArgumentException("string == null");
		if (beginIndex < 0) throw new IllegalArgumentException("beginIndex < 0: " + beginIndex);
		if (endIndex < beginIndex) throw new IllegalArgumentException("endIndex < beginIndex: " + endIndex + " < " + beginIndex);
		if (endIndex > string.length()) throw new IllegalArgumentException("endIndex > string.length: " + endIndex + " > " + string.length());
		for (int i = beginIndex; i < endIndex;) {
			int c = string.charAt(i);
			if (c < 0x80) {
				writeByte(c);
				i++;
			} else if (c < 0x800) {
				writeByte(c >> 6 | 0xc0);
				writeByte(c & 0x3f | 0x80);
				i++;
			} else if (c < 0xd800 || c > 0xdfff) {
				writeByte(c >> 12 | 0xe0);
				writeByte(c >> 6 & 0x3f | 0x80);
				writeByte(c & 0x3f | 0x80);
				i++;
			} else {
				int low = i + 1 < endIndex ? string.charAt(i + 1) : 0;
				if (c > 0xdbff || low < 0xdc00 || low > 0xdfff) {
					writeByte('?');
					i++;
				} else {
					writeUtf8CodePoint(0x010000 + (((c & ~0xd800) << 10) | (low & ~0xdc00)));
					i += 2;
				}
			}
		}
		return this;
	}

	public Buffer2 writeUtf8CodePoint(int codePoint) {
		if (codePoint < 0x80) {
			writeByte(codePoint);
		} else if (codePoint < 0x800) {
			writeByte(codePoint >> 6 | 0xc0);
			writeByte(codePoint & 0x3f | 0x80);
		} else if (codePoint < 0x10000) {
			if (codePoint >= 0xd800 && codePoint <= 0xdfff) {
				throw new IllegalArgumentException("Unexpected code point: " + Integer.toHexString(codePoint));
			}
			writeByte(codePoint >> 12 | 0xe0);
			writeByte(codePoint >> 6 & 0x3f | 0x80);
			writeByte(codePoint & 0x3f | 0x80);
		} else if (codePoint <= 0x10ffff) {
			writeByte(codePoint >> 18 | 0xf0);
			writeByte(codePoint >> 12 & 0x3f | 0x80);
			writeByte(codePoint >> 6 & 0x3f | 0x80);
			writeByte(codePoint & 0x3f | 0x80);
		} else {
			throw new IllegalArgumentException("Unexpected code point: " + Integer.toHexString(codePoint));
		}
		return this;
	}

	@Override
	public Buffer2 writeString(String string, Charset charset) {
		return writeStringRange(string, 0, string.length(), charset);
	}

	@Override
	public Buffer2 writeStringRange(String string, int beginIndex, int endIndex, Charset charset) {
		if (string == null) throw new IllegalArgumentException("string == null");
		if (charset == null) throw new IllegalArgumentException("charset == null");
		if (charset.equals(UTF_8)) return writeUtf8Range(string, beginIndex, endIndex);
		byte[] data = string.substring(beginIndex, endIndex).getBytes(charset);
		return writeBytesRange(data, 0, data.length);
	}

	@Override
	public Buffer2 writeBytes(byte[] source) {
		if (source == null) throw new IllegalArgumentException("source == null");
		return writeBytesRange(source, 0, source.length);
	}

	@Override
	public Buffer2 writeBytesRange(byte[] source, int offset, int byteCount) {
		if (source == null) throw new IllegalArgumentException("source == null");
		Util.checkOffsetAndCount(source.length, offset, byteCount);
		int limit = offset + byteCount;
		while (offset < limit) {
			Segment tail = writableSegment(1);
			int toCopy = Math.min(limit - offset, Segment.SIZE - tail.limit);
			System.arraycopy(source, offset, tail.data, tail.limit, toCopy);
			offset += toCopy;
			tail.limit += toCopy;
		}
		size += byteCount;
		return this;
	}

	@Override
	public long writeAllFrom(Source source) throws EOFException, java.io.InterruptedIOException, java.net.ProtocolException {
		if (source == null) throw new IllegalArgumentException("source == null");
		long totalBytesRead = 0;
		for (long readCount; (readCount = source.read(this, Segment.SIZE)) != -1;) {
			totalBytesRead += readCount;
		}
		return totalBytesRead;
	}

	@Override
	public Buffer2 writeFrom(Source source, long byteCount) throws EOFException, java.io.InterruptedIOException, java.net.ProtocolException {
		while (byteCount > 0) {
			long read = source.read(this, byteCount);
			if (read == -1) throw new EOFException();
			byteCount -= read;
		}
		return this;
	}

	@Override
	public Buffer2 writeByte(int b) {
		Segment tail = writableSegment(1);
		tail.data[tail.limit++] = (byte) b;
		size += 1;
		return this;
	}

	@Override
	public Buffer2 writeShort(int s) {
		writeByte(s >>> 8);
		return writeByte(s);
	}

	@Override
	public Buffer2 writeShortLe(int s) {
		return writeShort(Short.reverseBytes((short) s));
	}

	@Override
	public Buffer2 writeMedium(int m) {
		writeByte(m >>> 16);
		writeByte(m >>> 8);
		return writeByte(m);
	}

	@Override
	public Buffer2 writeIntBe(int i) {
		writeShort(i >>> 16);
		return writeShort(i);
	}

	@Override
	public Buffer2 writeIntLe(int i) {
		return writeIntBe(Integer.reverseBytes(i));
	}

	@Override
	public Buffer2 writeLong(long v) {
		writeIntBe((int) (v >>> 32));
		return writeIntBe((int) v);
	}

	@Override
	public Buffer2 writeLongLe(long v) {
		return writeLong(Long.reverseBytes(v));
	}

	@Override
	public Buffer2 writeDecimalLong(long v) {
		return writeUtf8(Long.toString(v));
	}

	@Override
	public Buffer2 writeHexLong(long v) {
		if (v == 0) return writeByte('0');
		int width = (64 - Long.numberOfLeadingZeros(v) + 3) / 4;
		for (int i = width - 1; i >= 0; i--) {
			writeByte(DIGITS[(int) ((v >>> (i * 4)) & 0xf)]);
		}
		return this;
	}

	/** Returns a tail segment with room for minimumCapacity bytes, appending one if needed. */
	Segment writableSegment(int minimumCapacity) {
		if (minimumCapacity < 1 || minimumCapacity > Segment.SIZE) throw new IllegalArgumentException();
		if (head == null) {
			head = SegmentPool.take();
			return head.next = head.prev = head;
		}
		Segment tail = head.prev;
		if (tail.limit + minimumCapacity > Segment.SIZE || !tail.owner) {
			tail = tail.push(SegmentPool.take());
		}
		return tail;
	}

	/** Moves byteCount bytes from the head of source to the tail of this buffer. */
	@Override
	public void write(Buffer2 source, long byteCount) {
		if (source == null) throw new IllegalArgumentException("source == null");
		if (source == this) throw new IllegalArgumentException("source == this");
		Util.checkOffsetAndCount(source.size, 0, byteCount);
		while (byteCount > 0) {
			if (byteCount < (source.head.limit - source.head.pos)) {
				Segment tail = head != null ? head.prev : null;
				if (tail != null && tail.owner
						&& (byteCount + tail.limit - (tail.shared ? 0 : tail.pos) <= Segment.SIZE)) {
					source.head.writeTo(tail, (int) byteCount);
					source.size -= byteCount;
					size += byteCount;
					return;
				}
				source.head = source.head.split((int) byteCount);
			}
			Segment segmentToMove = source.head;
			long movedByteCount = segmentToMove.limit - segmentToMove.pos;
			source.head = segmentToMove.pop();
			if (head == null) {
				head = segmentToMove;
				head.next = head.prev = head;
			} else {
				Segment tail = head.prev.push(segmentToMove);
				tail.compact();
			}
			source.size -= movedByteCount;
			size += movedByteCount;
			byteCount -= movedByteCount;
		}
	}

	@Override
	public long read(Buffer2 sink, long byteCount) {
		if (sink == null) throw new IllegalArgumentException("sink == null");
		if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
		if (size == 0) return -1L;
		if (byteCount > size) byteCount = size;
		sink.write(this, byteCount);
		return byteCount;
	}

	@Override
	public long indexOf(byte b) {
		return indexOf(b, 0);
	}

	@Override
	public long indexOf(byte b, long fromIndex) {
		if (fromIndex < 0) throw new IllegalArgumentException("fromIndex < 0");
		long offset = 0;
		for (Segment s = head; s != null && offset < size; s = s.next) {
			int segmentByteCount = s.limit - s.pos;
			if (fromIndex < offset + segmentByteCount) {
				for (int pos = (int) (s.pos + Math.max(0, fromIndex - offset)); pos < s.limit; pos++) {
					if (s.data[pos] == b) return offset + pos - s.pos;
				}
			}
			offset += segmentByteCount;
			if (s.next == head) break;
		}
		return -1L;
	}

	/** Returns the index of the first occurrence of bytes at or after fromIndex, or -1. */
	@Override
	public long indexOf(ByteString bytes, long fromIndex) {
		if (bytes.size() == 0) throw new IllegalArgumentException("bytes is empty");
		byte first = bytes.getByte(0);
		while (true) {
			fromIndex = indexOf(first, fromIndex);
			if (fromIndex == -1) return -1;
			if (rangeEquals(fromIndex, bytes)) return fromIndex;
			fromIndex++;
		}
	}

	@Override
	public long indexOf(ByteString bytes) {
		return indexOf(bytes, 0);
	}

	/** Returns the index of the first byte at or after fromIndex that is in targetBytes, or -1. */
	@Override
	public long indexOfElement(ByteString targetBytes, long fromIndex) {
		for (long i = Math.max(fromIndex, 0); i < size; i++) {
			byte b = getByte(i);
			for (int t = 0; t < targetBytes.size(); t++) {
				if (targetBytes.getByte(t) == b) return i;
			}
		}
		return -1;
	}

	@Override
	public long indexOfElement(ByteString targetBytes) {
		return indexOfElement(targetBytes, 0);
	}

	boolean rangeEquals(long offset, ByteString bytes) {
		if (size - offset < bytes.size()) return false;
		for (int i = 0; i < bytes.size(); i++) {
			if (getByte(offset + i) != bytes.getByte(i)) return false;
		}
		return true;
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}

	@Override
	public Timeout timeout() {
		return Timeout.NONE;
	}

	/** Returns an immutable copy of the bytes held, sharing their segments. */
	public ByteString snapshot() {
		if (size > Integer.MAX_VALUE) throw new IllegalArgumentException("size > Integer.MAX_VALUE: " + size);
		return size == 0 ? ByteString.EMPTY : new SegmentedByteString(this, (int) size);
	}

	@Override
	public String toString() {
		if (size == 0) return "Buffer2[size=0]";
		if (size <= 16) return String.format("Buffer2[size=%s data=%s]", size, copy().readSegment().hex());
		return String.format("Buffer2[size=%s md5=%s]", size, snapshot().md5().hex());
	}
}
