package app.core;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The response cache: keeps GET responses in a RealCall store under a key made from the URL, two
 * files each (the request and response headers, and the body), and answers the StreamHandler calls
 * the exchange makes to look up, store, update and drop them.
 */
public final class FramedStream implements StreamHandler, Closeable {
	private static final int VERSION = 201105;
	private static final int ENTRY_METADATA = 0;
	private static final int ENTRY_BODY = 1;
	private static final int ENTRY_COUNT = 2;

	final RealCall cache;
	/** Bodies stored in full. */
	int closeCount;
	private int writeAbortCount;
	private int networkCount;
	private int hitCount;
	private int requestCount;

	public FramedStream(File directory, long maxSize) {
		this(directory, maxSize, FileStore.DEFAULT);
	}

	FramedStream(File directory, long maxSize, FileStore fileStore) {
		this.cache = RealCall.create(fileStore, directory, VERSION, ENTRY_COUNT, maxSize);
	}

	private static String urlToKey(HttpRequest request) {
		return Util.digestHex(request.url().toString());
	}

	/** The cached response for request, or null. */
	@Override
	public HttpResponse3 findEntry(HttpRequest request) {
		RealCall.StreamSink snapshot;
		Entry entry;
		try {
			snapshot = cache.get(urlToKey(request));
			if (snapshot == null) return null;
		} catch (IOException e) {
			return null;
		}
		try {
			entry = new Entry(snapshot.getSource(ENTRY_METADATA));
		} catch (IOException e) {
			Util.closeQuietly(snapshot);
			return null;
		}
		HttpResponse3 response = entry.response(snapshot);
		if (!entry.matches(request, response)) {
			Util.closeQuietly(response.body());
			return null;
		}
		return response;
	}

	/** Starts storing response; returns where its body goes, or null if it isn't stored. */
	@Override
	public Loadable put(HttpResponse3 response) {
		String requestMethod = response.request().method();
		if (TokenChecks.isVariantOne(requestMethod)) {
			try {
				remove(response.request());
			} catch (IOException ignored) {
			}
			return null;
		}
		if (!requestMethod.equals("GET")) return null;
		if (HttpHeaderUtil.hasVaryHeader(response)) return null;
		Entry entry = new Entry(response);
		RealCall.RealCallHolder editor = null;
		try {
			editor = cache.edit(urlToKey(response.request()));
			if (editor == null) return null;
			entry.writeTo(editor);
			return new StreamSource(editor);
		} catch (IOException e) {
			abortQuietly(editor);
			return null;
		}
	}

	/** Drops the cached response for request. */
	@Override
	public void remove(HttpRequest request) throws IOException {
		cache.remove(urlToKey(request));
	}

	/** Stores the headers of a revalidated response over those of the cached one. */
	@Override
	public void replaceEntry(HttpResponse3 cached, HttpResponse3 network) {
		Entry entry = new Entry(network);
		RealCall.StreamSink snapshot = ((CacheResponseBody) cached.body()).snapshot;
		RealCall.RealCallHolder editor = null;
		try {
			editor = snapshot.edit();
			if (editor != null) {
				entry.writeTo(editor);
				editor.onClose();
			}
		} catch (IOException e) {
			abortQuietly(editor);
		}
	}

	private static void abortQuietly(RealCall.RealCallHolder editor) {
		try {
			if (editor != null) editor.abort();
		} catch (IOException ignored) {
		}
	}

	/** Counts a cached response that the server confirmed. */
	@Override
	public synchronized void trackConditionalCacheHit() {
		hitCount++;
	}

	/** Counts where a call's answer will come from. */
	@Override
	public synchronized void trackResponse(CacheStrategy cacheStrategy) {
		requestCount++;
		if (cacheStrategy.request != null) {
			networkCount++;
		} else if (cacheStrategy.response != null) {
			hitCount++;
		}
	}

	public synchronized int getNetworkCount() {
		return networkCount;
	}

