package com.kt.simpleb.net.client.filemanager;

/**
 * One multipart part. Its payload is bodyData, contentURL or binaryStream, and each of their
 * setters clears the other two. mContentMode is separate and has to be set to match.
 */
public class UploadContentInfo {

	private byte[] binaryStream = null;
	private String contentURL = null;
	private String contentDisposition = null;
	private String contentFileName = null;
	private String bodyData = null;
	private String contentName = null;
	private String contentType = null;

	private UploadContentInfo$MULTIPART_DATA_TYPE mContentMode;

	public UploadContentInfo() {
		contentName = null;
		contentType = null;
		contentDisposition = null;
		contentFileName = null;
		binaryStream = null;
		contentURL = null;
		bodyData = null;

	}

	/**
	 * Argument order is name, type, disposition. The five-argument form uses name, file name,
	 * disposition, type, URL.
	 */
	public UploadContentInfo(
			String contentName, String contentType, String contentDisposition) {

		this.contentName = contentName;
		this.contentDisposition = contentDisposition;
		this.contentType = contentType;

		this.binaryStream = null;
		this.contentURL = null;

		this.contentFileName = null;
		this.bodyData = null;
	}

	/**
	 * Leaves mContentMode null, so a mode must still be set.
	 */
	public UploadContentInfo(String contentName, String contentFileName,
			String contentDisposition, String contentType, String contentURL) {
		this.contentName = contentName;
		this.contentFileName = contentFileName;
		this.contentDisposition = contentDisposition;
		this.contentType = contentType;

		binaryStream = null;

		this.contentURL = contentURL;
	}

	/**
	 * @return the binaryStream
	 */
	public byte[] getBinaryStream() {
		return binaryStream;
	}

	/**
	 * @return the bodyData
	 */
	public String getBodyData() {
		return bodyData;
	}

	/**
	 * @return the contentDisposition
	 */
	public String getContentDisposition() {
		return contentDisposition;
	}

	/**
	 * @return the contentFileName
	 */
	public String getContentFileName() {
		return contentFileName;
	}

	/**
	 * @return the mContentMode
	 */
	public UploadContentInfo$MULTIPART_DATA_TYPE getContentMode() {
		return mContentMode;
	}

	/**
	 * @return the contentName
	 */
	public String getContentName() {
		return contentName;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @return the contentURL
	 */
	public String getContentURL() {
		return contentURL;
	}

	/**
	 * mContentMode is kept; only the data fields are cleared.
	 */
	public void resetObject() {
		contentName = null;
		contentType = null;
		contentDisposition = null;
		contentFileName = null;
		binaryStream = null;
		contentURL = null;
		bodyData = null;
	}

	/**
	 * @param binaryStream
	 *            the binaryStream to set
	 */
	public void setBinaryStream(byte[] binaryStream) {
		// Setting bytes drops any URL or body text, so the last payload setter wins.
		this.binaryStream = binaryStream;
		this.contentURL = null;
		bodyData = null;
	}

	/**
	 * @param mText
	 *            the bodyData to set
	 */
	public void setBodyData(String mText) {
		bodyData = mText;
		this.binaryStream = null;
		contentURL = null;
	}

	/**
	 * @param contentDisposition
	 *            the contentDisposition to set
	 */
	public void setContentDisposition(String contentDisposition) {
		this.contentDisposition = contentDisposition;
	}

	/**
	 * @param contentFileName
	 *            the contentFileName to set
	 */
	public void setContentFileName(String contentFileName) {
		// The payload setters never clear the file name.
		this.contentFileName = contentFileName;
	}

	/**
	 * @param mContentMode
	 *            the mContentMode to set
	 */
	public void setContentMode(UploadContentInfo$MULTIPART_DATA_TYPE mContentMode) {
		this.mContentMode = mContentMode;
	}

	/**
	 * @param contentName
	 *            the contentName to set
	 */
	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	/**
	 * @param contentType
	 *            the contentType to set
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * @param contentURL
	 *            the contentURL to set
	 */
	public void setContentURL(String contentURL) {
		this.contentURL = contentURL;
		binaryStream = null;
		this.bodyData = null;
	}
}
