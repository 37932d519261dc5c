package app.core;

/**
 * Runs one event of an AsyncRequestHandler on the handler's pool: canHandle (the handler's work on
 * the event) is tried once and then up to maxRetries more times while it fails; the event then goes
 * to the handler's callback either way.
 */
final class RetryRunnable implements Runnable {
    private final AsyncRequestHandler handler;
    private final Event event;

    RetryRunnable(AsyncRequestHandler handler, Event event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public void run() {
        int retries = 0;
        while (!handler.canHandle(event) && retries < handler.maxRetries) {
            retries++;
        }
        handler.callback.dispatch(event);
    }
}
