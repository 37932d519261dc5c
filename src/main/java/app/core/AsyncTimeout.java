/*
 * Puts a timeout around blocking calls. enter adds the object to a static, singly linked list
 * sorted by absolute expiry time. A daemon Watchdog thread loops, removing whichever node has
 * expired and calling timedOut on it. exit takes the node back out; if the node is already gone,
 * the watchdog got there first and the call timed out. The list, the lazy start of the watchdog,
 * and the wait/notify handoff between scheduling and the watchdog all run under the
 * AsyncTimeout.class monitor, and each successful enter must be paired with one exit.
 */
package app.core;

import java.io.IOException;
import java.io.InterruptedIOException;

public class AsyncTimeout extends Timeout {
	// Sentinel head of the pending timeouts, ordered by remaining time.
	private static AsyncTimeout head;
	/**
	 * True only between an enter that actually scheduled this node and the next exit; it stays
	 * false when there is neither a timeout nor a deadline, so exit then reports no timeout.
	 */
	private boolean entered;
	private AsyncTimeout next;
	/**
	 * Absolute System.nanoTime value at which this node expires; the list order depends on it.
	 */
	private long timeoutAt;

	// Daemon thread that fires timeouts as they expire.
	static final class Watchdog extends Thread {
		private static final byte[] encodedData = {82, 88, 33, 87, -40, -10, -18, 67, -67, -22, -31, 5, -17, -8, -23, -4};
		private static int lookupSeed = 157;

		public Watchdog() {
			super(decodeString(0, 0, 0).intern());
			setDaemon(true);
		}

		@Override
		public void run() {
			while (true) {
				try {
					// A null result means the watchdog waited (list empty or head not yet due), so
					// the loop checks again.
					AsyncTimeout expired = AsyncTimeout.takeNextExpired();
					if (expired == null) {
						continue;
					}
					// Runs after takeNextExpired has released the class lock, so timedOut cannot
					// stall scheduling or exit.
					expired.timedOut();
				} catch (InterruptedException e) {
					// Keep watching after an interrupt.
				}
			}
		}

		// Decodes a string stored in encodedData.
		private static String decodeString(int offsetSeed, int valueSeed, int lengthSeed) {
			int length = 13 - (lengthSeed * 3);
			byte[] data = encodedData;
			int pos = -1;
			int index = 4 - (offsetSeed * 4);
			int value = 79 - (valueSeed * 4);
			byte[] out = new byte[length];
			int last = length - 1;
			if (data == null) {
				value = last + -index - 12;
				index++;
			}
			while (true) {
				pos++;
				out[pos] = (byte) value;
				if (pos == last) {
					return new String(out, 0);
				}
				value = value + -data[index] - 12;
				index++;
			}
		}
	}

	private static final byte[] encodedData = {56, 79, -105, -80, 11, -4, 8, -10, -6, 1, -25, 12, 1, -11, 11, -13, 11, -2, 1, 68, -69, -9, -6, 15, -13, 67, -54, -19, 15, -11};
	private static int lookupSeed = 60;

	public final void enter() {
		if (this.entered) {
			int i = encodedData[9] - 1;
			throw new IllegalStateException(decodeString(i, i + 5, encodedData[9]).intern());
		}
		long timeoutNanos = timeoutNanos();
		boolean hasDeadline = hasDeadline();
		// Nothing to schedule; the node never joins the list.
		if (timeoutNanos == 0 && !hasDeadline) {
			return;
		}
		this.entered = true;
		scheduleTimeout(this, timeoutNanos, hasDeadline);
	}

