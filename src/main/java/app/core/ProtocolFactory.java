package app.core;

import app.core.u188;
import app.core.u9dd;
import app.core.ue11;

/**
 * Makes the reader, writer and dispatcher. Readers and writers are told whether they act for the
 * client side.
 */
public interface ProtocolFactory {
  u9dd getReader(ByteSink Sink, boolean client);

  ue11 getWriter(BufferSource Source, boolean client);

  u188 getDispatcher();

}
