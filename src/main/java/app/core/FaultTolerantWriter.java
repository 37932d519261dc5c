/*
 * Passes a Sink to SafeSink and, when an IOException is reported through onError, marks the owning
 * RealCall's writeFailed. With assertions enabled for RealCall, the caller must hold the owner's
 * monitor, or an AssertionError is thrown.
 */
package app.core;

import java.io.IOException;

class FaultTolerantWriter extends SafeSink
{

    private static final boolean $assertionsOff;

    final RealCall owner;

    FaultTolerantWriter(RealCall call, Sink sink)
    {
        super(sink);
        owner = call;
    }

    @Override
    protected void onError(IOException ioexception)
    {
        if (!$assertionsOff && !Thread.holdsLock(owner))
        {
            throw new AssertionError();
        }
        else
        {
            owner.writeFailed = true;
            return;
        }
    }

    static 
    {
        $assertionsOff = !RealCall.class.desiredAssertionStatus();
    }
}
