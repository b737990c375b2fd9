package com.kt.simpleb.net.client.filemanager;

import com.kt.simpleb.net.IOnDownloadListener;

/**
 * listview에서 사용되는 downloadlistener, setPostion(int pos)가 추가됨
 */
public interface FileManager$IOnDownLaodListenerForListView extends
IOnDownloadListener {
	/**
	 * Position of the list row this listener reports for.
	 */
	void setPostion(int pos);
}
