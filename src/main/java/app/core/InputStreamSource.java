/*
 * Adapts a blocking InputStream to Source by copying bytes straight into the tail segment of a
 * Buffer2 and raising that segment's limit and the buffer's size. The Timeout given at
 * construction is consulted before each read and returned by timeout(). close is passed through to
 * the stream, and toString places the stream's own text between two decoded pieces.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

final class InputStreamSource
        implements Source {
    private static final byte[] encodedTable = {20, -101, 30, 13, -16, -26, -17, -5, -22, 41, -43, -15, -5, 14, -64, -26, -13, -26, 64, -48, 8, -36, -30, 6};private static int scrambleSeed = 244;
    final Timeout timeout;
    final InputStream input;

    InputStreamSource(Timeout timeout, InputStream input) {
        this.timeout = timeout;
        this.input = input;
    }

    @Override
    public long read(Buffer2 sink, long byteCount) throws InterruptedIOException {
        try {
            // A negative count fails with the count appended to a decoded message; a zero count
            // returns before the timeout check, so no segment is requested.
            if (byteCount < 0L) throw new IllegalArgumentException(decodeKey(1, 7, -encodedTable[6]).intern() + byteCount);
            if (byteCount == 0L) return 0L;
            this.timeout.throwIfReached();
            Segment tail = sink.writableSegment(1);
            // One call fills at most the room left below 2048 in the tail segment. For example,
            // byteCount 5000 with tail.limit 100 asks the stream for 1948 bytes, so callers loop
            // to get more; at end of stream -1 comes back with limit and size unchanged.
            int maxToCopy = (int) Math.min(byteCount, 2048 - tail.limit);
            int bytesRead = this.input.read(tail.data, tail.limit, maxToCopy);
            if (bytesRead == -1) return -1L;
            tail.limit += bytesRead;
            sink.size += bytesRead;
            return bytesRead;
        } catch (Throwable localThrowable) {
            // Any throwable, including an IOException from the stream, leaves unchanged through
            // rethrow even though only InterruptedIOException is declared.
            throw rethrow(localThrowable);
        }
    }

    @Override
    public void close() throws IOException {
        this.input.close();
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public String toString() {
        return decodeKey(0, 3, 0).intern() + this.input + decodeKey(1, 0, 74).intern();
    }

    // Rebuilds an obfuscated string from encodedTable.
    private static String decodeKey(int tableOffset, int lengthOffset, int valueOffset) {
        // Builds 1 + 2 * lengthOffset chars from 115 - valueOffset, subtracting each entry plus
        // 20, starting at index 6 * tableOffset + 4; for example, (0, 3, 0) reads entries 4 to 9.
        int decKey = 115 - valueOffset;
        int i = 0;
        int key = tableOffset * 6 + 4;
        byte[] decoded = new byte[1 + lengthOffset * 2];
        final byte[] encoded = encodedTable;

        int last = decoded.length - 1;

        if (null == encoded) {  // never true, the table is always set
            decKey = decKey + -key++ - 20;
        }

        while (true) {
            decoded[i] = (byte) decKey;

            if (i == last) {
                return new String(decoded, 0);
            }

            i++;
            int z = encoded[key];

            key++;
            decKey += -z - 20;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The unchecked cast lets inference choose an unchecked type for T, so the original
        // throwable is thrown as is; the RuntimeException return type only lets callers write
        // throw rethrow(...).
        throw ((T)t); }
}
