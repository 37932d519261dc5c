/*
 * Declares read, search, skip and buffering operations on top of Source, all sharing the same
 * contract style: every data operation may throw EOFException, InterruptedIOException or
 * ProtocolException, while inputStream(), describe() and buffer() declare no checked exceptions.
 * Callers can read fixed-width numbers, raw bytes, ByteStrings and decoded text, search for bytes
 * or byte sequences, and check or demand how much data is present. buffer() exposes the underlying
 * Buffer2, which is also the target type of one readFully overload.
 */
package app.core;

import java.io.EOFException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.nio.charset.Charset;

public interface BufferSource extends Source {

	  int readInt() throws EOFException, InterruptedIOException, ProtocolException;

	  boolean exhausted() throws EOFException, InterruptedIOException, ProtocolException;

	  byte[] readByteArray(long byteCount) throws EOFException, InterruptedIOException, ProtocolException;

	  InputStream inputStream();

	  void skip(long byteCount) throws EOFException, InterruptedIOException, ProtocolException;

	  short readShort() throws EOFException, InterruptedIOException, ProtocolException;

	  int readIntLe() throws EOFException, InterruptedIOException, ProtocolException;

	  long readLong() throws EOFException, InterruptedIOException, ProtocolException;

	  long readLongLe() throws EOFException, InterruptedIOException, ProtocolException;

	  short readShortLe() throws EOFException, InterruptedIOException, ProtocolException;

	  /**
	   * The two readInto overloads differ only in whether the whole sink array or the slice given
	   * by offset and byteCount is the target; both report an int result.
	   */
	  int readInto(byte[] sink) throws EOFException, InterruptedIOException, ProtocolException;

	  int readInto(byte[] sink, int offset, int byteCount) throws EOFException, InterruptedIOException, ProtocolException;

	  /**
	   * The indexOf overloads search for a single byte or a ByteString, either from the start or
	   * from a given long position; indexOfElement takes a ByteString the same two ways.
	   */
	  long indexOf(byte b) throws EOFException, InterruptedIOException, ProtocolException;

	  long indexOf(byte b, long fromIndex) throws EOFException, InterruptedIOException, ProtocolException;

	long completeSegmentByteCount () throws EOFException, InterruptedIOException, ProtocolException;

	  int readMedium() throws EOFException, InterruptedIOException, ProtocolException;

	  long indexOf(ByteString bytes, long pos) throws EOFException, InterruptedIOException, ProtocolException;

	  long indexOf(ByteString byteString) throws EOFException, InterruptedIOException, ProtocolException;

	  String readString(long byteCount, Charset charset) throws EOFException, InterruptedIOException, ProtocolException;

	  String readString(Charset charset) throws EOFException, InterruptedIOException, ProtocolException;

	/**
	 * require returns nothing while request returns a boolean, so require can only signal a
	 * problem by throwing one of its declared exceptions.
	 */
	void require(long byteCount) throws EOFException, InterruptedIOException, ProtocolException;

	  long readAll(Sink sink) throws EOFException, InterruptedIOException, ProtocolException;

	  long indexOfElement(ByteString targetBytes, long fromIndex) throws EOFException, InterruptedIOException, ProtocolException;

	  /**
	   * readFully comes in two forms: one fills a Buffer2 with an explicit long byteCount, the
	   * other takes only a byte array, so the array's length sets the amount.
	   */
	  void readFully(Buffer2 sink, long byteCount) throws EOFException, InterruptedIOException, ProtocolException;

	  void readFully(byte sink[]) throws EOFException, InterruptedIOException, ProtocolException;

	  boolean request(long byteCount) throws EOFException, InterruptedIOException, ProtocolException;

	  long indexOfElement(ByteString bytes) throws EOFException, InterruptedIOException, ProtocolException;

	  ByteString readByteString(long byteCount) throws EOFException, InterruptedIOException, ProtocolException;

	  byte readByte() throws EOFException, InterruptedIOException, ProtocolException;

	  long bytesAvailable() throws EOFException, InterruptedIOException, ProtocolException;

	  byte[] readByteArrayAll() throws EOFException, InterruptedIOException, ProtocolException;

	  String readUtf8(long byteCount) throws EOFException, InterruptedIOException, ProtocolException;

	  ByteString readSegment() throws EOFException, InterruptedIOException, ProtocolException;

	  String readUtf8Line() throws EOFException, InterruptedIOException, ProtocolException;

	  String readUtf8All() throws EOFException, InterruptedIOException, ProtocolException;

	  String describe();

	/**
	 * The only member whose return type is the concrete Buffer2 rather than a value read from the
	 * source.
	 */
	Buffer2 buffer();
}
