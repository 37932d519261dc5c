package app.core;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

import app.core.b;
import app.core.t;
import app.core.u1d2d;

class SingleCloseSource extends b {
    final u1d2d.StreamSource streamSource;
    final u1d2d stream;
    final CallRegistry.RealCallHolder listener;

    SingleCloseSource(u1d2d.StreamSource streamSource, t sink, u1d2d stream, CallRegistry.RealCallHolder listener) {
        super(sink);
        this.streamSource = streamSource;
        this.stream = stream;
        this.listener = listener;
    }

    /**
     * The flag test and set share the lock on streamSource.outer, so concurrent closes increment
     * closeCount exactly once. super.close and onClose run after the lock is released, and only
     * for that first close.
     */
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
        super.close();
        this.listener.onClose();
    }
}
