package app.core;

/**
 * Runs worker.startAnimation wherever a Runnable is expected.
 */
class CallbackRunnable implements Runnable {
	final ViewPropertyAnimatorBase worker;
	
	CallbackRunnable(ViewPropertyAnimatorBase animator) {
		worker = animator;
	}

	@Override
	public void run() {
		worker.startAnimation();
	}
}
