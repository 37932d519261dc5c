/*
 * Creates thread pool executors sized from the processor count: core size is count+1, maximum size
 * is 2×count+1, with a one-second keep-alive. The sizes are computed once when the class loads.
 */
package app.core;

import android.os.Build;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
	
	private static final int CPU_COUNT;
    private static int CORE_POOL_SIZE;
    private static int MAX_POOL_SIZE;
	    
    private ThreadPools() {
    	new DefaultExecutor((byte) 0);
    }
    
	static {
		// the instance is not kept
		new ThreadPools();
		CPU_COUNT = Runtime.getRuntime().availableProcessors();
		CORE_POOL_SIZE = CPU_COUNT + 1;
		MAX_POOL_SIZE = 2 *CPU_COUNT + 1;

	}

	public static ThreadPoolExecutor createExecutor() {
		// With an unbounded LinkedBlockingQueue, the pool never grows past its core size, because
		// extra threads start only when the queue refuses a task. For example, 4 processors give 5
		// threads.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		// allow scaling down to zero threads
		if (Build.VERSION.SDK_INT >= 9) {
			executor.allowCoreThreadTimeOut(true);
		}
		return executor;
	}
}
