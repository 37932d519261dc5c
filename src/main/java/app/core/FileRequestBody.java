/*
 * Request body that streams a file: the content length is read from the file at call time, and
 * writeTo copies the whole file into the sink.
 */
package app.core;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

final class FileRequestBody extends RequestBody {
  final MediaType mediaType;
  final File file;

  FileRequestBody(MediaType contentType, File file) {
    this.mediaType = contentType;
    this.file = file;
  }

  @Override 
  public MediaType contentType() {
    return mediaType;
  }

  @Override 
  public long contentLength() {
    // This is read again on each call, so it follows the file's current size.
    return file.length();
  }

  @Override 
  public void writeTo(ByteSink sink) throws EOFException, FileNotFoundException, InterruptedIOException, ProtocolException {
    // The source is declared outside the try so the finally block can reach it and close it
    // whether or not the copy succeeds.
    Source source = null;
    try {
      source = Streams.fileSource(file);
      sink.writeAllFrom(source);
    } finally {
      Util.closeQuietly(source);
    }
  }
}
