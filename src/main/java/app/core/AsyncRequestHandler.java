/*
 * Runs event handling off the caller's thread: enqueue wraps each event in a RetryRunnable that
 * receives this handler and submits it to a cached pool, and close ends that pool with
 * shutdownNow.
 */
package app.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Handler that runs each enqueued event on a cached thread pool.
 */
public abstract class AsyncRequestHandler extends ResponseDispatcher {

    static final String TAG;

    static {
        TAG = AsyncRequestHandler.class.getSimpleName();
    }

    private final ThreadPoolExecutor executor;
    final ResultHandler callback;
    final int maxRetries;

    protected abstract String getLabel();

    protected abstract int getPriority();

    protected abstract boolean canHandle(Event message);

    public AsyncRequestHandler(int maxRetries, ResultHandler callback) {
        this.maxRetries = maxRetries;
        this.callback = callback;
        // A cached pool starts a new thread whenever none is idle, so the number of events handled
        // at once is not capped.
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    }

    @Override
    public final void close() {
        executor.shutdownNow();
    }

    @Override
    public final boolean enqueue(Event event) {
        executor.submit(new RetryRunnable(this, event));
        // Returns true for every accepted submission; once close has run, submit throws
        // RejectedExecutionException instead of returning.
        return true;
    }
}
