package app.core;

/**
 * A slice of a byte array held by a Buffer2. Segments of one buffer form a circular doubly linked
 * list; a shared segment's array may be read by other buffers or byte strings and is never written.
 */
final class Segment {
	/** Bytes per segment. */
	static final int SIZE = 2048;

	final byte[] data;
	/** Next byte to read. */
	int pos;
	/** First byte free for writing. */
	int limit;
	/** True if other segments or byte strings use the same array. */
	boolean shared;
	/** True if this segment owns the array and may append to it. */
	boolean owner;
	Segment next;
	Segment prev;

	Segment() {
		this.data = new byte[SIZE];
		this.owner = true;
		this.shared = false;
	}

	Segment(Segment shareFrom) {
		this(shareFrom.data, shareFrom.pos, shareFrom.limit);
		shareFrom.shared = true;
	}

	/** Wraps bytes pos..limit of data; the array is treated as shared. */
	Segment(byte[] data, int pos, int limit) {
		this.data = data;
		this.pos = pos;
		this.limit = limit;
		this.owner = false;
		this.shared = true;
	}

	/** Unlinks this segment and returns its successor, or null if the list is now empty. */
	Segment pop() {
		Segment result = next != this ? next : null;
		prev.next = next;
		next.prev = prev;
		next = null;
		prev = null;
		return result;
	}

	/** Links segment after this one and returns it. */
	Segment push(Segment segment) {
		segment.prev = this;
		segment.next = next;
		next.prev = segment;
		next = segment;
		return segment;
	}

	/** Splits off the first byteCount readable bytes into a new segment placed before this one. */
	Segment split(int byteCount) {
		if (byteCount <= 0 || byteCount > limit - pos) throw new IllegalArgumentException();
		Segment prefix = new Segment(this);
		prefix.limit = prefix.pos + byteCount;
		pos += byteCount;
		prev.push(prefix);
		return prefix;
	}

	/** Moves this segment's bytes into its predecessor when they fit, and recycles this one. */
	void compact() {
		if (prev == this) throw new IllegalStateException();
		if (!prev.owner) return;
		int byteCount = limit - pos;
		int available = SIZE - prev.limit + (prev.shared ? 0 : prev.pos);
		if (byteCount > available) return;
		writeTo(prev, byteCount);
		pop();
		SegmentPool.recycle(this);
	}

	/** Moves byteCount bytes from this segment to sink. */
	void writeTo(Segment sink, int byteCount) {
		if (!sink.owner) throw new IllegalArgumentException();
		if (sink.limit + byteCount > SIZE) {
			if (sink.shared) throw new IllegalArgumentException();
			if (sink.limit + byteCount - sink.pos > SIZE) throw new IllegalArgumentException();
			System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
			sink.limit -= sink.pos;
			sink.pos = 0;
		}
		System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
		sink.limit += byteCount;
		pos += byteCount;
	}
}
