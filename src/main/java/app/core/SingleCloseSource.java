/*
 * Wraps a sink so that its first close marks the owning stream source closed and increments the
 * outer object's close count under that object's lock. Later closes return early, so the delegate
 * close and the listener's onClose run at most once per source.
 */
package app.core;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

class SingleCloseSource extends ForwardingSink {
    final FramedStream.StreamSource streamSource;
    final FramedStream stream;
    final RealCall.RealCallHolder listener;

    SingleCloseSource(FramedStream.StreamSource streamSource, Sink sink, FramedStream stream, RealCall.RealCallHolder listener) {
        super(sink);
        this.streamSource = streamSource;
        this.stream = stream;
        this.listener = listener;
    }

    @Override
    public void close() throws EOFException, InterruptedIOException, ProtocolException {
        // Only the first close is counted and reported.
        synchronized (streamSource.outer) {
            if (streamSource.closed) {
                return;
            }
            streamSource.closed = true;
            streamSource.outer.closeCount++;
        }
        // Both calls run after the lock is released. If super.close throws, onClose is not
        // reached, but the source stays marked closed.
        super.close();
        this.listener.onClose();
    }
}
