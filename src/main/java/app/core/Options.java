package app.core;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Ties one call to a connection: finds a pooled one or connects along the next route, opens the
 * codec for each exchange, and gives the connection back when the call is done with it.
 */
public final class Options {
	final ClientConfig address;
	private final Connection2 pool;
	private final RouteSelector routeSelector;
	private ResponseBody2 route;
	private Stream connection;
	private HttpCodec codec;
	private boolean released;
	private boolean canceled;

	public Options(Connection2 pool, ClientConfig address) {
		this.pool = pool;
		this.address = address;
		this.routeSelector = new RouteSelector(address, pool.routeDatabase);
	}

	/** Opens a codec for one exchange on a connection, connecting first if needed. */
	HttpCodec newStream(int connectTimeout, int readTimeout, int writeTimeout) throws SuppressibleIoException {
		try {
			Stream found = findConnection(connectTimeout, readTimeout, writeTimeout);
			found.getSocket().setSoTimeout(readTimeout);
			found.source.timeout().timeout(readTimeout, java.util.concurrent.TimeUnit.MILLISECONDS);
			found.sink.timeout().timeout(writeTimeout, java.util.concurrent.TimeUnit.MILLISECONDS);
			HttpCodec result = new Http1Codec(this, found.source, found.sink);
			synchronized (pool) {
				codec = result;
				return result;
			}
		} catch (IOException e) {
			throw new SuppressibleIoException(e);
		}
	}

	private Stream findConnection(int connectTimeout, int readTimeout, int writeTimeout) throws IOException {
		synchronized (pool) {
			if (released) throw new IllegalStateException("released");
			if (codec != null) throw new IllegalStateException("codec != null");
			if (canceled) throw new IOException("Canceled");
			if (connection != null && !connection.noNewStreams) return connection;
		}
		Stream pooled = pool.get(address, this);
		if (pooled != null) return pooled;
		if (route == null) route = routeSelector.next();
		Stream newConnection = new Stream(route);
		synchronized (pool) {
			acquire(newConnection);
			pool.recycle(newConnection);
			if (canceled) throw new IOException("Canceled");
		}
		try {
			newConnection.connect(connectTimeout, readTimeout, writeTimeout);
		} catch (IOException e) {
			routeSelector.connectFailed2(route, e);
			route = null;
			noNewStreams();
			throw e;
		}
		pool.routeDatabase.remove(newConnection.getRoute());
		return newConnection;
	}

	/** Called by the pool when it lends this call connection. */
	void acquire(Stream connection) {
		connection.allocationCount++;
		this.connection = connection;
	}

	public synchronized Stream connection() {
		return connection;
	}

	/** The exchange's body is done; noNewStreams if the connection can't carry another one. */
	public void streamFinished(boolean noNewStreams, HttpCodec finished) {
		synchronized (pool) {
			if (finished == null || finished != codec) {
				throw new IllegalStateException("expected " + codec + " but was " + finished);
			}
		}
		deallocate(noNewStreams, false, true);
	}

	/** The call is done with the connection. */
	public void release() {
		deallocate(false, true, false);
	}

	/** No further exchange may use the connection. */
	public void noNewStreams() {
		deallocate(true, false, false);
	}

	private void deallocate(boolean noNewStreams, boolean released, boolean streamFinished) {
		Stream toClose = null;
		synchronized (pool) {
			if (streamFinished) this.codec = null;
			if (released) this.released = true;
			if (connection != null) {
				if (noNewStreams) connection.noNewStreams = true;
				if (this.codec == null && (this.released || connection.noNewStreams)) {
					connection.allocationCount--;
					if (connection.allocationCount == 0 && !pool.isReusable(connection)) {
						toClose = connection;
					}
					connection = null;
				}
			}
		}
		if (toClose != null) Util.closeQuietly(toClose.getSocket());
	}

	/** Stops the exchange in progress by closing its socket. */
	public void cancel() {
		HttpCodec codecToCancel;
		Stream connectionToCancel;
		synchronized (pool) {
			canceled = true;
			codecToCancel = codec;
			connectionToCancel = connection;
		}
		if (codecToCancel != null) {
			codecToCancel.cancel();
		} else if (connectionToCancel != null) {
			connectionToCancel.cancel();
		}
	}

	/**
	 * Gives up the connection after e and says whether the call may be tried again on another
	 * route. Protocol errors, interruptions other than timeouts and certificate failures are final.
	 */
	boolean recover(IOException e) {
		synchronized (pool) {
			if (canceled) return false;
		}
		if (route != null) {
			routeSelector.connectFailed2(route, e);
			route = null;
		}
		deallocate(true, false, true);
		if (e instanceof ProtocolException) return false;
		if (e instanceof InterruptedIOException && !(e instanceof SocketTimeoutException)) return false;
		if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException) return false;
		if (e instanceof SSLPeerUnverifiedException) return false;
		return routeSelector.hasNext();
	}

	@Override
	public String toString() {
		return address.getUrl().toString();
	}
}
