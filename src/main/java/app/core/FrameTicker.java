package app.core;

public class FrameTicker extends QueueItem {
	private long lastTickTime = -1;
	private FrameTicker.Listener listener;

	public interface Listener {
		void onFrame(FrameTicker ticker, long elapsed, long delta);
	}

	@Override
	void animateValue(float fraction) {
	}

	@Override
	void initialize() {
	}

	@Override
	boolean tick(long now) {

		// Check to see that we were started
		if (started == 0) {
			started = 1;

			if (pendingStart < 0L)
				startTime = now;
			else {
				startTime = (now - pendingStart);
				pendingStart = -1L;
			}
		}

		// Check to see that we have listeners
		if (null != listener) {
			long fraction = now - startTime;
			long delta = lastTickTime < 0L ? 0 : now - lastTickTime;
			lastTickTime = now;

			// pass back the ticks
			listener.onFrame(this, fraction, delta);
		}

		return false;
	}

	public void setListener(FrameTicker.Listener listener) {
		this.listener = listener;
	}
}
