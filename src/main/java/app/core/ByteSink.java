/*
 * Declares a chainable byte writer built on Sink. Every write method except writeAllFrom returns
 * the sink itself, so calls can be strung together; writeAllFrom returns a long instead. It takes
 * raw byte arrays and ranges, ByteString values, strings in UTF-8 or a given Charset, fixed-width
 * integers, and longs as decimal or hex text. Every write, emit and flush method declares
 * EOFException, InterruptedIOException and ProtocolException, so callers must handle or pass on
 * all three.
 */
package app.core;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.nio.charset.Charset;

public interface ByteSink extends Sink
{
	OutputStream outputStream();

	/**
	 * Copies an explicit byteCount from the source, whereas writeAllFrom takes no count and
	 * returns a long.
	 */
	ByteSink writeFrom(Source source, long byteCount) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeFromSource(ByteString byteString) throws EOFException, InterruptedIOException, ProtocolException;

	/**
	 * Takes an offset and a byte count, while the string range methods below take begin and end
	 * indices instead.
	 */
	ByteSink writeBytesRange(byte[] source, int offset, int byteCount) throws EOFException, InterruptedIOException, ProtocolException;

	long writeAllFrom(Source source) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeBytes(byte[] source) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeUtf8Range(String string, int beginIndex, int endIndex) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeUtf8(String string) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeStringRange(String string, int beginIndex, int endIndex, Charset charset) throws EOFException, InterruptedIOException,
	        ProtocolException;

	ByteSink writeString(String string, Charset charset) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeByte(int b) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeShort(int s) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeShortLe(int s) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeMedium(int m) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeIntBe(int i) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeIntLe(int i) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeDecimalLong(long v) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeHexLong(long v) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeLong(long v) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink writeLongLe(long v) throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink emitCompleteSegments() throws EOFException, InterruptedIOException, ProtocolException;

	ByteSink flush2() throws EOFException, InterruptedIOException, ProtocolException;

	/**
	 * FormBody.writeOrCountBytes appends its encoded pairs straight into the Buffer2 returned here
	 * rather than calling the write methods above.
	 */
	Buffer2 buffer();
}
