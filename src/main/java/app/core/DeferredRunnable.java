package app.core;

// Runs the two steps of the owning controller one after the other.
class DeferredRunnable implements Runnable {
    final Controller.ControllerState outer;

	DeferredRunnable(Controller.ControllerState controllerState) {
		outer = controllerState;
	}

	@Override
    public void run() {
        // The steps run in sequence on one thread; if the first throws, the second never runs.
        outer.controller.runFirstStep();
        outer.controller.runSecondStep();
    }
}
