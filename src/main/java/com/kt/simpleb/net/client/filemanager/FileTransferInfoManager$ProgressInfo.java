/*
 * Per-transfer current and total byte counts, keyed by id, that FileTransferInfoManager sums.
 */
package com.kt.simpleb.net.client.filemanager;

class FileTransferInfoManager$ProgressInfo {
	public int id;
	public long currentSize;
	public long totalSize;

	public FileTransferInfoManager$ProgressInfo(int id, long cs, long ts) {
		this.id = id;
		this.currentSize = cs;
		this.totalSize = ts;
	}

}
