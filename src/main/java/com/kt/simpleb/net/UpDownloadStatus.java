/*
 * States an upload or download transfer can be in.
 */
package com.kt.simpleb.net;

public enum UpDownloadStatus {
	IDLE,
	STARTED,
	ONGOING,
	DONE,
	STOPPED,
	MULTIPART_ONE_DONE,
}
