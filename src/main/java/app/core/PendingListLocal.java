/*
 * Gives each thread its own QueueItem list, which starts empty and is made by createList on that
 * thread's first get.
 */
package app.core;

import java.util.ArrayList;

class PendingListLocal extends ThreadLocal {

	@Override
	protected Object initialValue() {
		return this.createList();
	}

	protected ArrayList<QueueItem> createList() {
		return new ArrayList<QueueItem>();
	}

}
