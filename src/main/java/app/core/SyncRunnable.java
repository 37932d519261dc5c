package app.core;

import java.io.IOException;

class SyncRunnable
    implements Runnable
{

    SyncRunnable(RealCall realcall)
    {
        target = realcall;
    }

    @Override
    public void run()
    {
        // Checks and writes under the target's monitor so the flags cannot change mid-write.
        synchronized(target)
        {
            // Non-short-circuit | reads both flags; the run stops if nothing is pending or the
            // call is canceled.
            if(!target.pending | target.canceled)
                return;
            try
            {
                target.prepareWrite();
                if(target.hasPendingWrites())
                {
                    target.writePending();
                    // The idle count resets only after an actual write.
                    target.idleCount = 0;
                }
            }
            catch(IOException ioexception)
            {
                // Rethrown unchecked, so the failure escapes run().
                throw new RuntimeException(ioexception);
            }
        }
    }

    final RealCall target;
}
