package app.core;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that forwards messages to an {@link SdkClient} held through a weak
 * reference, so the handler does not keep its owner alive.
 */
final class WeakHandler extends Handler 
{
    private final WeakReference owner;

    public WeakHandler(SdkClient owner) {
        this.owner = new WeakReference<>(owner);
    }
    
    @Override
    public final void handleMessage(Message m) {
        // The owner may already be collected. Messages that arrive after that are dropped
        // silently.
        SdkClient owner = (SdkClient)this.owner.get();
        if (owner != null) {
            owner.handleMessage(m);
        }
    }
}
