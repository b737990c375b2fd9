/*
 * Which payload field of an UploadContentInfo part carries its data.
 */
package com.kt.simpleb.net.client.filemanager;

public enum UploadContentInfo$MULTIPART_DATA_TYPE {
	MODE_BODY, MODE_FILE_URL, MODE_BINARY_STREAM
}
