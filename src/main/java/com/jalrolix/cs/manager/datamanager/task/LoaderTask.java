package com.jalrolix.cs.manager.datamanager.task;

import android.os.AsyncTask;

import com.jalrolix.cs.manager.datamanager.exception.WrappedException;

/**
 * The Class LoaderTask.
 * 
 * @param <T1>
 *            the generic type
 */
public abstract class LoaderTask<T1> extends AsyncTask<String, Integer, T1> {

	/** technical error code or business error code. */
	protected WrappedException le = null;

	/** The duration. */
	protected long duration;

	/** The timeout. */
	protected int timeout;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final T1 doInBackground(String... args) {
		// Only WrappedException is caught and kept in le for onPostExecute. Any other runtime
		// exception escapes doInBackground into AsyncTask itself.
		T1 doInBackgroundResult = null;
		try {
			doInBackgroundResult = load(args);
		} catch (WrappedException e) {
			le = e;
		}
		return doInBackgroundResult;
	}

	/**
	 * Load.
	 * 
	 * @param args
	 *            the args
	 * @return the t1
	 */
	protected abstract T1 load(String... args);

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
}
