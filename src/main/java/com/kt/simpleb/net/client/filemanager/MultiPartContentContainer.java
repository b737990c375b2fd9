/*
 * Collects the parts of one multipart upload as UploadContentInfo entries, in insertion order.
 * Each addMultiPartContent overload builds a part from name, type and disposition and then sets
 * one payload kind: text, a file path, or in-memory bytes, tagged with the matching mode. getInfos
 * hands out the live list. releaseList wipes every entry and drops the list, so it must come after
 * all other use; later adds are only logged as errors.
 */
package com.kt.simpleb.net.client.filemanager;

import com.kt.simpleb.utils.ErrorManager;

import java.util.ArrayList;
import java.util.Iterator;

public class MultiPartContentContainer {
	public ArrayList<UploadContentInfo> contentInfos;

	public MultiPartContentContainer() {
		super();
		if (contentInfos == null)
			contentInfos = new ArrayList<UploadContentInfo>();
	}

	/***************
	 * item body data
	 * 
	 ***************/

	public boolean addMultiPartContent(
			String name, String contentType, String contentDisposition, String value) {
		try {
			UploadContentInfo temp = new UploadContentInfo(name,
					contentType, contentDisposition);
			// The setter also clears any file path or bytes, so the part keeps a single payload.
			temp.setBodyData(value);
			temp.setContentMode(UploadContentInfo$MULTIPART_DATA_TYPE.MODE_BODY);

			contentInfos.add(temp);
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			return true;
		}
		return true;
	}

	/***************
	 * item filepath
	 * 
	 ***************/
	public boolean addMultiPartContent(
			String name, String contentType, String contentDisposition, String contentStr, String contentFilePathSdcard) {

		try {
			UploadContentInfo temp = new UploadContentInfo(name,
					contentType, contentDisposition);
			temp.setContentFileName(contentStr);
			// Setting the path clears bytes and body text but keeps the file name set just before.
			temp.setContentURL(contentFilePathSdcard);
			temp.setContentMode(UploadContentInfo$MULTIPART_DATA_TYPE.MODE_FILE_URL);
			contentInfos.add(temp);
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			return true;
		}
		return true;
	}

	public boolean addMultiPartContent(
			String name, String contentType, String contentDisposition, String contentStr, byte[] binaryStream) {
		try {
			UploadContentInfo temp = new UploadContentInfo(name,
					contentType, contentDisposition);
			temp.setContentFileName(contentStr);
			// The file name must be set before the bytes are. setBinaryStream clears the path and
			// body but leaves the name.
			temp.setBinaryStream(binaryStream);
			temp.setContentMode(UploadContentInfo$MULTIPART_DATA_TYPE.MODE_BINARY_STREAM);
			contentInfos.add(temp);
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			return true;
		}
		return true;
	}

	public ArrayList<UploadContentInfo> getInfos() {
		return contentInfos;
	}

	public void releaseList() {
		try {
			if (contentInfos != null) {
				Iterator<UploadContentInfo> it = contentInfos.iterator();
				while (it.hasNext()) {
					UploadContentInfo info = it.next();
					// Entries are wiped too, so anyone still holding one from getInfos will see
					// null fields afterwards.
					info.resetObject();
				}
				contentInfos.clear();
				contentInfos = null;
			}
		} catch (Exception e) {
			ErrorManager.writeLog(e);
		}
	}
}
