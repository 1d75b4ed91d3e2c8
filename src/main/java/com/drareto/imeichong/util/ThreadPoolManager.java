/*
 * One fixed pool of three daemon threads, created when the class loads; extra tasks wait in the
 * pool's unbounded queue, and every thread has the same name.
 */
package com.drareto.imeichong.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 全局线程池，执行网络请求和图片加载
 */
public class ThreadPoolManager {
	private static final ThreadPoolManager instance = new ThreadPoolManager();
	private final ExecutorService pool;

	private ThreadPoolManager() {
		// 守护线程：不阻止进程退出
		pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "imeichong-pool");
				t.setDaemon(true);
				return t;
			}
		});
	}

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void addTask(Runnable task) {
		// Runs the task later on a pool thread and returns nothing, so results and errors must be
		// handled inside the task.
		pool.execute(task);
	}
}
