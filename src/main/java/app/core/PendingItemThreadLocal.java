/*
 * Thread-local that gives each thread its own empty ArrayList of QueueItem on first get, built by
 * createList.
 */
package app.core;

import java.util.ArrayList;

class PendingItemThreadLocal extends ThreadLocal {
	
	protected ArrayList<QueueItem> createList() {
        return new ArrayList<QueueItem>();
    }
	@Override
	protected Object initialValue() {
		return createList();
	}
}
