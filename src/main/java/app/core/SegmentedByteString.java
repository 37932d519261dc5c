/*
 * Presents bytes spread over several segment arrays of a Buffer2 as one ByteString without copying
 * them up front. The constructor shares each segment's data array and records, in directory, each
 * segment's cumulative end offset and start position. getByte, rangeEquals, hashCode and the write
 * methods use directory to map a logical position to an array and an index. Text, digest and
 * substring operations instead flatten everything through toByteString first.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * An immutable byte string composed of segmented byte arrays.
 */
final class SegmentedByteString extends ByteString {
	private static final byte[] ENCODED_BYTES = {79, 1, -102, -10, -69, 62, -3, 4, -4, 11, -84, 29, 0, -29, 83, -69, 66, -1, 4, 6, -1, -84, 29, 0, -29, 78, 7, -9, 0};
	private static int key = 219;	
	
	final transient byte[][] segments;

	/**
	 * The first {@code segments.length} entries hold the cumulative byte count
	 * up to the end of each segment; the following entries hold the start
	 * position of each segment within its array.
	 */
	final transient int[] directory;

	/**
	 * Takes the first byteCount bytes of buffer in two passes: the first counts the segments
	 * needed so the arrays can be sized exactly, the second fills them.
	 */
	SegmentedByteString(Buffer2 buffer, int byteCount) {
		super(null);
		Util.checkOffsetAndCount(buffer.size, 0, byteCount);

		// Walk through the buffer to count how many segments we'll need.
		int offset = 0;
		int segmentCount = 0;
		for (Segment s = buffer.head; offset < byteCount; s = s.next) {
			// An empty segment met before byteCount is reached fails with an AssertionError.
			if (s.limit == s.pos) {
				throw new AssertionError(decodeString(ENCODED_BYTES[17], ENCODED_BYTES[12], ENCODED_BYTES[1]).intern());
			}
			offset += (s.limit - s.pos);
			segmentCount++;
		}

		// Walk through the buffer again to assign segments and build the
		// directory.
		this.segments = new byte[segmentCount][];
		this.directory = new int[segmentCount * 2];
		offset = 0;
		int segmentIndex = 0;
		for (Segment s = buffer.head; offset < byteCount; s = s.next) {
			segments[segmentIndex] = s.data;
			// Clamped to byteCount so a final segment holding more bytes is only partly used; for
			// example, segments of 3 and 5 bytes with byteCount 6 give cumulative ends 3 and 6.
			offset = Math.min(offset + (s.limit - s.pos), byteCount);
			directory[segmentIndex] = offset;
			directory[segments.length + segmentIndex] = s.pos;
			// The source segment is flagged shared because its data array is now referenced by
			// this string as well.
			s.shared = true;
			segmentIndex++;
		}
	}

	@Override
	public String utf8() {
		// This and the following conversions first copy every segment into one flat ByteString, so
		// each call costs a full copy.
		return toByteString().utf8();
	}

	@Override
	public String base64() {
		return toByteString().base64();
	}

	@Override
	public String hex() {
		return toByteString().hex();
	}

	@Override
	public ByteString toAsciiLowercase() {
		return toByteString().toAsciiLowercase();
	}

	@Override
	public ByteString toAsciiUppercase() {
		return toByteString().toAsciiUppercase();
	}

	@Override
	public ByteString md5() {
		return toByteString().md5();
	}

	@Override
	public ByteString sha1() {
		return toByteString().sha1();
	}

    @Override
	public String base64Url() {
		return toByteString().base64Url();
	}

	@Override
	public ByteString substring(int beginIndex) {
		return toByteString().substring(beginIndex);
	}

	@Override
	public ByteString substring(int beginIndex, int endIndex) {
		return toByteString().substring(beginIndex, endIndex);
	}

	@Override
	public byte getByte(int pos) {
		// The last cumulative entry is the total size, so pos must lie in the range from 0 up to
		// size.
		Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
		int segment = segmentIndex(pos);
		int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
		int segmentPos = directory[segments.length + segment];
		return segments[segment][(pos - segmentOffset) + segmentPos];
	}

	private int segmentIndex(int pos) {
		// Searches the cumulative ends for pos + 1, so a position equal to a segment's end falls
		// in the next segment; with ends 3 and 8, pos 2 finds 3 at index 0, while pos 3 misses and
		// the complemented insertion point gives 1.
		int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
		return i >= 0 ? i : ~i;
	}

	@Override
	public int size() {
		return directory[segments.length - 1];
	}

	@Override
	public byte[] toByteArray() {
		byte[] result = new byte[directory[segments.length - 1]];
		int segmentOffset = 0;
		for (int s = 0, segmentsLength = segments.length; s < segmentsLength; s++) {
			int segmentPos = directory[segmentsLength + s];
			int nextSegmentOffset = directory[s];
			// Each segment contributes the gap between consecutive cumulative ends, read from its
			// recorded start position.
			System.arraycopy(segments[s], segmentPos, result, segmentOffset, nextSegmentOffset - segmentOffset);
			segmentOffset = nextSegmentOffset;
		}
		return result;
	}

