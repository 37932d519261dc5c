package app.core;

/**
 * Holds the result callback handed in by the caller.
 */
final class ListenerHolder {
    /**
     * Public and non-final, so the callback can be replaced after construction.
     */
    public ResultCallback callback;

	public ListenerHolder(final ReceiptContext eventDispatcher,
			final ResultCallback callback2) {
			this.callback = callback2;
    }
}
