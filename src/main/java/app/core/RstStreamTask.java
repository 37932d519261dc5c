/*
 * Task that sends a stream reset for one stream on its Connection, using the stream id and error
 * code captured at construction. An IOException from the write is ignored.
 */
package app.core;

import java.io.IOException;

class RstStreamTask extends NamedRunnable {
  final Connection connection;
  final int streamId;
  final ErrorCode2 errorCode;

  RstStreamTask(Connection connection, String name, Object[] args,
                       int streamId, ErrorCode2 errorCode) {
    super(name, args);
    this.connection = connection;
    this.streamId = streamId;
    this.errorCode = errorCode;
  }

  @Override public void execute() {
    try {
      connection.writeRstStream(streamId, errorCode);
    } catch (IOException e) {
    }
  }
}
