/*
 * One shared object for the local SQLite data. init creates the instance only when none exists,
 * and getInstance returns null until then. The constructor opens a writable connection that stays
 * open, and every public method is synchronized, so calls on the instance run one at a time. Each
 * method checks that the connection is still open and throws DataException if not, then runs SQL
 * whose WHERE clauses and queries come from PushQueries. Most int results use -1 instead of 0 for
 * "nothing matched" or "no value".
 */
package com.jalrolix.cs.manager.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.ErrorType;
import com.jalrolix.cs.util.DateUtil;
import com.jalrolix.cs.util.QuietUtil;

import java.util.ArrayList;

public class LocalDbManager {

	private SQLiteDatabase database;
	private LocalDbHelper dbHelper;

	private static LocalDbManager instance;

	public static LocalDbManager getInstance() {
		return instance;
	}

	/**
	 * Only the first call's Context is used; later calls change nothing.
	 */
	public static void init(Context context) {
		if (instance == null) {
			synchronized (LocalDbManager.class) {
				if (instance == null) {
					instance = new LocalDbManager(context);
				}
			}
		}
	}
	/**
	 * getWritableDatabase creates or upgrades the file through LocalDbHelper, so the first init
	 * runs onCreate or onUpgrade on the calling thread.
	 */
	private LocalDbManager(Context context) {
		dbHelper = new LocalDbHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	// 사용자 로그 테이블에 레코드를 추가합니다.
	public synchronized long insertUserLog(UserLogRecord userLogRecord)
			throws DataException {

		if (database == null || !database.isOpen()) {
			throw new DataException(ErrorType.LOCAL_DB,
					"Local Database Access Fail");
		}

		ContentValues values = userLogRecord.toContentValues();
		// insert returns the new row ID, or -1 when the row could not be inserted, and that value
		// is returned unchanged.
		long result = database.insert("UserLog", null, values);

		return result;

	}
	
	// PUSH HISTORY를 추가해준다
	public synchronized long insertPushHistory(PushRecord record)
			throws DataException {

		if (database == null || !database.isOpen()) {
			throw new DataException(ErrorType.LOCAL_DB,
					"Local Database Access Fail");
		}

		ContentValues values = record.toContentValues();
		long result = database.insert("TBL_PUSH_HISTORY", null, values);

		return result;

	}

	//sqlite 데이터 삭제
	public synchronized int deleteUserLog(String user) throws DataException {
		// Returns -1 both for an empty user, which skips the database and its open check, and when
		// no row matched. Otherwise it returns the number of deleted rows.
		int result = -1;
		if (!TextUtils.isEmpty(user)) {
			if (database == null || !database.isOpen()) {
				throw new DataException(ErrorType.LOCAL_DB,
						"Local Database Access Fail");
			}
			String[] whereArgs = { user };

			int deleteCount = database.delete(
					"UserLog",
					PushQueries.userNumWhere, whereArgs);
			if (deleteCount != 0) {
				result = deleteCount;
			}
		}
		return result;
	}

	//sqlite 데이터 업데이트
	public synchronized int updateFailCount(String user, int cnt)
			throws DataException {
		// Same -1 convention as deleteUserLog. For example, a user with one UserLog row and cnt 3
		// returns 1, while an unknown user returns -1.
		int result = -1;
		if (!TextUtils.isEmpty(user)) {
			if (database == null || !database.isOpen()) {
				throw new DataException(ErrorType.LOCAL_DB,
						"Local Database Access Fail");
			}

			String[] whereArgs = { user };

			ContentValues values = new ContentValues();
			values.put(UserLogColumn.FAIL_COUNT.getName(), cnt);
			
			int updateCount = database.update(
					"UserLog", values, PushQueries.userNumWhere,
					whereArgs);
			if (updateCount != 0) {
				result = updateCount;
			}
			
		}
		return result;
	}
	
	//sqlite 데이터 업데이트
	public synchronized int updateUpdateDate(String user, long updateDate)
			throws DataException {
		// Stores the given long in UPDATE_DATE on the user's UserLog rows, with the same -1
		// convention for an empty user or no match.
		int result = -1;
		if (!TextUtils.isEmpty(user)) {
			if (database == null || !database.isOpen()) {
				throw new DataException(ErrorType.LOCAL_DB,
						"Local Database Access Fail");
			}

			String[] whereArgs = { user };

			ContentValues values = new ContentValues();
			values.put(UserLogColumn.UPDATE_DATE.getName(), updateDate);
			
			int updateCount = database.update(
					"UserLog", values, PushQueries.userNumWhere,
					whereArgs);
			if (updateCount != 0) {
				result = updateCount;
			}
			
		}
		return result;
	}
	
	/**
	 * Reads every PushColumn as text, by column name, from the row the caller has moved to. Every
	 * query passed here must therefore return all PushColumn names.
	 */
	private synchronized PushRecord cursorToEntry(Cursor cursor) {
        PushRecord pushEntry = new PushRecord();

        for (PushColumn column : PushColumn.values()) {
        	pushEntry.setColumn(column, cursor.getString(cursor.getColumnIndex(column.getName())));
        }
        
        return pushEntry;
    }

	/**
	 * Returns the first row that selectPushHistoryAsc gives for messageId, or null when there is
	 * none.
	 */
	public synchronized PushRecord selectPushHistoryById(
			String messageId) throws DataException {
		if (database == null || !database.isOpen()) {
			throw new DataException(ErrorType.LOCAL_DB,
					"Local Database Access Fail");
		}

		PushRecord item = null;

		String[] selectionArgs = {messageId };

		Cursor rCursor = database.rawQuery(PushQueries.selectPushHistoryAsc, selectionArgs);

		if(rCursor != null && rCursor.moveToNext()){
        	item = cursorToEntry(rCursor);
        }
		
		if(rCursor != null){
			QuietUtil.closeQuietly(rCursor);
		}
		
		return item;
	}
	
	/**
	 * Runs countPushHistoryByUser for userNumber and returns the first column of its first row, or
	 * -1 when the query returns no row.
	 */
	public synchronized int selectUserLogFailCount(String userNumber)
			throws DataException {
		if (database == null || !database.isOpen()) {
			throw new DataException(ErrorType.LOCAL_DB,
					"Local Database Access Fail");
		}

		int queryResult = -1;
		Cursor rCursor = null;
		String[] selectionArgs = {userNumber };

		rCursor = database.rawQuery(
				PushQueries.countPushHistoryByUser, selectionArgs);

		if (rCursor.moveToNext()) {
			queryResult = rCursor.getInt(0);
        }

		QuietUtil.closeQuietly(rCursor);
		return queryResult;
	}
	
	public synchronized int selectRetryCount(String messageKey)
			throws DataException {
		if (database == null || !database.isOpen()) {
			throw new DataException(ErrorType.LOCAL_DB,
					"Local Database Access Fail");
		}

		int queryResult = -1;
		Cursor rCursor = null;
		// countUnconfirmed gets "0" as its first argument and messageKey as its second, so its
		// placeholders must be in that order.
		String[] selectionArgs = { "0", messageKey};

		rCursor = database.rawQuery(
				PushQueries.countUnconfirmed, selectionArgs);

		// The first column of the first row is returned; -1 means the query returned no row.
		if (rCursor.moveToNext()) {
			queryResult = rCursor.getInt(0);
		}

		QuietUtil.closeQuietly(rCursor);
		return queryResult;
	}
	
	/**
	 * Sets PUSH_CONFIRM to 1 on rows matching userNumber and then pushKey, and returns how many
	 * matched, or -1 for none. A row that is already confirmed still counts, because the value is
	 * simply rewritten.
	 */
	public synchronized int updateConfirm(String userNumber,
			String pushKey) throws DataException {
		if (database == null || !database.isOpen()) {
			throw new DataException(ErrorType.LOCAL_DB,
					"Local Database Access Fail");
		}

		int queryResult = -1;
		String[] selectionArgs = { userNumber, pushKey };

		ContentValues values = new ContentValues();
		values.put(PushColumn.PUSH_CONFIRM.getName(), 1);
		
		int updateCount = database.update(
				"TBL_PUSH_HISTORY", values, PushQueries.userMsgKeyWhere,
				selectionArgs);
		
		if (updateCount != 0) {
			queryResult = updateCount;
		}
		
		return queryResult;
		
	}

	/**
	 * Returns every row of selectPushHistoryByUser in query order. When nothing matches, the
	 * result is an empty list, never null.
	 */
	public synchronized ArrayList<PushRecord> selectPushHistoryList(
			String userNumber) throws DataException {
		if (database == null || !database.isOpen()) {
			throw new DataException(ErrorType.LOCAL_DB,
					"Local Database Access Fail");
		}

		ArrayList<PushRecord> pushHistoryList = new ArrayList<PushRecord>();

		String[] selectionArgs = { userNumber };

		Cursor rCursor = database.rawQuery(PushQueries.selectPushHistoryByUser, selectionArgs);

		while(rCursor != null && rCursor.moveToNext()){
        	pushHistoryList.add(cursorToEntry(rCursor));
        }
		
		if(rCursor != null){
			QuietUtil.closeQuietly(rCursor);
		}
		
		return pushHistoryList;
	}
	
	public synchronized ArrayList<PushRecord> selectPushHistoryPage(
			String userNumber, int pageNo, int maxRows) throws DataException {
		if (database == null || !database.isOpen()) {
			throw new DataException(ErrorType.LOCAL_DB,
					"Local Database Access Fail");
		}

		ArrayList<PushRecord> pushHistoryList = new ArrayList<PushRecord>();

		// The limit clause for pageNo and maxRows comes from PushQueries.appendLimit, which
		// decides how a page number maps to an offset.
		String sql = PushQueries.appendLimit(PushQueries.selectPushHistoryByUser, pageNo, maxRows);
		String[] selectionArgs = { userNumber };

		Cursor rCursor = database.rawQuery(sql, selectionArgs);

		while(rCursor.moveToNext()){
        	pushHistoryList.add(cursorToEntry(rCursor));
        }
		
		QuietUtil.closeQuietly(rCursor);
		return pushHistoryList;
	}

	/**
	 * Returns -1 for an empty userNumber without touching the database, 0 when selectFailCount
	 * returns no rows, and otherwise the first column of the first row.
	 */
	public synchronized int selectUserLogCount(String userNumber)
			throws DataException {
		if (!TextUtils.isEmpty(userNumber)) {

			if (database == null || !database.isOpen()) {
				throw new DataException(ErrorType.LOCAL_DB,
						"Local Database Access Fail");
			}

			int queryResult = -1;
			Cursor rCursor = null;
			String[] selectionArgs = { userNumber };

			rCursor = database.rawQuery(
					PushQueries.selectFailCount, selectionArgs);

			if (rCursor == null || rCursor.getCount() == 0) {
				queryResult = 0;
			} else {

				if (rCursor.moveToNext()) {
					queryResult = rCursor.getInt(0);
				}

				QuietUtil.closeQuietly(rCursor);
			}
			return queryResult;
		}

		return -1;
	}
	
	/**
	 * Same pattern as selectUserLogCount, but reads selectUpdateDate as a long: -1 for an empty
	 * user, 0 for no rows, otherwise the first column.
	 */
	public synchronized long selectLatestId(String userNumber)
			throws DataException {
		if (!TextUtils.isEmpty(userNumber)) {

			if (database == null || !database.isOpen()) {
				throw new DataException(ErrorType.LOCAL_DB,
						"Local Database Access Fail");
			}

			long queryResult = -1;
			Cursor rCursor = null;
			String[] selectionArgs = { userNumber };

			rCursor = database.rawQuery(
					PushQueries.selectUpdateDate, selectionArgs);

			if (rCursor == null || rCursor.getCount() == 0) {
				queryResult = 0;
			} else {

				if (rCursor.moveToNext()) {
					queryResult = rCursor.getLong(0);
				}

				QuietUtil.closeQuietly(rCursor);
			}
			return queryResult;
		}

		return -1;
	}
	
	public synchronized PushRecord selectPushHistory(String userNumber,
			String messageKey) throws DataException {
		if (database == null || !database.isOpen()) {
			throw new DataException(ErrorType.LOCAL_DB,
					"Local Database Access Fail");
		}

		PushRecord item = null;

		String[] selectionArgs = { userNumber, messageKey };

		Cursor rCursor = database.rawQuery(PushQueries.selectPushHistoryByUserAndMsg, selectionArgs);

		// Walks every matching row and keeps the last one, so with duplicate user and message
		// pairs the result is the last row the query returns. The result is null when nothing
		// matches.
		while(rCursor != null && rCursor.moveToNext()){
        	item = cursorToEntry(rCursor);
        }
		
		if(rCursor != null){
			QuietUtil.closeQuietly(rCursor);
		}
		
		return item;
	}
	
	public synchronized int deletePushHistory(String userNumber,
			String messageKey) throws DataException {
		if (database == null || !database.isOpen()) {
			throw new DataException(ErrorType.LOCAL_DB,
					"Local Database Access Fail");
		}

		String[] selectionArgs = { userNumber, messageKey };

		int deleteCount = database.delete(
				"TBL_PUSH_HISTORY", PushQueries.userMsgWhere, selectionArgs);
		
		// Never returns 0: a delete that removed nothing reports -1.
		if(deleteCount == 0){
			return -1;
		}
		
		return deleteCount;
		
	}
	
	public synchronized int deletePushHistoryByHash(String userNumber)
			throws DataException {
		if (database == null || !database.isOpen()) {
			throw new DataException(ErrorType.LOCAL_DB,
					"Local Database Access Fail");
		}

		// userNumber is parsed to a long and passed to DateUtil.getMillisMonthsAgo. The result is
		// the only argument bound to pushDateBefore, so this delete chooses rows by date and not
		// by user.
		long monthsAgo = DateUtil.getMillisMonthsAgo(QuietUtil.parseLongOrZero(userNumber)); 
		String[] selectionArgs = { String.valueOf(monthsAgo) };
		
		int deleteCount = database.delete(
				"TBL_PUSH_HISTORY", PushQueries.pushDateBefore, selectionArgs);
		
		// As in deletePushHistory, -1 stands for no deleted rows, and any other result is the
		// count.
		if(deleteCount == 0){
			return -1;
		}
		
		return deleteCount;
		
	}
}
