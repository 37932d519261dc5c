/*
 * Turns message 1, posted by LocalBroadcastManager.sendBroadcast, into receiver callbacks on the
 * looper it was built with. Broadcasts queued in the manager's mPendingBroadcasts are taken out
 * under the mReceivers lock. Each one's receivers then get onReceive with the manager's
 * application context. Other message codes go to the base Handler.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class BroadcastHandler extends Handler
{
    private LocalBroadcastManager manager;

    BroadcastHandler(LocalBroadcastManager manager, Looper looper)
    {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            super.handleMessage(message);
            return;

        case 1:
            // Deliver queued broadcasts until the queue stays empty
            do
            {
                PendingBroadcast pending[];
                // Receivers run after this lock is released, so other threads can register or send
                // while callbacks are in progress.
                synchronized (manager.mReceivers)
                {
                    int count = manager.mPendingBroadcasts.size();
                    // This break ends the do-while, not just the synchronized block; otherwise the
                    // loop repeats to pick up broadcasts queued during delivery.
                    if (count <= 0)
                        break;
                    pending = new PendingBroadcast[count];
                    manager.mPendingBroadcasts.toArray(pending);
                    manager.mPendingBroadcasts.clear();
                }
                for (int j = 0; j < pending.length; j++)
                {
                    PendingBroadcast broadcast = pending[j];
                    for (int k = 0; k < broadcast.list.size(); k++)
                        ((ReceiverRegistration)broadcast.list.get(k)).receiver.onReceive(manager.mAppContext, broadcast.intent);

                }

            } while (true);
            break;
        }
    }
}
