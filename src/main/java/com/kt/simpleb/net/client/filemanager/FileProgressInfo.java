package com.kt.simpleb.net.client.filemanager;

/**
 * Progress of one transfer. Sizes are kept as long, and the int setter overloads widen into the
 * same fields.
 */
public class FileProgressInfo {
	private int mId; // progress ID
	private String mFileName; // file name
	private long mCurrentSize;
	private long mTotalSize;

	private String mNameTag;

	private int mPos;

	/**
	 * This form leaves the name tag null. mPos is 0 in both constructors until setPos is called.
	 */
	public FileProgressInfo(int id, String fileName, long current, long total) {
		mId = id;
		mFileName = fileName;
		mCurrentSize = current;
		mTotalSize = total;
	}

	public FileProgressInfo(int id, String fileName, long current, long total,
			String nameTag) {
		mId = id;
		mFileName = fileName;
		mCurrentSize = current;
		mTotalSize = total;

		mNameTag = nameTag;
	}

	/**
	 * @return the currentSize
	 */
	public long getCurrentSize() {
		// FileManager appends to the save file when this is above 0, and starts the file over
		// otherwise.
		return mCurrentSize;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return mFileName;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return mId;
	}

	public int getPos() {
		return mPos;
	}

	/**
	 * @return the totalSize
	 */
	public long getTotalSize() {
		return mTotalSize;
	}

	public String getmNameTag() {
		return mNameTag;
	}

	/**
	 * @param currentSize
	 *            the currentSize to set
	 */
	public void setCurrentSize(int currentSize) {
		mCurrentSize = currentSize;
	}

	/**
	 * @param currentSize
	 *            the currentSize to set
	 */
	public void setCurrentSize(long currentSize) {
		mCurrentSize = currentSize;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		mId = id;
	}

	public void setPos(int pos) {
		mPos = pos;
	}

	/**
	 * @param totalSize
	 *            the totalSize to set
	 */
	public void setTotalSize(int totalSize) {
		mTotalSize = totalSize;
	}

	/**
	 * @param totalSize
	 *            the totalSize to set
	 */
	public void setTotalSize(long totalSize) {
		mTotalSize = totalSize;
	}

	public void setmNameTag(String mNameTag) {
		this.mNameTag = mNameTag;
	}
}
