/*
 * Request body backed by one slice of a byte array: it reports the stored media type, uses the
 * slice length as its content length, and writes exactly that range to the sink.
 */
package app.core;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

final class ByteArrayRequestBody extends RequestBody {
  final MediaType mediaType;
  final int length;
  final byte[] content;
  final int offset;

  ByteArrayRequestBody(MediaType contentType, int length, byte[] content, int offset) {
    this.mediaType = contentType;
    this.length = length;
    this.content = content;
    this.offset = offset;
  }

  @Override 
  public MediaType contentType() {
    return mediaType;
  }

  @Override 
  public long contentLength() {
    return length;
  }

  @Override 
  public void writeTo(ByteSink bufferedSink) throws EOFException, InterruptedIOException, ProtocolException {
    // The constructor stores the array reference without copying it, so edits made to the array
    // after construction change what this writes.
    bufferedSink.writeBytesRange(content, offset, length);
  }
}
