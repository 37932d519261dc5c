package app.core;

import java.util.concurrent.CountDownLatch;

/**
 * Times one ping: marked when sent and when its answer arrives; roundTripTime waits for the answer.
 */
public final class TimingLatch {
	private final CountDownLatch latch = new CountDownLatch(1);
	private long sent = -1;
	private long received = -1;

	void send() {
		if (sent != -1) throw new IllegalStateException();
		sent = System.nanoTime();
	}

	void receive() {
		if (received != -1 || sent == -1) throw new IllegalStateException();
		received = System.nanoTime();
		latch.countDown();
	}

	void cancel() {
		if (received != -1 || sent == -1) throw new IllegalStateException();
		received = sent - 1;
		latch.countDown();
	}

	/** Waits for the answer and returns the round trip in nanoseconds, or -1 if cancelled. */
	public long roundTripTime() throws InterruptedException {
		latch.await();
		return received - sent;
	}
}
