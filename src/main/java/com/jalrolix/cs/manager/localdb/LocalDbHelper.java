/*
 * Opens the SQLite file ktcs.db at schema version 2 and creates the user log and push history
 * tables on first use. Upgrading from version 1 drops userlog and reruns onCreate. A failure there
 * is logged, not rethrown.
 */
package com.jalrolix.cs.manager.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrolix.cs.util.CsLog;

public class LocalDbHelper extends SQLiteOpenHelper {

	private String TAG = "DbHelper";

	public LocalDbHelper(Context context) {
		// Raising this number makes SQLiteOpenHelper call onUpgrade with the old number the next
		// time the database opens.
		super(context, "ktcs.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		CsLog.logDebug(TAG, "onCreate....");

		// 사용자 로그 테이블
		db.execSQL(UserLogRecord.createTableSql());
		
		// 푸시 히스토리 테이블
		db.execSQL(PushRecord.createTableSql());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		CsLog.logDebug(TAG, "onUpgrade....");
		
		if (oldVersion < 2) {
			
			try {
				// SQLite table names are case-insensitive, so this also drops the UserLog table
				// the manager writes to, along with its rows.
				db.execSQL("DROP TABLE IF EXISTS userlog");
				onCreate(db);
				
			} catch (Exception e) {
				CsLog.logException(TAG, "[onUpgrade] JsonSyntaxEExceptionxception : ", e);
			}
		}
		
	}

}
