package app.core;

import java.util.ArrayList;

/**
 * Thread local holding a per-thread list, created empty on first access.
 */
class ListLocalHolder extends ThreadLocal
{

	@Override
	protected Object initialValue()
	{
		return createList();
	}

	/**
	 * Called once per thread on its first get; after remove() the next get creates a fresh list.
	 */
	protected ArrayList<QueueItem> createList()
	{
		return new ArrayList<QueueItem>();
	}
}
