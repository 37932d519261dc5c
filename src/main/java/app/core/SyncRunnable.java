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
            // Non-short-circuit | reads both flags; the run stops if the store is not initialized
            // or is closed.
            if(!target.initialized | target.closed)
                return;
            try
            {
                target.trimToSize();
                if(target.journalRebuildRequired())
                {
                    target.rebuildJournal();
                    // The redundant line count resets only after an actual rewrite.
                    target.redundantOpCount = 0;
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
