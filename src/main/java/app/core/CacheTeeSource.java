/*
 * Wraps a response body source so that each chunk read from the delegate is also copied into a
 * cache sink. At end of stream the cache sink is closed, while a read failure or an early close
 * calls canceller.flush() instead. The closed flag is shared by read and close so that this
 * finishing step happens at most once.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

class CacheTeeSource implements Source {
    boolean closed;
    final Loadable canceller;
    final ByteSink cacheBody;
    final BufferSource delegate;
    final Exchange exchange;

    CacheTeeSource(Exchange exchange, BufferSource delegate, Loadable canceller, ByteSink cacheBody) {
        this.exchange = exchange;
        this.delegate = delegate;
        this.canceller = canceller;
        this.cacheBody = cacheBody;
    }

    @Override
    public long read(Buffer2 sink, long byteCount) throws EOFException, InterruptedIOException, ProtocolException {
        long bytesRead;
        try {
            bytesRead = this.delegate.read(sink, byteCount);
        } catch (IOException e) {
            if (!this.closed) {
                this.closed = true;
                this.canceller.flush();
            }
            throw e;
        }
        if (bytesRead == -1) {
            if (!this.closed) {
                this.closed = true;
                this.cacheBody.close();
            }
            return -1;
        }
        // The delegate appended bytesRead bytes at the tail of sink, so copying from sink.size() -
        // bytesRead takes only the new bytes; e.g. size 120 after a 20-byte read copies offsets
        // 100 to 119.
        sink.copyTo(this.cacheBody.buffer(), sink.size() - bytesRead, bytesRead);
        this.cacheBody.emitCompleteSegments();
        return bytesRead;
    }

    @Override
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public void close() throws IOException {
        // Util.discard gets 100 ms to drain the rest of the body. If it returns false,
        // canceller.flush() runs instead of the cache sink being closed. The delegate is closed in
        // every case.
        if (!this.closed && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
            this.closed = true;
            this.canceller.flush();
        }
        this.delegate.close();
    }
}
