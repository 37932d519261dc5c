package app.core;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * message handler with a weak reference to invoke dispatching
 */
final class WeakMessageHandler extends Handler {

    /**
     * constructor for WeakMessageHandler
     *
     * @param dispatcher dispatcher to return result event to
     */
    public WeakMessageHandler(MessageDispatcher dispatcher) {
        // Only a weak reference is held, so queued messages do not keep the dispatcher alive.
        this.dispatcher = new WeakReference(dispatcher);
    }

    private WeakReference dispatcher;
    final static int REFRESH_SEQUENCER = 2;

    /**
     * handle dispatching
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case REFRESH_SEQUENCER:
                final MessageDispatcher transport = (MessageDispatcher)dispatcher.get();
                // If the dispatcher has already been collected, the message is dropped without
                // notice.
                if (transport != null) {
                    // Messages with any other what value are ignored.
                    transport.queue.dispatchEvent((Event)msg.obj, 0L);
                }
                break;
        }
    }
}
