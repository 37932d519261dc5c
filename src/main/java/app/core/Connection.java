package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP/2 connection carrying many streams over one frame reader and writer. A Handler thread
 * reads frames and dispatches them to the streams; streams opened by the peer go to handler, and
 * pushed streams to pushObserver. Slow work is handed to executor threads.
 */
public final class Connection implements Closeable {
	private static final ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>(), Util.daemonThreadFactory("Connection", true));

	final Protocol protocol;
	final boolean client;
	/** Told of streams the peer opens and of changed settings. */
	final StateCallback handler;
	final Map<Integer, Http2Stream> streams = new HashMap<Integer, Http2Stream>();
	final String host;
	private int lastGoodStreamId;
	private int nextStreamId;
	private boolean shutdown;
	private long idleStartTimeNs = System.nanoTime();
	/** Runs the push observer's callbacks in order, one at a time. */
	private final ExecutorService pushExecutor;
	private Map<Integer, TimingLatch> pings;
	final PushObserver pushObserver;
	private int nextPingId;
	long unacknowledgedBytesRead = 0;
	long bytesLeftInWriteWindow;
	/** Settings this side announces. */
	final Settings2 okSettings = new Settings2();
	/** Settings the peer announced. */
	final Settings2 peerSettings = new Settings2();
	private boolean receivedInitialPeerSettings = false;
	final FrameReader frameReader;
	final FrameWriter frameWriter;
	final Handler readerRunnable;
	/** Ids of pushed streams whose callbacks are still queued. */
	final Set<Integer> currentPushRequests = new LinkedHashSet<Integer>();

	public Connection(String host, boolean client, Protocol protocol, FrameReader frameReader, FrameWriter frameWriter,
			StateCallback handler, PushObserver pushObserver) {
		this.host = host;
		this.client = client;
		this.protocol = protocol;
		this.handler = handler != null ? handler : StateCallback.REFUSE_INCOMING_STREAMS;
		this.pushObserver = pushObserver != null ? pushObserver : PushObserver.CANCEL;
		this.frameReader = frameReader;
		this.frameWriter = frameWriter;
		this.nextStreamId = client ? 1 : 2;
		this.nextPingId = client ? 1 : 2;
		this.bytesLeftInWriteWindow = peerSettings.getInitialWindowSize(Settings2.DEFAULT_INITIAL_WINDOW_SIZE);
		this.pushExecutor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
				Util.daemonThreadFactory("Connection " + host + " Push Observer", true));
		this.readerRunnable = new Handler();
	}

	/** Sends the preface and settings and starts the reader thread. */
	public void start() throws IOException {
		frameWriter.connectionPreface();
		frameWriter.settings(okSettings);
		new Thread(readerRunnable).start();
	}

	public Protocol getProtocol() {
		return protocol;
	}

	synchronized Http2Stream getStream(int id) {
		return streams.get(id);
	}

	synchronized Http2Stream removeStream(int streamId) {
		Http2Stream stream = streams.remove(streamId);
		if (stream != null && streams.isEmpty()) setIdle(true);
		notifyAll();
		return stream;
	}

	private synchronized void setIdle(boolean value) {
		idleStartTimeNs = value ? System.nanoTime() : Long.MAX_VALUE;
	}

	/** Opens a stream for a request with the given headers. */
	public Http2Stream newStream(List<Header> requestHeaders, boolean out, boolean in) throws IOException {
		boolean outFinished = !out;
		boolean inFinished = !in;
		Http2Stream stream;
		int streamId;
		synchronized (frameWriter) {
			synchronized (this) {
				if (shutdown) throw new IOException("shutdown");
				streamId = nextStreamId;
				nextStreamId += 2;
				stream = new Http2Stream(streamId, this, outFinished, inFinished, requestHeaders);
				if (stream.isOpen()) {
					streams.put(streamId, stream);
					setIdle(false);
				}
			}
			frameWriter.synStream(outFinished, inFinished, streamId, 0, requestHeaders);
		}
		if (!out) frameWriter.flush();
		return stream;
	}

	/** Sends byteCount bytes of buffer on a stream, waiting for the connection window as needed. */
	void writeData(int streamId, boolean outFinished, Buffer2 buffer, long byteCount) throws IOException {
		if (byteCount == 0) {
			frameWriter.data(outFinished, streamId, buffer, 0);
			return;
		}
		while (byteCount > 0) {
			int toWrite;
			synchronized (this) {
				try {
					while (bytesLeftInWriteWindow <= 0) {
						if (!streams.containsKey(streamId)) throw new IOException("stream closed");
						wait();
					}
				} catch (InterruptedException e) {
					throw new InterruptedIOException();
				}
				toWrite = (int) Math.min(byteCount, bytesLeftInWriteWindow);
				toWrite = Math.min(toWrite, frameWriter.maxDataLength());
				bytesLeftInWriteWindow -= toWrite;
			}
			byteCount -= toWrite;
			frameWriter.data(outFinished && byteCount == 0, streamId, buffer, toWrite);
		}
	}

	void addBytesToWriteWindow(long delta) {
		bytesLeftInWriteWindow += delta;
		if (delta > 0) Connection.this.notifyAll();
	}

	void writeSynResetLater(final int streamId, final ErrorCode2 errorCode) {
		executor.execute(new RstStreamTask(this, "Connection %s stream %d", new Object[] { host, streamId }, streamId, errorCode));
	}

	void writeRstStream(int streamId, ErrorCode2 statusCode) throws IOException {
		frameWriter.rstStream(streamId, statusCode);
	}

	void writeWindowUpdateLater(final int streamId, final long unacknowledgedBytesRead) {
		executor.execute(new WindowUpdateTask(this, "Connection %s stream %d", new Object[] { host, streamId }, streamId,
				unacknowledgedBytesRead));
	}

	/** Sends a ping and returns the latch that times its answer. */
	public TimingLatch ping() throws IOException {
		TimingLatch ping = new TimingLatch();
		int pingId;
		synchronized (this) {
			if (shutdown) throw new IOException("shutdown");
			pingId = nextPingId;
			nextPingId += 2;
			if (pings == null) pings = new HashMap<Integer, TimingLatch>();
			pings.put(pingId, ping);
		}
		writePing(false, pingId, 0x4f4b6f6b, ping);
		return ping;
	}

	private void writePingLater(final boolean reply, final int payload1, final int payload2, final TimingLatch ping) {
		executor.execute(new DeferredCall(this, "Connection %s ping %08x%08x", new Object[] { host, payload1, payload2 }, reply,
				payload1, payload2, ping));
	}

	void writePing(boolean reply, int payload1, int payload2, TimingLatch ping) throws IOException {
		synchronized (frameWriter) {
			if (ping != null) ping.send();
			frameWriter.ping(reply, payload1, payload2);
		}
	}

	private synchronized TimingLatch removePing(int id) {
		return pings != null ? pings.remove(id) : null;
	}

	public void flush() throws IOException {
		frameWriter.flush();
	}

	/** Refuses new streams and tells the peer, keeping the open ones going. */
	public void shutdown(ErrorCode2 statusCode) throws IOException {
		synchronized (frameWriter) {
			int lastGoodStreamId;
			synchronized (this) {
				if (shutdown) return;
				shutdown = true;
				lastGoodStreamId = this.lastGoodStreamId;
			}
			frameWriter.goAway(lastGoodStreamId, statusCode, Util.EMPTY_BYTES);
		}
	}

	@Override
	public void close() throws IOException {
		close(ErrorCode2.NO_ERROR, ErrorCode2.CANCEL);
	}

	private void close(ErrorCode2 connectionCode, ErrorCode2 streamCode) throws IOException {
		IOException thrown = null;
		try {
			shutdown(connectionCode);
		} catch (IOException e) {
			thrown = e;
		}
		Http2Stream[] streamsToClose = null;
		TimingLatch[] pingsToCancel = null;
		synchronized (this) {
			if (!streams.isEmpty()) {
				streamsToClose = streams.values().toArray(new Http2Stream[streams.size()]);
				streams.clear();
				setIdle(false);
			}
			if (pings != null) {
				pingsToCancel = pings.values().toArray(new TimingLatch[pings.size()]);
				pings = null;
			}
		}
		if (streamsToClose != null) {
			for (Http2Stream stream : streamsToClose) {
				try {
					stream.close(streamCode);
				} catch (IOException e) {
					if (thrown == null) thrown = e;
				}
			}
		}
		if (pingsToCancel != null) {
			for (TimingLatch ping : pingsToCancel) ping.cancel();
		}
		try {
			frameWriter.close();
		} catch (IOException e) {
			if (thrown == null) thrown = e;
		}
		try {
			frameReader.close();
		} catch (IOException e) {
			thrown = e;
		}
		if (thrown != null) throw thrown;
	}

	private boolean pushedStream(int streamId) {
		return protocol == Protocol.HTTP_2 && streamId != 0 && (streamId & 1) == 0;
	}

	private void pushRequestLater(final int streamId, final List<Header> requestHeaders) {
		synchronized (this) {
			if (currentPushRequests.contains(streamId)) {
				writeSynResetLater(streamId, ErrorCode2.PROTOCOL_ERROR);
				return;
			}
			currentPushRequests.add(streamId);
		}
		pushExecutor.execute(new RequestRemovalTask(this, "Connection %s Push Request[%s]", new Object[] { host, streamId },
				streamId, requestHeaders));
	}

	private void pushHeadersLater(final int streamId, final List<Header> requestHeaders, final boolean inFinished) {
		pushExecutor.execute(new CallCompletionTask(this, "Connection %s Push Headers[%s]", new Object[] { host, streamId },
				streamId, requestHeaders, inFinished));
	}

	private void pushDataLater(final int streamId, final BufferSource source, final int byteCount, final boolean inFinished)
			throws IOException {
		final Buffer2 buffer = new Buffer2();
		source.require(byteCount);
		source.read(buffer, byteCount);
		if (buffer.size() != byteCount) throw new IOException(buffer.size() + " != " + byteCount);
		pushExecutor.execute(new RemoveEntryTask(this, "Connection %s Push Data[%s]", new Object[] { host, streamId },
				streamId, buffer, byteCount, inFinished));
	}

	private void pushResetLater(final int streamId, final ErrorCode2 errorCode) {
		pushExecutor.execute(new RemoveEntryTask2(this, "Connection %s Push Reset[%s]", new Object[] { host, streamId },
				streamId, errorCode));
	}

	/** Reads frames until the connection ends and hands each to its stream. */
	class Handler extends NamedRunnable implements FrameReader.Handler2 {
		final Connection connection = Connection.this;

		Handler() {
			super("Connection %s", host);
		}

		@Override
		protected void execute() {
			ErrorCode2 connectionErrorCode = ErrorCode2.INTERNAL_ERROR;
			ErrorCode2 streamErrorCode = ErrorCode2.INTERNAL_ERROR;
			try {
				if (!client) frameReader.readConnectionPreface();
				while (frameReader.nextFrame(this)) {
				}
				connectionErrorCode = ErrorCode2.NO_ERROR;
				streamErrorCode = ErrorCode2.CANCEL;
			} catch (IOException e) {
				connectionErrorCode = ErrorCode2.PROTOCOL_ERROR;
				streamErrorCode = ErrorCode2.PROTOCOL_ERROR;
			} finally {
				try {
					close(connectionErrorCode, streamErrorCode);
				} catch (IOException ignored) {
				}
			}
		}

		@Override
		public void data(boolean inFinished, int streamId, BufferSource source, int length) throws IOException {
			if (pushedStream(streamId)) {
				pushDataLater(streamId, source, length, inFinished);
				return;
			}
			Http2Stream dataStream = getStream(streamId);
			if (dataStream == null) {
				writeSynResetLater(streamId, ErrorCode2.PROTOCOL_ERROR);
				source.skip(length);
				return;
			}
			dataStream.receiveData(source, length);
			if (inFinished) dataStream.receiveFin();
		}

		@Override
		public void headers(boolean inFinished, boolean hasPriority, int streamId, int associatedStreamId,
				List<Header> headerBlock, HeadersMode headersMode) {
			if (pushedStream(streamId)) {
				pushHeadersLater(streamId, headerBlock, inFinished);
				return;
			}
			Http2Stream stream;
			synchronized (Connection.this) {
				if (shutdown) return;
				stream = getStream(streamId);
				if (stream == null) {
					if (headersMode.failIfStreamAbsent()) {
						writeSynResetLater(streamId, ErrorCode2.PROTOCOL_ERROR);
						return;
					}
					if (streamId <= lastGoodStreamId) return;
					if (streamId % 2 == nextStreamId % 2) return;
					final Http2Stream newStream = new Http2Stream(streamId, Connection.this, false, inFinished, headerBlock);
					lastGoodStreamId = streamId;
					streams.put(streamId, newStream);
					executor.execute(new LoggingRequest(this, "Connection %s stream %d", new Object[] { host, streamId }, newStream));
					return;
				}
			}
			if (headersMode.failIfStreamPresent()) {
				stream.closeLater(ErrorCode2.PROTOCOL_ERROR);
				removeStream(streamId);
				return;
			}
			stream.receiveHeaders(headerBlock, headersMode);
			if (inFinished) stream.receiveFin();
		}

		@Override
		public void rstStream(int streamId, ErrorCode2 errorCode) {
			if (pushedStream(streamId)) {
				pushResetLater(streamId, errorCode);
				return;
			}
			Http2Stream rstStream = removeStream(streamId);
			if (rstStream != null) rstStream.receiveRstStream(errorCode);
		}

		@Override
		public void settings(boolean clearPrevious, Settings2 newSettings) {
			long delta = 0;
			Http2Stream[] streamsToNotify = null;
			synchronized (Connection.this) {
				int priorWriteWindowSize = peerSettings.getInitialWindowSize(Settings2.DEFAULT_INITIAL_WINDOW_SIZE);
				if (clearPrevious) peerSettings.clear();
				peerSettings.merge(newSettings);
				try {
					frameWriter.ackSettings(newSettings);
				} catch (IOException ignored) {
				}
				int peerInitialWindowSize = peerSettings.getInitialWindowSize(Settings2.DEFAULT_INITIAL_WINDOW_SIZE);
				if (peerInitialWindowSize != -1 && peerInitialWindowSize != priorWriteWindowSize) {
					delta = peerInitialWindowSize - priorWriteWindowSize;
					if (!receivedInitialPeerSettings) {
						addBytesToWriteWindow(delta);
						receivedInitialPeerSettings = true;
					}
					if (!streams.isEmpty()) {
						streamsToNotify = streams.values().toArray(new Http2Stream[streams.size()]);
					}
				}
				executor.execute(new DeferredTask(Connection.this, "Connection %s settings", host));
			}
			if (streamsToNotify != null && delta != 0) {
				for (Http2Stream stream : streamsToNotify) {
					synchronized (stream) {
						stream.addBytesToWriteWindow(delta);
					}
				}
			}
		}

		@Override
		public void ackSettings() {
		}

		@Override
		public void ping(boolean reply, int payload1, int payload2) {
			if (reply) {
				TimingLatch ping = removePing(payload1);
				if (ping != null) ping.receive();
			} else {
				writePingLater(true, payload1, payload2, null);
			}
		}

		@Override
		public void goAway(int lastGoodStreamId, ErrorCode2 errorCode, ByteString debugData) {
			Http2Stream[] streamsCopy;
			synchronized (Connection.this) {
				streamsCopy = streams.values().toArray(new Http2Stream[streams.size()]);
				shutdown = true;
			}
			for (Http2Stream http2Stream : streamsCopy) {
				if (http2Stream.getId() > lastGoodStreamId && http2Stream.isLocallyInitiated()) {
					http2Stream.receiveRstStream(ErrorCode2.REFUSED_STREAM);
					removeStream(http2Stream.getId());
				}
			}
		}

		@Override
		public void windowUpdate(int streamId, long windowSizeIncrement) {
			if (streamId == 0) {
				synchronized (Connection.this) {
					bytesLeftInWriteWindow += windowSizeIncrement;
					Connection.this.notifyAll();
				}
			} else {
				Http2Stream stream = getStream(streamId);
				if (stream != null) {
					synchronized (stream) {
						stream.addBytesToWriteWindow(windowSizeIncrement);
					}
				}
			}
		}

		@Override
		public void priority(int streamId, int streamDependency, int weight, boolean exclusive) {
		}

		@Override
		public void pushPromise(int streamId, int promisedStreamId, List<Header> requestHeaders) {
			pushRequestLater(promisedStreamId, requestHeaders);
		}

		@Override
		public void alternateService(int streamId, String origin, ByteString protocol, String host, int port, long maxAge) {
		}
	}

	/** Told of streams the peer opens and of new settings from the peer. */
	public abstract static class StateCallback {
		/** Refuses every stream the peer opens. */
		public static final StateCallback REFUSE_INCOMING_STREAMS = new StateChangeCallback();

		/** A stream the peer opened; an IOException here resets it. */
		public abstract void apply(Http2Stream stream) throws IOException;

		/** The peer changed its settings. */
		public void process(Connection connection) {
		}
	}

	/** Decides about streams the server pushes; a true answer cancels the pushed stream. */
	public interface PushObserver {
		/** A promised request; true cancels it. */
		boolean isRemovable(int streamId, List<Header> requestHeaders);

		/** The pushed response headers; true cancels the stream. */
		boolean onRequest(int streamId, List<Header> responseHeaders, boolean last);

		/** byteCount bytes of the pushed body; the observer must read or skip them. */
		boolean onData(int streamId, Buffer2 source, int byteCount, boolean last) throws IOException;

		/** The pushed stream was reset. */
		void evict(int streamId, ErrorCode2 errorCode);

		PushObserver CANCEL = new PushObserver() {
			@Override
			public boolean isRemovable(int streamId, List<Header> requestHeaders) {
				return true;
			}

			@Override
			public boolean onRequest(int streamId, List<Header> responseHeaders, boolean last) {
				return true;
			}

			@Override
			public boolean onData(int streamId, Buffer2 source, int byteCount, boolean last) throws IOException {
				source.skip(byteCount);
				return true;
			}

			@Override
			public void evict(int streamId, ErrorCode2 errorCode) {
			}
		};
	}
}
