package app.core;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * How long an operation may take (a timeout per operation) and by when a whole task must end (a
 * deadline). Both are checked by throwIfReached; AsyncTimeout also enforces them while blocked.
 */
public class Timeout {
	/** A timeout with neither a timeout nor a deadline, which never throws. */
	public static final Timeout NONE = new Timeout() {
		@Override
		public Timeout timeout(long timeout, TimeUnit unit) {
			return this;
		}

		@Override
		public Timeout deadlineNanoTime(long deadlineNanoTime) {
			return this;
		}

		@Override
		public void throwIfReached() {
		}
	};

	private boolean hasDeadline;
	private long deadlineNanoTime;
	private long timeoutNanos;

	public Timeout() {
	}

	/** Sets the longest an operation may wait; 0 means no limit. */
	public Timeout timeout(long timeout, TimeUnit unit) {
		if (timeout < 0) throw new IllegalArgumentException("timeout < 0: " + timeout);
		if (unit == null) throw new IllegalArgumentException("unit == null");
		this.timeoutNanos = unit.toNanos(timeout);
		return this;
	}

	public long timeoutNanos() {
		return timeoutNanos;
	}

	public boolean hasDeadline() {
		return hasDeadline;
	}

	/** Returns the deadline as a System.nanoTime() value; fails if none is set. */
	public long deadlineNanoTime() {
		if (!hasDeadline) throw new IllegalStateException("No deadline");
		return deadlineNanoTime;
	}

	public Timeout deadlineNanoTime(long deadlineNanoTime) {
		this.hasDeadline = true;
		this.deadlineNanoTime = deadlineNanoTime;
		return this;
	}

	public Timeout clearDeadline() {
		this.hasDeadline = false;
		return this;
	}

	/** Throws if the thread was interrupted or the deadline has passed. */
	public void throwIfReached() throws InterruptedIOException {
		if (Thread.interrupted()) {
			throw new InterruptedIOException("thread interrupted");
		}
		if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
			throw new InterruptedIOException("deadline reached");
		}
	}
}
