/*
 * Wraps a Sink so the first IOException from write, flush or close sets failed and is passed once
 * to onError instead of propagating. From then on write discards data by skipping it in the
 * source, and flush and close return without touching the wrapped sink.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;

class SafeSink extends ForwardingSink
{
	private boolean failed;

	public SafeSink(Sink sink)
	{
		super(sink);
	}

	@Override
	public void write(Buffer2 source, long byteCount) throws EOFException
	{
		if (this.failed)
		{
			source.skip(byteCount);
			return;
		}
		try
		{
			super.write(source, byteCount);
		}
		catch (IOException e)
		{
			this.failed = true;
			this.onError(e);
		}
	}

	@Override
	public void flush()
	{
		if (this.failed)
		{
			return;
		}
		try
		{
			super.flush();
		}
		catch (IOException e)
		{
			this.failed = true;
			this.onError(e);
		}
	}

	@Override
	public void close()
	{
		if (this.failed)
		{
			return;
		}
		try
		{
			super.close();
		}
		catch (IOException e)
		{
			this.failed = true;
			this.onError(e);
		}
	}

	protected void onError(IOException e)
	{
		// To be overridden by subclasses.
	}
}