	public synchronized int getHitCount() {
		return hitCount;
	}

	public synchronized int getRequestCount() {
		return requestCount;
	}

	public synchronized int getWriteSuccessCount() {
		return closeCount;
	}

	public synchronized int getWriteAbortCount() {
		return writeAbortCount;
	}

	@Override
	public void close() throws IOException {
		cache.close();
	}

	/** One body being written to the store. */
	final class StreamSource implements Loadable {
		final FramedStream outer = FramedStream.this;
		private final RealCall.RealCallHolder editor;
		private final Sink cacheOut;
		boolean closed;
		private final Sink body;

		StreamSource(RealCall.RealCallHolder editor) {
			this.editor = editor;
			this.cacheOut = editor.newSink(ENTRY_BODY);
			this.body = new SingleCloseSource(this, cacheOut, FramedStream.this, editor);
		}

		@Override
		public Sink getResult() {
			return body;
		}

		/** Gives up storing this body. */
		@Override
		public void flush() {
			synchronized (outer) {
				if (closed) return;
				closed = true;
				writeAbortCount++;
			}
			Util.closeQuietly(cacheOut);
			abortQuietly(editor);
		}
	}

	/** A cached body, read from the store; closing it releases the snapshot. */
	private static final class CacheResponseBody extends ResponseBody {
		final RealCall.StreamSink snapshot;
		private final BufferSource bodySource;
		private final String contentType;
		private final String contentLength;

		CacheResponseBody(RealCall.StreamSink snapshot, String contentType, String contentLength) {
			this.snapshot = snapshot;
			this.contentType = contentType;
			this.contentLength = contentLength;
			this.bodySource = Streams.buffer(new ClosingStream(null, snapshot.getSource(ENTRY_BODY), snapshot));
		}

		@Override
		public MediaType contentType() {
			return contentType != null ? MediaType.parse(contentType) : null;
		}

		@Override
		public long contentLength() {
			try {
				return contentLength != null ? Long.parseLong(contentLength) : -1;
			} catch (NumberFormatException e) {
				return -1;
			}
		}

		@Override
		public BufferSource source() {
			return bodySource;
		}
	}

	/** The headers kept for a cached response, and how they are written to and read from disk. */
	private static final class Entry {
		private final String url;
		private final Headers varyHeaders;
		private final String requestMethod;
		private final Protocol protocol;
		private final int code;
		private final String message;
		private final Headers responseHeaders;
		private final SslSessionInfo handshake;

		Entry(Source in) throws IOException {
			BufferSource source = Streams.buffer(in);
			try {
				url = readLine(source);
				requestMethod = readLine(source);
				Headers.Builder varyHeadersBuilder = new Headers.Builder();
				for (int i = readInt(source); i > 0; i--) varyHeadersBuilder.addLenient(readLine(source));
				varyHeaders = varyHeadersBuilder.build();
				StatusLine statusLine = StatusLine.parse(readLine(source));
				protocol = Protocol.valueOf(readLine(source));
				code = statusLine.code;
				message = statusLine.reason;
				Headers.Builder responseHeadersBuilder = new Headers.Builder();
				for (int i = readInt(source); i > 0; i--) responseHeadersBuilder.addLenient(readLine(source));
				responseHeaders = responseHeadersBuilder.build();
				if (url.startsWith("https://")) {
					String cipherSuite = readLine(source);
					String tlsVersion = readLine(source);
					List<Certificate> peerCertificates = readCertificateList(source);
					List<Certificate> localCertificates = readCertificateList(source);
					handshake = SslSessionInfo.of(TlsVersion.forJavaName(tlsVersion), CipherSuite.forJavaName(cipherSuite),
							peerCertificates, localCertificates);
				} else {
					handshake = null;
				}
			} finally {
				in.close();
			}
		}

