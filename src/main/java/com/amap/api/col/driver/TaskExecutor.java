package com.amap.api.col.driver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for network tasks; shutdown drops it and the next getInstance starts a
 * new one.
 */
class TaskExecutor {
	private static ExecutorService executor;

	static synchronized ExecutorService getInstance() {
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}

	static synchronized void shutdown() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}
}
