/*
 * Task that writes a window update for one stream directly through the Connection's frameWriter,
 * using the captured stream id and increment. An IOException is ignored.
 */
package app.core;

import java.io.IOException;

class WindowUpdateTask extends NamedRunnable {
  final Connection connection;
  final int streamId;
  final long increment;

  WindowUpdateTask(Connection connection, String name, Object[] args,
                          int streamId, long increment) {
    super(name, args);
    this.connection = connection;
    this.streamId = streamId;
    this.increment = increment;
  }

  @Override public void execute() {
    try {
      connection.frameWriter.windowUpdate(streamId, increment);
    } catch (IOException e) {
    }
  }
}
