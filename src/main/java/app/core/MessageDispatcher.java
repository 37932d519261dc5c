/*
 * Links a config and a session to request handling: getters expose their values, and resolveUrl
 * reads a session attribute by a key's title. Results go straight to a single RequestWorker, which
 * is set once through setListener. dispatch finishes an event and, unless it is cacheable, posts
 * it through a WeakMessageHandler, which hands it to the ReceiptContext queue. cancelPending and
 * handleResult dereference the worker, so setListener must come first.
 */
package app.core;

import android.os.Message;

/**
 * Implements ResultHandler; finished events are posted back through a weak message handler.
 */
public class MessageDispatcher implements ResultHandler {

    private final Config             config;

    private final Session            session;

    /**
     * queueRequest adds callbacks here, and WeakMessageHandler reads this field directly to
     * dispatch posted events.
     */
    final ReceiptContext             queue;

    /**
     * Encoded string table.
     */
	private static final byte[] encodedTable = {113, -118, 67, 115, 41, -40, -7, 14, -8, 4, 2, 2, 9, -8, -5, 59, 14, -14, 0, 4, 5,
            6, -4, 8, 46, -76, 41, -40, -7, 14, -8, 4, 2, 2, 9, -8, -5, 71, -56, 3, -14, 48, -40, 11, -11, 2, 7, -4, -5,
            2, 76, 0, -16};
	private static int x = 11;
    private final WeakMessageHandler handler;
    private RequestWorker            listener;
    private static final String      TAG = MessageDispatcher.class.getSimpleName();

    public MessageDispatcher(Config config, Session session, TextLabels callSequencer) {
        this.config = config;
        this.session = session;
        this.queue = new ReceiptContext();
        // Handler's no-argument constructor binds to the constructing thread's Looper, so the
        // dispatcher must be built on a thread that has one.
        this.handler = new WeakMessageHandler(this);
    }

    /**
     * Returns the session attribute stored for the title of the given key.
     */


	@Override
	public final String resolveUrl(RequestKey key) {
		(new StringBuilder(decodeString(encodedTable[39], encodedTable[18],
				encodedTable[18] | 77).intern()))
				.append(this.session)
				.append(decodeString(19, encodedTable[46], encodedTable[18]).intern())
				.append(this.session == null ? null : this.session.getAttributes());
		// Returns null when there is no session or no attribute map; otherwise returns whatever
		// the map holds for the key's title.
		if ((this.session != null) && (this.session.getAttributes() != null)) {
			String url = (String) this.session.getAttributes().get(
					key.getTitle());
			(new StringBuilder(decodeString(encodedTable[18], encodedTable[9], 82).intern()))
					.append(url);
			return url;
		} else {
			return null;
		}
	}

    /**
     * Shuts down the listener.
     */
    public final void cancelPending() {
        this.listener.shutdown();
    }

    /**
     * Registers a request listener.
     *
     * @param requester
     */
    public final void queueRequest(ResultCallback requester) {
        this.queue.addListener(requester);
    }

    /**
     * Registers a listener
     * @param l
     */
    public final void setListener(RequestWorker l) {
        // The worker can be set only once; a second call throws, even with the same worker.
        if (this.listener != null) {
            throw new IllegalStateException();
        }
        this.listener = l;
    }

    /**
     * Resolve the base URL for the service.
     */

    @Override
    public final String getBaseUrl() {
        return session.getKey();
    }

    /**
     * Returns the config.
     */
    @Override
    public final Config getFactory() {
        return this.config;
    }

    /**
     * Returns the session value.
     */
    @Override
    public final String getAgent() {
        return this.session.getValue();
    }

    /**
     * Finishes the event and posts it to the handler unless it is cacheable.
     */
    @Override
    public final void dispatch(Event message) {
        // завершить сообщение
        message.onFinished();

        SdkClient.getInstance().resetCollectTime();

        // Cacheable events stop after onFinished and never reach the queue.
        if (!message.isCacheable()) {
            final Message msg = new Message();
            // WeakMessageHandler acts only on this what code, and the event travels in obj.
            msg.what = WeakMessageHandler.REFRESH_SEQUENCER;
            msg.obj = message;

            handler.sendMessage(msg);
        }
    }

    public final void clearQueue() {
        this.queue.clearListeners();
    }

    public final void handleResult(Event result) {
        this.listener.enqueue(result);
    }

	/**
	 * Yields len plus 10 characters, starting at wrt plus 32; each next one subtracts the table
	 * byte at index off times 3 plus 4 onward, then adds 1. new String(buf, 0) maps each byte to a
	 * char from 0 to 255.
	 */
	private static String decodeString(int len, int off, int wrt) {
		byte[] buf = new byte[len + 10];
		int i = 0;
		int r = wrt + 32;
		byte[] d = encodedTable;
		int l = buf.length;
		off = off * 3 + 4;
		if (d == null) {
			r = off - r + 1;
			off++;
		}
		while (true) {
			++i;
			buf[i - 1] = (byte) r;
			if (i == l)
				break;
			r = r + (-d[off++]) + 1;
		}
		return new String(buf, 0);
	}
}
