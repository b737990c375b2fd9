package com.jalrolix.cs.manager.datamanager.task;

import android.os.AsyncTask;

import com.jalrolix.cs.manager.datamanager.exception.WrappedException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.DataChangeListener;
import com.jalrolix.cs.util.CsLog;

import java.lang.ref.WeakReference;

/**
 * The Class ListenerLoadTask.
 * 
 * @param <T1>
 *            the generic type
 */
public abstract class ListenerLoadTask<T1> extends LoaderTask<T1> {

	/** The Constant LOG_TAG. */
	private static final String LOG_TAG = ListenerLoadTask.class.getSimpleName();

	/** The wr listener. */
	private WeakReference<DataChangeListener> wrListener = null;

	/** The use cache. */
	private boolean useCache = false;

	/** The tag. */
	private int tag = -1;

	/**
	 * Instantiates a new listener load task.
	 * 
	 * @param listener
	 *            the listener
	 */
	protected ListenerLoadTask(DataChangeListener listener) {
		this(listener, false);
	}

	/**
	 * Instantiates a new listener load task.
	 * 
	 * @param listener
	 *            the listener
	 * @param useCache
	 *            the use cache
	 */
	protected ListenerLoadTask(DataChangeListener listener, boolean useCache) {
		// Held weakly so a pending task does not keep the listener alive. Once the listener is
		// collected, results and errors are dropped silently.
		wrListener = new WeakReference<DataChangeListener>(listener);
		this.useCache = useCache;

		if (listener instanceof BaseDataChangeListener) {
			// tag stays -1 unless the listener is a BaseDataChangeListener.
			tag = ((BaseDataChangeListener) listener).getTag();
		}
	}

	/**
	 * Gets the listener.
	 * 
	 * @return the listener
	 */
	DataChangeListener getListener() {
		return (wrListener != null) ? wrListener.get() : null;
	}

	/**
	 * Checks if is done.
	 * 
	 * @return true, if is done
	 */
	public boolean isDone() {
		// A cancelled task counts as done even while doInBackground is still running.
		return (getStatus() == AsyncTask.Status.FINISHED) || this.isCancelled();
	}

	/**
	 * Checks if is monitored by.
	 * 
	 * @param listener
	 *            the listener
	 * @return true, if is monitored by
	 */
	public boolean isMonitoredBy(DataChangeListener listener) {
		// Compares against the listener the weak reference still holds, so a collected listener
		// never matches.
		return (listener != null && !listener.equals(wrListener) && listener.equals(wrListener.get()));
	}

	/**
	 * Checks if is to use cache.
	 * 
	 * @return true, if is to use cache
	 */
	protected boolean isUseCache() {
		return useCache;
	}

	/**
	 * Invoke the method failed to get data from the main thread.
	 * 
	 * @see onPostExecute(Result result)
	 * 
	 * @param error
	 *            the error
	 */
	@SuppressWarnings("unchecked")
	protected void onFail(WrappedException error) {
		// The error's extra code is overwritten with tag before the listener sees it.
		DataChangeListener listener = getListener();
		if (listener != null) {
			// set tag to notifying error
			error.setExtraCode(tag);

			CsLog.logWarning(LOG_TAG, this.getClass().getSimpleName() + ": onDataChangeFailed CODE = " + error.getCode() + "/ MESSAGE = " + error.getMessage() + "/TAG = " + error.getExtraCode());
			listener.onDataChangeFailed(error);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute()
	 */
	@Override
	protected final void onPostExecute(T1 result) {
		// le is set in doInBackground, and AsyncTask makes that write visible here on the main
		// thread. This is not called for cancelled tasks, so they notify nobody.
		if (le == null) {
			onSuccess(result);
		} else {
			onFail(le);
		}
	}

	/**
	 * Invoke the method to return the result of the data from the main thread.
	 * 
	 * @see onPostExecute(Result result)
	 * 
	 * @param result
	 *            the result
	 */
	@SuppressWarnings("unchecked")
	protected void onSuccess(T1 result) {
		DataChangeListener listener = getListener();
		if (listener != null) {
			CsLog.logWarning(LOG_TAG, this.getClass().getSimpleName() + ": onDataChanged " + result);
			listener.onDataChanged(result);
		}
	}
}
