/*
 * Asks the owner's push observer about stream id. If it answers cancel, the stream is reset with
 * CANCEL, and on cancel or force the id is removed from owner.currentPushRequests under the
 * owner's lock; any IOException is ignored.
 */
package app.core;

import java.io.IOException;
import java.util.List;

class CallCompletionTask extends NamedRunnable {
	
	final Connection owner;
	final int id;
	final List ids;
	final boolean force;
	
	CallCompletionTask(Connection owner, String name, Object[] args, int id, List ids, boolean force) {
		super(name, args);
		this.owner = owner;
		this.id = id;
		this.ids = ids;
		this.force = force;
	}

	@Override
	public void execute() {
		boolean cancel = owner.pushObserver.onRequest(id, ids, force);
		try {
			if (cancel)
				owner.frameWriter.rstStream(id, ErrorCode2.CANCEL);
			if (cancel || force) {
				synchronized (owner) {
					owner.currentPushRequests.remove(id);
				}
			}
		} catch (IOException e) {
		}
	}
}
