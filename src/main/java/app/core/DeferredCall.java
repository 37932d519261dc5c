/*
 * Task that sends a ping through its Connection when run, with the flag, two ints and latch fixed
 * at construction.
 */
package app.core;

import java.io.IOException;

class DeferredCall extends NamedRunnable {

	final Connection owner;
	final boolean flag;
	final int firstArg;
	final int secondArg;
	final TimingLatch callback;

	DeferredCall(Connection connection, String name, Object args[],
			boolean flag, int firstArg, int secondArg,
			TimingLatch callback) {
		super(name, args);
		this.owner = connection;

		this.flag = flag;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.callback = callback;
	}

	@Override
	public void execute() {
		try {
			// An IOException is dropped, so execute returns normally either way.
			owner.writePing(flag, firstArg, secondArg, this.callback);
		} catch (IOException ioexception) {
		}
	}
}
