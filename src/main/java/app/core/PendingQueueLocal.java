/*
 * Gives each thread its own QueueItem list, which starts empty and is made by createQueue on that
 * thread's first get.
 */
package app.core;

import java.util.ArrayList;

class PendingQueueLocal extends ThreadLocal {

	@Override
	protected Object initialValue() {
		return this.createQueue();
	}

	protected ArrayList<QueueItem> createQueue() {
		return new ArrayList<QueueItem>();
	}

}