	@Override
	public void write(OutputStream out) throws IOException {
		if (out == null)
			throw new IllegalArgumentException(decodeString(14, ENCODED_BYTES[1], ENCODED_BYTES[12]).intern());
		int segmentOffset = 0;
		for (int s = 0, segmentsLength = segments.length; s < segmentsLength; s++) {
			int segmentPos = directory[segmentsLength + s];
			int nextSegmentOffset = directory[s];
			out.write(segments[s], segmentPos, nextSegmentOffset - segmentOffset);
			segmentOffset = nextSegmentOffset;
		}
	}

	@Override
	void write(Buffer2 buffer) {
		int s = 0;
		int segmentOffset = 0;
		for (int segmentsLength = segments.length; s < segmentsLength; s++) {
			int segmentPos = directory[segmentsLength + s];
			int nextSegmentOffset = directory[s];
			// The new segment wraps the same array rather than a copy, covering the same byte
			// range.
			Segment segment = new Segment(segments[s], segmentPos, segmentPos + (nextSegmentOffset - segmentOffset));
			// An empty buffer gets a one-element circular list; otherwise the segment is pushed
			// after the current tail, head.prev.
			if (buffer.head == null) {
				buffer.head = segment.prev = segment.next = segment;
			} else {
				buffer.head.prev.push(segment);
			}
			segmentOffset = nextSegmentOffset;
		}
		// After the loop, segmentOffset equals the total byte count.
		buffer.size += segmentOffset;
	}

	@Override
	public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
		// A range running past this string's end is rejected up front; bounds on other are left to
		// other.rangeEquals.
		if (offset > size() - byteCount)
			return false;

		for (int s = segmentIndex(offset); byteCount > 0; s++) {
			int segmentOffset = s == 0 ? 0 : directory[s - 1];
			int segmentSize = directory[s] - segmentOffset;

			// A step never crosses a segment end; with ends 3 and 8, offset 2 and byteCount 4
			// compare 1 byte in segment 0, then 3 bytes from the start of segment 1.
			int stepSize = Math.min(byteCount, segmentSize - (offset - segmentOffset));
			int segmentPos = directory[segments.length + s];
			if (!other.rangeEquals(otherOffset, segments[s], (offset - segmentOffset) + segmentPos, stepSize)) {
				return false;
			}

			offset += stepSize;
			otherOffset += stepSize;
			byteCount -= stepSize;
		}

		return true;
	}

	@Override
	public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
		if (offset > size() - byteCount || otherOffset > other.length - byteCount) {
			return false;
		}

		for (int s = segmentIndex(offset); byteCount > 0; s++) {
			int segmentOffset = s == 0 ? 0 : directory[s - 1];
			int segmentSize = directory[s] - segmentOffset;

			int stepSize = Math.min(byteCount, segmentSize - (offset - segmentOffset));
			int segmentPos = directory[segments.length + s];
			if (!Util.arrayRangeEquals(segments[s], (offset - segmentOffset) + segmentPos, other, otherOffset,
					stepSize)) {
				return false;
			}

			offset += stepSize;
			otherOffset += stepSize;
			byteCount -= stepSize;
		}

		return true;
	}

	/** Returns this byte string encoded as a regular byte string. */
	private ByteString toByteString() {
		return new ByteString(toByteArray());
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (o instanceof ByteString) {
			ByteString that = (ByteString) o;
			// Compares sizes first, then content segment by segment against any ByteString, flat
			// or segmented.
			return that.size() == size() && rangeEquals(0, that, 0, size());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// hash caches the result and 0 means not yet computed, so content whose hash is 0 is
		// recomputed on every call.
		int result = hash;
		if (result != 0)
			return result;

		result = 1;
		int segmentOffset = 0;
		for (int s = 0, segmentsLength = segments.length; s < segmentsLength; s++) {
			byte[] segment = segments[s];
			int segmentPos = directory[segmentsLength + s];
			int nextSegmentOffset = directory[s];
			int segmentSize = nextSegmentOffset - segmentOffset;
			for (int i = segmentPos, limit = segmentPos + segmentSize; i < limit; i++) {
				// Same formula as Arrays.hashCode over the flat bytes, so the result matches
				// hashing toByteArray().
				result = 31 * result + segment[i];
			}
			segmentOffset = nextSegmentOffset;
		}

		hash = result;
		return result;
	}

	@Override
	public String toString() {
		return toByteString().toString();
	}

	/**
	 * Java serialization writes a flat ByteString in place of this object, since segments and
	 * directory are transient.
	 */
	private Object writeReplace() {
		return toByteString();
	}	
	
    private static String decodeString(int offset, int seed, int length) {
    	byte[] key = ENCODED_BYTES;
        int lIdx = offset + 4;
        int i = 115 - (seed * 4);
        int j = -1;
        byte[] characters = new byte[11 + length * 5];
        if (key == null) {
            i += characters.length - 1;
        }

        for (;;) {
            characters[++j] = (byte) i;
            lIdx++;
            if (j == characters.length - 1) {
                return new String(characters, 0);
            }
            i += key[lIdx];
        }
    }    
}