	private static synchronized void scheduleTimeout(AsyncTimeout node, long timeoutNanos, boolean hasDeadline) {
		if (head == null) {
			// head is assigned only here, so a single watchdog thread is started, on the first
			// schedule.
			head = new AsyncTimeout();
			new Watchdog().start();
		}
		long nanoTime = System.nanoTime();
		if (timeoutNanos != 0 && hasDeadline) {
			// With both set, the earlier one wins: a 5 s timeout and a deadline 2 s away gives now
			// + min(5e9, 2e9) = now + 2e9.
			node.timeoutAt = Math.min(timeoutNanos, node.deadlineNanoTime() - nanoTime) + nanoTime;
		} else if (timeoutNanos != 0) {
			node.timeoutAt = nanoTime + timeoutNanos;
		} else if (hasDeadline) {
			node.timeoutAt = node.deadlineNanoTime();
		} else {
			// Unreachable through enter, which returns before scheduling when neither limit is
			// set.
			throw new AssertionError();
		}
		long remaining = node.remainingNanos(nanoTime);
		AsyncTimeout prev = head;
		// The >= places a node after existing nodes with equal remaining time, so ties expire in
		// arrival order.
		while (prev.next != null && remaining >= prev.next.remainingNanos(nanoTime)) {
			prev = prev.next;
		}
		node.next = prev.next;
		prev.next = node;
		// The watchdog only needs waking when the earliest expiry changes, that is, when the node
		// went in first.
		if (prev == head) {
			AsyncTimeout.class.notify();
		}
	}

	public final boolean exit() {
		if (!this.entered) {
			return false;
		}
		this.entered = false;
		// A true result means the watchdog already took the node, so the call timed out.
		return cancelScheduled(this);
	}

	// Returns true if the node was no longer queued, i.e. it already timed out.
	private static synchronized boolean cancelScheduled(AsyncTimeout node) {
		for (AsyncTimeout prev = head; prev != null; prev = prev.next) {
			if (prev.next == node) {
				prev.next = node.next;
				node.next = null;
				return false;
			}
		}
		return true;
	}

	private long remainingNanos(long now) {
		return this.timeoutAt - now;
	}

	protected void timedOut() {
	}

	public final Sink sink(Sink sink) {
		return new TimeoutSink(this, sink);
	}

	public final Source source(Source source) {
		return new TimeoutSource(this, source);
	}

	final void exitAndThrow(boolean throwOnTimeout) throws IOException {
		// With throwOnTimeout false the node is still removed, but the timeout is swallowed so
		// another exception can propagate.
		if (exit() && throwOnTimeout) {
			throw newTimeoutException((IOException) null);
		}
	}

	final IOException translateException(IOException cause) {
		// No timeout: the caller gets its own exception back unchanged.
		if (!exit()) {
			return cause;
		}
		return newTimeoutException(cause);
	}

	protected IOException newTimeoutException(IOException cause) {
		byte b = encodedData[9];
		int i = -b;
		InterruptedIOException interruptedIOException = new InterruptedIOException(decodeString(b, i, i + 1).intern());
		if (cause != null) {
			interruptedIOException.initCause(cause);
		}
		return interruptedIOException;
	}

	// Removes and returns the expired head node, or waits and returns null.
	private static synchronized AsyncTimeout takeNextExpired() throws InterruptedException {
		AsyncTimeout node = head.next;
		if (node == null) {
			// Blocks until scheduleTimeout notifies after inserting a first node; returning null
			// makes the loop re-read the list.
			AsyncTimeout.class.wait();
			return null;
		}
		long waitNanos = node.remainingNanos(System.nanoTime());
		if (waitNanos > 0) {
			// Splits the wait for Object.wait: 2,500,300 ns gives 2 ms plus 500,300 ns.
			long waitMillis = waitNanos / 1000000;
			AsyncTimeout.class.wait(waitMillis, (int) (waitNanos - (1000000 * waitMillis)));
			return null;
		}
		// The first node has expired, so it is unlinked; exit will then find it missing and report
		// a timeout.
		head.next = node.next;
		node.next = null;
		return node;
	}

	// Decodes a string stored in encodedData.
	private static String decodeString(int lengthSeed, int offsetSeed, int valueSeed) {
		int index = offsetSeed + 4;
		int value = 116 - (valueSeed * 31);
		byte[] data = encodedData;
		int length = 21 - (lengthSeed * 14);
		int pos = 0;
		byte[] out = new byte[length];
		if (data == null) {
			value += -index;
		}
		while (true) {
			out[pos++] = (byte) value;
			if (pos == length) {
				return new String(out, 0);
			}
			index++;
			value += -data[index];
		}
	}
}
