package app.core;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Keeps connections for reuse by later exchanges to the same ClientConfig. Idle connections are
 * closed after the keep-alive time, and beyond the idle limit the oldest go first.
 */
public final class Connection2 {
	/** Routes that failed recently; route selection tries them last. */
	final RouteDatabase routeDatabase = new RouteDatabase();
	private final Deque<Stream> connections = new ArrayDeque<Stream>();
	private final int maxIdleConnections;
	private final long keepAliveDurationNs;

	public Connection2() {
		this(5, 5, TimeUnit.MINUTES);
	}

	public Connection2(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
		if (keepAliveDuration <= 0) throw new IllegalArgumentException("keepAliveDuration <= 0: " + keepAliveDuration);
		this.maxIdleConnections = maxIdleConnections;
		this.keepAliveDurationNs = timeUnit.toNanos(keepAliveDuration);
	}

	/** Lends options a pooled connection to address that is free, or returns null. */
	Stream get(ClientConfig address, Options options) {
		Stream result = null;
		synchronized (this) {
			evictIdle(System.nanoTime());
			for (Stream connection : connections) {
				if (connection.allocationCount == 0 && !connection.noNewStreams
						&& address.equals(connection.route.getAddress())) {
					options.acquire(connection);
					result = connection;
					break;
				}
			}
		}
		if (result != null && !result.isHealthy()) {
			options.noNewStreams();
			return null;
		}
		return result;
	}

	/** Adds a new connection to the pool. */
	synchronized void recycle(Stream connection) {
		evictIdle(System.nanoTime());
		connections.add(connection);
	}

	/**
	 * Called when connection has no exchange left. Returns true if it stays pooled for reuse, false
	 * if it was dropped and the caller must close it.
	 */
	synchronized boolean isReusable(Stream connection) {
		if (connection.noNewStreams || maxIdleConnections == 0) {
			connections.remove(connection);
			return false;
		}
		connection.idleAtNanos = System.nanoTime();
		evictIdle(connection.idleAtNanos);
		return connections.contains(connection);
	}

	public synchronized int idleConnectionCount() {
		int total = 0;
		for (Stream connection : connections) {
			if (connection.allocationCount == 0) total++;
		}
		return total;
	}

	/** Drops idle connections past keep-alive, then the oldest idle ones above the limit. */
	private void evictIdle(long now) {
		int idle = 0;
		for (Iterator<Stream> i = connections.iterator(); i.hasNext();) {
			Stream connection = i.next();
			if (connection.allocationCount > 0) continue;
			if (now - connection.idleAtNanos >= keepAliveDurationNs && connection.idleAtNanos != Long.MAX_VALUE) {
				i.remove();
				Util.closeQuietly(connection.getSocket());
			} else {
				idle++;
			}
		}
		for (Iterator<Stream> i = connections.iterator(); i.hasNext() && idle > maxIdleConnections;) {
			Stream connection = i.next();
			if (connection.allocationCount == 0) {
				i.remove();
				idle--;
				Util.closeQuietly(connection.getSocket());
			}
		}
	}
}
