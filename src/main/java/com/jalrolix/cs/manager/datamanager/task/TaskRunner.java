package com.jalrolix.cs.manager.datamanager.task;

import android.annotation.SuppressLint;
import android.os.Build;

import com.jalrolix.cs.manager.datamanager.listener.DataChangeListener;
import com.jalrolix.cs.util.CsLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Runs listener load tasks on the thread pool (EXPRESS) or the serial executor (NORMAL).
 * 
 */
public class TaskRunner {
	/** thread pool definition */
	private static final String LOG_TAG = TaskRunner.class.getSimpleName();

	/**
	 * With 4 cores this gives 5 core threads and at most 9. ThreadPoolExecutor only adds threads
	 * past the core size when the queue refuses work, and this unbounded queue never does.
	 */
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = 2 * CPU_COUNT + 1;
	private static final int KEEP_ALIVE = 10;

	private static final ThreadFactory sThreadFactory = new TaskThreadFactory();
	/**
	 * Static, so the executors of all TaskRunner instances take from this one queue.
	 */
	private static BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>();

	/* initial value */
	protected ExecutionMode type = ExecutionMode.EXPRESS;

	/**
	 * Weak references keep the list from holding tasks alive. Entries whose task was collected are
	 * skipped and dropped by release.
	 */
	private List<WeakReference<ListenerLoadTask<?>>> mLoaders = new ArrayList<WeakReference<ListenerLoadTask<?>>>();
	private ThreadPoolExecutor customThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
			sPoolWorkQueue, sThreadFactory);
	
	
	/**
	 * Instantiates a new task runner.
	 * 
	 * @param type
	 *            the ExecutionMode
	 */
	protected TaskRunner(ExecutionMode type) {
		this.type = type;

		if (customThreadPoolExecutor != null) {
			// SDK 9 이상 버전만 적용
			if(android.os.Build.VERSION.SDK_INT >= 9) {
				// Lets idle core threads end after KEEP_ALIVE seconds as well. The method exists
				// only from API 9.
				customThreadPoolExecutor.allowCoreThreadTimeOut(true);
			}
		}
	}

	/**
	 * Release all background task.
	 */
	public void release() {
		this.release(true);
	}

	/**
	 * Release all Background Task corresponding DataChangeListener
	 * 
	 * @param listener
	 *            the listener whose tasks are cancelled
	 */
	public synchronized void release(DataChangeListener<?> listener) {
		if (listener != null) {
			List<WeakReference<ListenerLoadTask<?>>> newLoader = new ArrayList<WeakReference<ListenerLoadTask<?>>>();

			for (WeakReference<ListenerLoadTask<?>> loader : mLoaders) {
				ListenerLoadTask<?> task = loader.get();
				if (task != null) {
					if (task.isMonitoredBy(listener)) {
						task.cancel(true);
					}
					// Cancelled tasks count as done, so every task just cancelled is dropped here
					// along with finished ones.
					if (!task.isDone()) {
						newLoader.add(new WeakReference<ListenerLoadTask<?>>(task));
					}
				}
			}

			mLoaders = newLoader;

			// Removes cancelled work still waiting in the pool queue.
			customThreadPoolExecutor.purge();
		}
	}

	/**
	 * Release all Background Task
	 */
	public synchronized void release(boolean mayInterruptIfRunning) {
		for (WeakReference<ListenerLoadTask<?>> loader : mLoaders) {
			ListenerLoadTask<?> task = loader.get();
			if (task != null) {
				task.cancel(mayInterruptIfRunning);
			}
		}

		// Tasks are cancelled, but the executor queue is not purged here.
		mLoaders = new ArrayList<WeakReference<ListenerLoadTask<?>>>();
	}

	/**
	 * Release and run Task
	 * 
	 * @param listenerLoadTask
	 *            the task to run
	 */
	protected void releaseAndRunTask(ListenerLoadTask<?> listenerLoadTask) {
		runTask(listenerLoadTask, (type == ExecutionMode.EXPRESS), true);
	}

	/**
	 * Run Task
	 * 
	 * @param listenerLoadTask
	 *            the task to run
	 */
	protected void runTask(ListenerLoadTask<?> listenerLoadTask) {
		runTask(listenerLoadTask, (type == ExecutionMode.EXPRESS));
	}

	/**
	 * Run Task
	 * 
	 * @param listenerLoadTask
	 *            the task to run
	 * @param runOnFastMode
	 *            true to run on the thread pool
	 */
	protected void runTask(ListenerLoadTask<?> listenerLoadTask, boolean runOnFastMode) {
		runTask(listenerLoadTask, runOnFastMode, false);
	}

	/**
	 * Run Task
	 * 
	 * @param listenerLoadTask
	 *            the task to run
	 * @param runOnFastMode
	 *            true to run on the thread pool
	 * @param releaseBeforeRun
	 *            true to release the tasks of the same listener first
	 */
	@SuppressLint("NewApi")
	protected void runTask(ListenerLoadTask<?> listenerLoadTask, boolean runOnFastMode, boolean releaseBeforeRun) {
		// Release and registration happen under the lock. Execution happens outside it.
		synchronized (this) {
			if (releaseBeforeRun) {
				this.release(listenerLoadTask.getListener());
			}
			WeakReference<ListenerLoadTask<?>> task = new WeakReference<ListenerLoadTask<?>>(listenerLoadTask);
			mLoaders.add(task);
		}

		// SDK 10 이하 버전은 Pool Executor를 지원하지 않음
		String[] args = new String[] {};
		// executeOnExecutor exists only from HONEYCOMB. Below it, or in NORMAL mode, execute()
		// uses AsyncTask's default executor. Starting the same task twice throws
		// IllegalStateException.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && runOnFastMode) {
			// Multi Cores Fast Mode : Thread Pool Executor
			CsLog.logWarning(LOG_TAG, this.getClass().getSimpleName() + " : runTask in Express Mode (thread pool) ");
			listenerLoadTask.executeOnExecutor(customThreadPoolExecutor, args);
			CsLog.logWarning(LOG_TAG, this.getClass().getSimpleName() + " : THREAD_POOL Queue size = " + customThreadPoolExecutor.getQueue().size());
		} else { // Normal Mode : Serial Executor
			CsLog.logWarning(LOG_TAG, this.getClass().getSimpleName() + " : runTask in Normal Mode (Serial pool) ");
			listenerLoadTask.execute();
		}
	}

}
