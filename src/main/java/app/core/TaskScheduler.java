package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * At most three started tasks are tracked in pendingTasks, while runningTasks holds tasks still
 * waiting to start.
 */
public class TaskScheduler {
	private List pendingTasks = Collections.synchronizedList(new ArrayList());
	private List runningTasks = Collections.synchronizedList(new ArrayList());

	static {
		TaskScheduler.class.getSimpleName();
	}

	private TaskScheduler() {
	}

	TaskScheduler(byte b) {
		this();
	}

	public static TaskScheduler getInstance() {
		return SharedInstanceHolder.DEFAULT;
	}

	private void startNextTask() {
		DefaultRunnable r = null;
		if (!this.runningTasks.isEmpty()) {
			// Emptiness is checked again under the lock, because another thread may have taken the
			// last waiting task.
			synchronized (this) {
				if (this.runningTasks.isEmpty() || this.pendingTasks.size() >= 3) {
					return;
				}
				r = (DefaultRunnable) this.runningTasks.get(0);
				this.runningTasks.remove(0);
				this.pendingTasks.add(r);
				Thread t = new Thread(r);
				t.start();
			}
		}
	}

	public final void enqueue(DefaultRunnable r) {
		this.runningTasks.add(r);
		if (this.pendingTasks.size() < 3) {
			startNextTask();
		}
	}

	public final void taskFinished(DefaultRunnable r) {
		// Each finished task frees a slot and starts the next waiting task.
		this.pendingTasks.remove(r);
		startNextTask();
	}
}
