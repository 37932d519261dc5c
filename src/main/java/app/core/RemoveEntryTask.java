/*
 * Task that passes stream index, policy, size and force to pushObserver.onData; on true it sends
 * rstStream with CANCEL, and on true or force it drops the index from currentPushRequests while
 * holding the store's lock. An IOException ends it silently.
 */
package app.core;

import java.io.IOException;

class RemoveEntryTask extends NamedRunnable
{
	final Connection store;
	final int index;
	
	final Buffer2 policy;
	
	final int size;
	
	final boolean force;

  RemoveEntryTask(Connection store, String name, Object[] context,
    int i, Buffer2 p, int s, boolean f)
  {
    super(name, context);
    this.store = store;
    this.index = i;
    this.policy = p;
    this.size = s;
    this.force = f;
  }

	@Override
	public void execute()
	{
	  try
	  {
		boolean removedEntry = store.pushObserver.onData(index, policy, size, force);
		if (removedEntry)
			store.frameWriter.rstStream(index, ErrorCode2.CANCEL);
		if (removedEntry || force)
		{
			synchronized (store)
			{
			  store.currentPushRequests.remove(index);
			}	
		}
      } catch (IOException ignored) { }
	}
}
