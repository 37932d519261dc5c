package app.core;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.List;

/**
 * Write side of a framed connection that carries many streams. Each method sends one kind of
 * frame, mostly addressed by stream id.
 */
public interface FrameWriter extends Closeable {
  void connectionPreface() throws IOException;

  void ackSettings(Settings2 peerSettings) throws IOException;

  void pushPromise(int streamId, int promisedStreamId, List<Header> requestHeaders)
      throws IOException;

  /**
   * All three declared exceptions are IOException subtypes, so callers that catch IOException also
   * cover flush.
   */
  void flush() throws EOFException, InterruptedIOException, ProtocolException;

  void synStream(boolean outFinished, boolean inFinished, int streamId, int associatedStreamId,
                 List<Header> headerBlock) throws IOException;

  /**
   * Informs the peer that we're closing and why.
   *
   * @param lastGoodStreamId the last stream ID processed, or 0 if no
   * streams were processed.
   * @param errorCode reason for closing the connection.
   */
  void goAway(int lastGoodStreamId, ErrorCode2 errorCode, byte[] debugData);

  /**
   * Inform the peer that we've canceled stream {@code streamId}.
   *
   * @param statusCode the reason we've canceled the stream.
   */
  void rstStream(int streamId, ErrorCode2 statusCode) throws IOException;

  /**
   * Sends this side's settings. ackSettings acknowledges the peer's settings instead.
   */
  void settings(Settings2 settings) throws IOException;

  /**
   * The maximum size of bytes that may be sent in a single call to {@link #data}.
   */
  int maxDataLength();

  /**
   * Send data {@code source}.
   */
  void data(boolean outFinished, int streamId, Buffer2 source, int byteCount) throws IOException;

  void synReply(boolean outFinished, int streamId, java.util.List<Header> headerBlock) throws IOException;

  /**
   * Inform peer to increase the sender's available window size.
   *
   * @param windowSizeIncrement number of bytes to increase.
   * @throws IOException in an I/O error
   */
  void windowUpdate(int streamId, long windowSizeIncrement) throws IOException;

  /**
   * Send ping to peer.
   *
   * @param ack
   *          Whether this ping is in reply to a prior ping.
   * @throws IOException in an I/O error
   */
  void ping(boolean ack, int payload1, int payload2) throws IOException;

  /**
   * Sends a header block on an existing stream.
   */
  void headers(int streamId, java.util.List<Header> headerBlock) throws IOException;
}