		Entry(HttpResponse3 response) {
			this.url = response.request().url().toString();
			this.varyHeaders = HttpHeaderUtil.filterVaryHeaders(response);
			this.requestMethod = response.request().method();
			this.protocol = response.protocol();
			this.code = response.code();
			this.message = response.message();
			this.responseHeaders = response.headers();
			this.handshake = response.handshake();
		}

		void writeTo(RealCall.RealCallHolder editor) throws IOException {
			ByteSink sink = Streams.bufferSink(editor.newSink(ENTRY_METADATA));
			sink.writeUtf8(url).writeByte('\n');
			sink.writeUtf8(requestMethod).writeByte('\n');
			sink.writeDecimalLong(varyHeaders.size()).writeByte('\n');
			for (int i = 0; i < varyHeaders.size(); i++) {
				sink.writeUtf8(varyHeaders.name(i)).writeUtf8(": ").writeUtf8(varyHeaders.value(i)).writeByte('\n');
			}
			sink.writeUtf8(new StatusLine(protocol, code, message).toString()).writeByte('\n');
			sink.writeUtf8(protocol.name()).writeByte('\n');
			sink.writeDecimalLong(responseHeaders.size()).writeByte('\n');
			for (int i = 0; i < responseHeaders.size(); i++) {
				sink.writeUtf8(responseHeaders.name(i)).writeUtf8(": ").writeUtf8(responseHeaders.value(i)).writeByte('\n');
			}
			if (url.startsWith("https://")) {
				sink.writeUtf8(handshake.getCipherSuite().javaName).writeByte('\n');
				sink.writeUtf8(handshake.getProtocol().javaName).writeByte('\n');
				writeCertList(sink, handshake.getPeerCertificates());
				writeCertList(sink, handshake.getLocalCertificates());
			}
			sink.close();
		}

		private static String readLine(BufferSource source) throws IOException {
			String line = source.readUtf8Line();
			if (line == null) throw new EOFException();
			return line;
		}

		private static int readInt(BufferSource source) throws IOException {
			try {
				return Integer.parseInt(readLine(source));
			} catch (NumberFormatException e) {
				throw new IOException(e.getMessage());
			}
		}

		private static List<Certificate> readCertificateList(BufferSource source) throws IOException {
			int length = readInt(source);
			if (length == -1) return Collections.emptyList();
			try {
				CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
				List<Certificate> result = new ArrayList<Certificate>(length);
				for (int i = 0; i < length; i++) {
					ByteString bytes = ByteString.decodeBase64(readLine(source));
					result.add(certificateFactory.generateCertificate(new ByteArrayInputStream(bytes.toByteArray())));
				}
				return result;
			} catch (CertificateException e) {
				throw new IOException(e.getMessage());
			}
		}

		private static void writeCertList(ByteSink sink, List<Certificate> certificates) throws IOException {
			try {
				sink.writeDecimalLong(certificates.size()).writeByte('\n');
				for (Certificate certificate : certificates) {
					sink.writeUtf8(ByteString.of(certificate.getEncoded()).base64()).writeByte('\n');
				}
			} catch (java.security.cert.CertificateEncodingException e) {
				throw new IOException(e.getMessage());
			}
		}

		boolean matches(HttpRequest request, HttpResponse3 response) {
			return url.equals(request.url().toString()) && requestMethod.equals(request.method())
					&& HttpHeaderUtil.headersMatchVary(response, varyHeaders, request);
		}

		HttpResponse3 response(RealCall.StreamSink snapshot) {
			HttpRequest cacheRequest = new HttpRequest.RequestBuilder().url(url).method(requestMethod, null).headers(varyHeaders).build();
			return new HttpResponse3.ResponseBuilder().request(cacheRequest).protocol(protocol).code(code).message(message)
					.headers(responseHeaders)
					.body(new CacheResponseBody(snapshot, responseHeaders.get("Content-Type"), responseHeaders.get("Content-Length")))
					.handshake(handshake).build();
		}
	}
}
