/*
 * Creates frame readers for sinks and frame writers for sources, each with a client flag, and also
 * supplies a Protocol.
 */
package app.core;

public interface ProtocolFactory {
  FrameReader getReader(ByteSink Sink, boolean client);

  FrameWriter getWriter(BufferSource Source, boolean client);

  Protocol getDispatcher();

}
