/*
 * Sums byte progress over several transfers, each keyed by an int id, and reports both sums in
 * units of 1024 bytes.
 */
package com.kt.simpleb.net.client.filemanager;

import java.util.ArrayList;

public class FileTransferInfoManager {
	public ArrayList<FileTransferInfoManager$ProgressInfo> infos = null;
	public long currentTotalSize;
	public long allTotalSize;

	/**
	 * Recomputes allTotalSize from scratch on each call. An existing id has its total replaced,
	 * and a new id is appended with zero progress. For example, with totals 100 and 200, setting
	 * the first to 50 gives 250.
	 */
	public void addProgressTotalSize(int id, long size) {
		boolean isExisted = false;
		allTotalSize = 0;
		if (infos != null) {
			for (FileTransferInfoManager$ProgressInfo info : infos) {
				if (info.id == id) {
					isExisted = true;
					info.totalSize = size;
					allTotalSize += info.totalSize;
				} else {
					allTotalSize += info.totalSize;
				}
			}
		}

		if (infos == null) {
			infos = new ArrayList<FileTransferInfoManager$ProgressInfo>();
		}
		if (isExisted == false) {
			FileTransferInfoManager$ProgressInfo info = new FileTransferInfoManager$ProgressInfo(id, 0, size);
			infos.add(info);
			allTotalSize += info.totalSize;
		}

	}

	/**
	 * Integer division, so 1023 bytes reports as 0.
	 */
	public long getCurrentTotalSize() {
		return currentTotalSize / 1024;
	}

	public long getTotalSize() {
		return allTotalSize / 1024;
	}

	public void release() {
		if (infos != null)
			infos.clear();
		infos = null;
	}

	/**
	 * Does nothing until addProgressTotalSize has created the list. An unknown id changes no
	 * entry, but the sum is still recomputed.
	 */
	public void setProgressCurrentSize(int id, long size) {

		if (infos != null) {
			currentTotalSize = 0;
			for (FileTransferInfoManager$ProgressInfo info : infos) {
				if (info.id == id) {
					info.currentSize = size;
					currentTotalSize += info.currentSize;
				} else {
					currentTotalSize += info.currentSize;
				}
			}
		}

	}
}
