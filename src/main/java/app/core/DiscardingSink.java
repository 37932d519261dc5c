/*
 * A Sink that drops everything: write skips the given bytes in the source buffer, flush and close
 * do nothing, and there is no timeout.
 */
package app.core;

import java.io.EOFException;

final class DiscardingSink implements Sink
{
    @Override
    public void write(Buffer2 buffer2, long byteCount)
        throws EOFException
    {
        buffer2.skip(byteCount);
    }

    @Override
    public void flush()
    {
    }

    @Override
    public Timeout timeout()
    {
        return Timeout.NONE;
    }

    @Override
    public void close()
    {
    }
}
