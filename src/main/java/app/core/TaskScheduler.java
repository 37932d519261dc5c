/*
 * Runs DefaultRunnable tasks on new threads in the order they were enqueued. enqueue adds a task
 * to the pending list and starts one if there is room. taskFinished must be called for each task
 * when it ends; it removes the task from the running list and starts the next one, otherwise the
 * slot stays taken.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * At most three started tasks are tracked in runningTasks, while pendingTasks holds tasks still
 * waiting to start.
 */
public class TaskScheduler {
	private List runningTasks = Collections.synchronizedList(new ArrayList());
	private List pendingTasks = Collections.synchronizedList(new ArrayList());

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
		if (!this.pendingTasks.isEmpty()) {
			synchronized (this) {
				// Rechecked under the lock because another thread may have drained the queue or
				// filled the slots since the unlocked check.
				if (this.pendingTasks.isEmpty() || this.runningTasks.size() >= 3) {
					return;
				}
				r = (DefaultRunnable) this.pendingTasks.get(0);
				this.pendingTasks.remove(0);
				this.runningTasks.add(r);
				Thread t = new Thread(r);
				t.start();
			}
		}
	}

	public final void enqueue(DefaultRunnable r) {
		this.pendingTasks.add(r);
		// When all slots are full the task just waits in pendingTasks until a taskFinished call
		// starts it.
		if (this.runningTasks.size() < 3) {
			startNextTask();
		}
	}

	public final void taskFinished(DefaultRunnable r) {
		this.runningTasks.remove(r);
		startNextTask();
	}
}
