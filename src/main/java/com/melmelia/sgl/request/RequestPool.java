/*
 * Runs requests on one shared five-thread pool; any further requests wait in its queue.
 */
package com.melmelia.sgl.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestPool {
	
	private static final ExecutorService mThreadPool = Executors.newFixedThreadPool(5);

	public static final void execute(Runnable runable) {
		mThreadPool.execute(runable);
	}
}
