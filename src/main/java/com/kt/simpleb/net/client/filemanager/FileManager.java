/*
 * Static front for transfers. Each start or stop call fetches the ConnectionManager from
 * ConnectionManagerFactory and, if one exists, hands the work on; when the factory returns null,
 * nothing happens. Transfers are keyed by an int pid, which the stop methods use to find them.
 * Downloads open the target file here and pass the stream along, while each upload gets a fresh
 * FileProgressInfo with zero sizes. The static isAllStop flag decides whether stopUploadContent
 * stops one upload or all of them.
 */
package com.kt.simpleb.net.client.filemanager;

import android.content.Context;
import android.util.Log;

import com.kt.simpleb.net.ConnectionManager;
import com.kt.simpleb.net.ConnectionManagerFactory;
import com.kt.simpleb.net.IOnDownloadListener;
import com.kt.simpleb.net.IOnUploadListener;
import com.kt.simpleb.net.RequestProperty;
import com.kt.simpleb.net.client.ClientManager.ClientData;
import com.kt.simpleb.utils.ErrorManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileManager {

	private static final String TAG = "FileManager";

	/**
	 * Shared process-wide and kept until setAllStop changes it. While it is true, every
	 * single-upload stop stops all uploads.
	 */
	private static boolean isAllStop = false;

	private static Context mContext = null;

	protected FileManager() {
	}

	public static void init(Context context) {
		mContext = context;
	}

	/**
	 * @return the isAllStop
	 */
	public static boolean isAllStop() {
		return isAllStop;
	}

	/**
	 * @param isAllStop
	 *            the isAllStop to set
	 */
	public static void setAllStop(boolean isAllStop) {
		FileManager.isAllStop = isAllStop;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * progressObj must be a FileProgressInfo, because it is cast to read the current size. A null
	 * downloadListener makes the call do nothing, and the file is not even opened.
	 */
	public static void startDownloadContent(int pid,
			IOnDownloadListener downloadListener, String method, File saveFile,
			Object progressObj, ClientData clientData,
			RequestProperty requestProperty) {

		if (downloadListener != null) {
			FileOutputStream outputStream = null;
			try {
				// Append when a partial download already exists
				if (((FileProgressInfo) progressObj).getCurrentSize() > 0) {
					// Append mode resumes after the existing bytes. For example, with a current
					// size of 4096, new data is written after whatever the file already holds.
					outputStream = new FileOutputStream(saveFile, true);
				} else {
					// When the current size is zero or less, the file is created or truncated to
					// empty.
					outputStream = new FileOutputStream(saveFile);
				}
			} catch (FileNotFoundException e) {
				ErrorManager.writeLog(e);
			}

			ConnectionManager mConnectionManager = ConnectionManagerFactory
					.getInstance();
			if (mConnectionManager != null) {
				mConnectionManager.download(pid, downloadListener, method,
						outputStream, progressObj, clientData, requestProperty);
			}
		}
	}

	public static void startUploadContent(int pid,
			IOnUploadListener uploadListener, String method,
			Object progressObj, ClientData clientData,
			RequestProperty requestProperty) {

		if (uploadListener != null) {
			// A new progress record holding this pid and zero sizes is built for each upload.
			// progressObj is passed along beside it unchanged.
			FileProgressInfo fileProgressInfo = new FileProgressInfo(pid, null,
					0, 0, null);
			ConnectionManager mConnectionManager = ConnectionManagerFactory
					.getInstance();
			if (mConnectionManager != null)
				mConnectionManager.upload(pid, uploadListener, method,
						fileProgressInfo, progressObj, clientData,
						requestProperty);

		}
	}

	public static void stopDownloadAllContent() {
		ConnectionManager mConnectionManager = ConnectionManagerFactory
				.getInstance();
		if (mConnectionManager != null) {
			mConnectionManager.stopDownloadAll(null);
		}

	}

	public static void stopDownloadContent(int pid) {
		Log.e(TAG, "stop private id = " + pid);

		ConnectionManager mConnectionManager = ConnectionManagerFactory
				.getInstance();
		if (mConnectionManager != null) {
			mConnectionManager.stopDownloadByPid(pid);
		}
	}

	/**
	 * Uses the listener's hashCode as the pid, so it only matches a download that was started with
	 * that hashCode as its pid.
	 */
	public static void stopDownloadContent(IOnDownloadListener downloadListener) {
		if (downloadListener != null) {
			Log.e(TAG, "stop id = " + downloadListener.hashCode());
			ConnectionManager mConnectionManager = ConnectionManagerFactory
					.getInstance();
			if (mConnectionManager != null) {
				mConnectionManager
						.stopDownloadByPid(downloadListener.hashCode());
			}
		}
	}

	public static void stopUploadContent(int pid) {
		ConnectionManager mConnectionManager = ConnectionManagerFactory
				.getInstance();
		if (mConnectionManager != null) {
			// While the shared flag is set, the pid is ignored and every upload is stopped.
			if (FileManager.isAllStop()) {
				mConnectionManager.stopAllUpload();
			} else {
				mConnectionManager.stopUploadByPid(pid);
			}
		}
	}
}
