/*
 * Tracks how many uploads a batch expects and starts each upload through FileManager.
 * initUploadCount resets the counters for a new batch. addUploadCountForMultipart adds to the
 * expected total by counting a request's binary parts. The counters belong to each instance, while
 * transfer control sits in the static FileManager.
 */
package com.kt.simpleb.net.client.filemanager;

import android.content.Context;

import com.kt.simpleb.net.IOnUploadListener;
import com.kt.simpleb.net.RequestProperty;
import com.kt.simpleb.net.client.ClientManager.ClientData;

import java.util.ArrayList;
import java.util.Iterator;

public class FileProgressManager {
	public static final int RESULT_DOWNLOAD_COMPLETED = 1804;
	public static final int RESULT_DOWNLOAD_FAIL = 1855;
	public static final int RESULT_UPDATE_LIST = 200;
	public static int DOWNLOAD_MODE = 0;
	public static int UPLOAD_MODE = 1;
	public static int DOWNLOAD_ONLY = 0;
	public static int DOWNLOAD_EXCUTE = 1;
	public static int DOWNLOAD_FOLDER_CONTENTS = 0;
	public static int DOWNLOAD_FOLDER_CONTENTS_TEMP = 1;

	private Context mContext;

	private int uploadCount = 0;
	private int uploadTotalCount = 0;
	private int stopCnt = 0;

	private ArrayList<Integer> arrUploadListID = null;

	public FileProgressManager(Context context) {
		mContext = context;

		if (null == arrUploadListID) {
			arrUploadListID = new ArrayList<Integer>();
		}
	}

	/**
	 * Counts parts whose type equals application/octet-stream, ignoring case. For example, three
	 * parts with two octet-stream add 2. A non-empty list with none adds 1, an empty list adds 0,
	 * and null changes nothing.
	 */
	public void addUploadCountForMultipart(
			ArrayList<UploadContentInfo> contentInfos) {

		if (null != contentInfos) {
			int tmpFileCount = 0;
			Iterator<UploadContentInfo> it = contentInfos.iterator();
			while (it.hasNext()) {
				UploadContentInfo info = it.next();
				if (null != info.getContentType()) {
					if ("application/octet-stream"
							.equalsIgnoreCase(info.getContentType())) {
						tmpFileCount++;
					}
				}
			}

			// A non-empty request without binary parts still counts as one upload
			if (contentInfos.isEmpty() == false && tmpFileCount == 0) {
				tmpFileCount = 1;
			}
			uploadTotalCount += tmpFileCount;
		}
	}

	/**
	 * Starts a new batch: it clears the done and stop counts and sets the expected total to size.
	 */
	public void initUploadCount(int size) {
		uploadCount = 0;
		uploadTotalCount = size;
		if (0 != stopCnt)
			stopCnt = 0;
	}

	public void startUpload(int pid, String method, Object object,
			IOnUploadListener request, ClientData cd,
			RequestProperty requestProperty) {
		FileManager.startUploadContent(pid, request, method, object, cd,
				requestProperty);
	}

}
