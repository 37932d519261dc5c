package app.core;

import java.nio.charset.Charset;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates SPDY/3 header blocks, which are deflated against the preset dictionary the protocol
 * defines: it supplies that dictionary the first time the stream asks for it.
 */
final class DictionaryInflater extends Inflater {
	/** Words of the SPDY/3 dictionary; each enters it with a 4-byte big-endian length before it. */
	private static final String[] WORDS = { "options", "head", "post", "put", "delete", "trace", "accept",
			"accept-charset", "accept-encoding", "accept-language", "accept-ranges", "age", "allow", "authorization",
			"cache-control", "connection", "content-base", "content-encoding", "content-language", "content-length",
			"content-location", "content-md5", "content-range", "content-type", "date", "etag", "expect", "expires",
			"from", "host", "if-match", "if-modified-since", "if-none-match", "if-range", "if-unmodified-since",
			"last-modified", "location", "max-forwards", "pragma", "proxy-authenticate", "proxy-authorization", "range",
			"referer", "retry-after", "server", "te", "trailer", "transfer-encoding", "upgrade", "user-agent", "vary",
			"via", "warning", "www-authenticate", "method", "get", "status", "200 OK", "version", "HTTP/1.1", "url",
			"public", "set-cookie", "keep-alive", "origin" };
	/** The dictionary's tail, appended as is. */
	private static final String TAIL = "100101201202205206300302303304305306307402405406407408409410411412413414415416417502504505"
			+ "203 Non-Authoritative Information204 No Content301 Moved Permanently400 Bad Request401 Unauthorized"
			+ "403 Forbidden404 Not Found500 Internal Server Error501 Not Implemented503 Service Unavailable"
			+ "Jan Feb Mar Apr May Jun Jul Aug Sept Oct Nov Dec 00:00:00 Mon, Tue, Wed, Thu, Fri, Sat, Sun, GMT"
			+ "chunked,text/html,image/png,image/jpg,image/gif,application/xml,application/xhtml+xml,text/plain,"
			+ "text/javascript,publicprivatemax-age=gzip,deflate,sdchcharset=utf-8charset=iso-8859-1,utf-,*,enq=0.";
	static final byte[] DICTIONARY = buildDictionary();

	/** Made for reader, the header block reader whose blocks it inflates. */
	DictionaryInflater(HeaderBlockReader reader) {
	}

	private static byte[] buildDictionary() {
		Charset ascii = Charset.forName("US-ASCII");
		Buffer2 buffer = new Buffer2();
		for (String word : WORDS) {
			buffer.writeIntBe(word.length()).writeString(word, ascii);
		}
		buffer.writeString(TAIL, ascii);
		return buffer.readByteArrayAll();
	}

	@Override
	public int inflate(byte[] buffer, int offset, int count) throws DataFormatException {
		int result = super.inflate(buffer, offset, count);
		if (result == 0 && needsDictionary()) {
			setDictionary(DICTIONARY);
			result = super.inflate(buffer, offset, count);
		}
		return result;
	}
}
