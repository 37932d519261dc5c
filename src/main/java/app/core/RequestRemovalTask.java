/*
 * When executed, this task asks the connection's push observer whether the request with this id
 * and key list can be removed. Only if it can, the task writes a CANCEL stream reset for the id
 * and then drops the id from currentPushRequests.
 */
package app.core;

import java.io.IOException;
import java.util.List;

class RequestRemovalTask extends NamedRunnable {
  final int requestId;
  final List keys;
  final Connection manager;

  RequestRemovalTask(Connection manager, String format, Object[] args, int streamId, List keys) {
    super(format, args);
    this.manager = manager;
    this.requestId = streamId;
    this.keys = keys;
  }

  @Override
  public void execute() {
    boolean cleanedUp = this.manager.pushObserver.isRemovable(this.requestId, this.keys);
    try {
      if (cleanedUp) {
        this.manager.frameWriter.rstStream(this.requestId, ErrorCode2.CANCEL);
        // The removal holds the connection object's lock, the same lock as any other code that
        // synchronizes on that Connection.
        synchronized (this.manager) {
          this.manager.currentPushRequests.remove(Integer.valueOf(this.requestId));
        }
      }
    } catch (IOException iOException) {
    }
  }
}
