/*
 * Drains a Buffer2 into a wrapped OutputStream one segment at a time, checking a Timeout before
 * each chunk and handing each emptied Segment to SegmentPool. The Timeout and stream are fixed at
 * construction and shared by every call; flush and close pass straight through to the stream.
 * write, flush and close funnel any Throwable through rethrow, so checked exceptions from the
 * stream escape undeclared rather than wrapped.
 */
package app.core;

import java.io.InterruptedIOException;
import java.io.OutputStream;

final class OutputStreamSink implements Sink {
    private static final byte[] decodeData;
    private static final int seed;
    final OutputStream out;
    final Timeout timeout;

    OutputStreamSink(final Timeout timeout, final OutputStream out) {
        this.timeout = timeout;
        this.out = out;
    }

    @Override
    public void write(final Buffer2 source, long byteCount) throws InterruptedIOException {
        try {
            Util.checkOffsetAndCount(source.size, 0L, byteCount);
            while (byteCount > 0L) {
                this.timeout.throwIfReached();
                final Segment head = source.head;
                // The min is bounded by the int span head.limit - head.pos, so the cast cannot
                // truncate; with byteCount 10 and a head holding 4 bytes, this pass writes 4 and
                // the loop continues with source.head for the remaining 6.
                final int toCopy = (int)Math.min(byteCount, head.limit - head.pos);
                this.out.write(head.data, head.pos, toCopy);
                final Segment segment = head;
                // Position and buffer size move only after out.write returns, so if the stream
                // throws, the unwritten bytes stay counted in source.
                segment.pos += toCopy;
                byteCount -= toCopy;
                final Buffer2 buffer2 = source;
                buffer2.size -= toCopy;
                if (head.pos != head.limit) {
                    continue;
                }
                // The head is replaced by what pop returns before recycle runs, so the old segment
                // reaches the pool only after source has moved off it.
                source.head = head.pop();
                SegmentPool.recycle(head);
            }
        }
        catch (Throwable t) {
            // The original throwable is rethrown unchanged, whether it came from the timeout
            // check, the stream or the argument check.
            throw rethrow(t);
        }
    }

    @Override
    public void flush() {
        try {
            this.out.flush();
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void close() {
        try {
            this.out.close();
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public String toString() {
        return decodeString(0, 0, 0).intern() + this.out + decodeString(0, 1, 1).intern();
    }

    // Decodes a string from the encoded byte table.
    private static String decodeString(int offsetSeed, int lengthSeed, int valueSeed) {
        final byte[] buffer = OutputStreamSink.decodeData;
        int value = 115 - valueSeed * 74;
        // Length drops by 4 per unit of lengthSeed, so the two calls in toString produce 5 and 1
        // bytes; each byte after the first adds the next table entry and subtracts 31.
        final int length = 5 - lengthSeed * 4;
        int index = 0;
        int key = 3 - offsetSeed * 4;
        byte[] decoded = new byte[length];
        final int last = length - 1;
        if (buffer == null) {
            value = key + last - 31;
        }
        while (true) {
            decoded[index] = (byte)value;
            if (index == last) {
                // new String(bytes, 0) uses each byte as the low half of a char with a zero high
                // byte, so no charset is involved.
                return new String(decoded, 0);
            }
            key++;
            final byte encoded = buffer[key];
            index++;
            value = value + encoded - 31;
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, so the unchecked cast lets a
        // checked exception through; the method never returns, and its return type only lets
        // callers write throw rethrow(t).
        throw (T) thrown;
    }
    
    static {
        decodeData = new byte[] { 16, -60, -111, -54, 21, 36, 28, -36 };
        seed = 177;
    }
}
