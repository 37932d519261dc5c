/*
 * Wraps a Sink so that an IOException reported through onError sets hasErrors on the owning call
 * holder. The flag is written while holding a lock on the holder's realCall.
 */
package app.core;

import java.io.IOException;

class FailureSink extends SafeSink
{
    FailureSink(RealCall.RealCallHolder realcallholder, Sink sink)
    {
        super(sink);
        owner = realcallholder;
    }

    @Override
    protected void onError(IOException e)
    {
        synchronized(owner.realCall)
        {
            owner.hasErrors = true;
            return;
        }
    }

    final RealCall.RealCallHolder owner;
}
