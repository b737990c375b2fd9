/*
 * Wraps a local SQLite file that holds backed-up contacts, messages or call logs, one file per
 * data type. The constructor picks the type and file path and builds a DBHelper; open then gets a
 * writable database, and only after that can the insert, select, count, update, delete and query
 * methods run. The helper, the database, the type and the path are static, so every instance
 * shares whichever file was opened last. Most methods catch exceptions, log them through
 * ErrorManager and return a default such as 0, -1, null or an empty list instead of throwing.
 */
package com.kt.simpleb.pims.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.ErrorManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBManager {
	public static final int TYPE_CONTACT		= 1;
	public static final int TYPE_MESSAGE		= 2;
	public static final int TYPE_CALLLOG		= 4;
	
	public static final String TABLE_CONTACT	= "contact";
	
	public static final String TABLE_DATA 		= "data";
	public static final String TABLE_GROUPS 	= "groups";
	
	public static final String TABLE_SMS 		= "sms";
	public static final String TABLE_MMS 		= "pdu";
	public static final String TABLE_MMS_PART 	= "part";
	public static final String TABLE_MMS_ADDR 	= "addr";
	
	public static final String TABLE_CALLLOG 	= "calls";
	
	/**
	 * Package-private so DBHelper logs under the same tag.
	 */
	static final String LOG_TAG = DBManager.class.getSimpleName();
	
	/**
	 * The -journal paths name the SQLite rollback journal files that sit beside each backup file.
	 */
	public static final String DB_CONTACT		= Constants.PATH_DATABASE + File.separator + "ContactBackup";
	public static final String DB_CONTACT_J		= Constants.PATH_DATABASE + File.separator + "ContactBackup-journal";
	
	public static final String DB_SMS_MMS 		= Constants.PATH_DATABASE + File.separator + "SMSMMSBackup";
	public static final String DB_SMS_MMS_J 	= Constants.PATH_DATABASE + File.separator + "SMSMMSBackup-journal";
	
	public static final String DB_CALLLOG 		= Constants.PATH_DATABASE + File.separator + "CallLogBackup";
	public static final String DB_CALLLOG_J 	= Constants.PATH_DATABASE + File.separator + "CallLogBackup-journal";
	
	private static final int DB_VERSION 	= 1;
	
	/**
	 * Shared by all instances: a new constructor call replaces the helper and a later open
	 * replaces the database for every existing DBManager.
	 */
	private static DBHelper 	 helper 	= null;
	private static SQLiteDatabase database 	= null;
	
	/**
	 * Read by DBHelper.onCreate, so they hold the values from the latest constructor call.
	 */
	static int  dbType 	= 0;
	static String dbPath = null;
	
	/**
	 * Contact rows go to a generic data table keyed by mimetype and raw_contact_id, plus a groups
	 * table.
	 */
	static final String[] contactSchema = {
		"CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,mimetype TEXT NOT NULL,raw_contact_id INTEGER NOT NULL,data1 TEXT,data2 TEXT,data3 TEXT,data4 TEXT,data5 TEXT,data6 TEXT,data7 TEXT,data8 TEXT,data9 TEXT,data10 TEXT,data11 TEXT,data12 TEXT,data13 TEXT,data14 TEXT,data15 BYTE);",
		"CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,title TEXT,notes TEXT,should_sync TEXT,favorites TEXT,manufacturer TEXT);"
	};
	
	/**
	 * SMS rows, MMS headers (pdu), MMS addresses (addr) and MMS parts (part) each get their own
	 * table.
	 */
	static final String[] messageSchema = {
		"CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,thread_id INTEGER NOT NULL,type TEXT NOT NULL,address TEXT,date TEXT,read TEXT,seen TEXT,status TEXT,subject TEXT,body TEXT,person TEXT,protocol TEXT,reply_path_present TEXT,service_center TEXT,locked TEXT,error_code TEXT);",
		"CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,thread_id INTEGER NOT NULL,date TEXT,msg_box TEXT,read TEXT,seen TEXT,m_id TEXT,sub TEXT,sub_cs TEXT,ct_t TEXT,ct_l TEXT,exp TEXT,m_cls TEXT,m_type TEXT,v TEXT,m_size TEXT,pri TEXT,rr TEXT,rpt_a TEXT,resp_st TEXT,st TEXT,tr_id TEXT,retr_st TEXT,retr_txt TEXT,retr_txt_cs TEXT,read_status TEXT,ct_cls TEXT,d_rpt TEXT,d_tm TEXT,resp_txt TEXT,locked TEXT);",
		"CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,msg_id TEXT,contact_id TEXT,address TEXT,type TEXT,charset TEXT);",
		"CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,mid TEXT,ct TEXT,fn TEXT,text TEXT,chset TEXT,cl TEXT);"
	};
	
	/**
	 * The three call log layouts share the common columns; this one adds logtype, while the
	 * Pantech one adds type_ex, msgtype and feature.
	 */
	static final String[] samsungCallLogSchema = {
		"CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,number TEXT,date TEXT,duration TEXT,logtype TEXT,type TEXT,new TEXT,is_read TEXT,numbertype TEXT,numberlabel TEXT,manufacturer TEXT);"
	};
	
	static final String[] defaultCallLogSchema = {
		"CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,number TEXT,date TEXT,duration TEXT,type TEXT,new TEXT,is_read TEXT,numbertype TEXT,numberlabel TEXT,manufacturer TEXT);"
	};
	
	static final String[] pantechCallLogSchema = {
		"CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,number TEXT,date TEXT,duration TEXT,type_ex TEXT,msgtype TEXT,type TEXT,feature TEXT,new TEXT,is_read TEXT,numbertype TEXT,numberlabel TEXT,manufacturer TEXT);"
	};
	
	private Context context = null;
	
	/**
	 * Type 1 maps to the contact file, 2 to the SMS/MMS file, and 4 or any other value to the call
	 * log file.
	 */
	public DBManager(Context context, int type) {
		dbType = type;
		
		switch (dbType) {
		case TYPE_CONTACT:
			dbPath = DB_CONTACT;
			break;
		case TYPE_MESSAGE:
			dbPath = DB_SMS_MMS;
			break;
		case TYPE_CALLLOG:
		default:
			dbPath = DB_CALLLOG;
			break;
		}		
		helper = new DBHelper(this, context, dbPath);
		
		this.context = context;
	}
	
	/**
	 * getWritableDatabase creates the file and runs DBHelper.onCreate on first use; every data
	 * method below needs this call first.
	 */
	public DBManager open() {
		database = helper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Closes the shared database and helper; the static references stay set.
	 */
	public void close() {
		if(database != null)
			database.close();
		
		if(helper != null)
			helper.close();
	}
	
	/**
	 * Runs one statement in its own transaction; on an exception the error is logged, success is
	 * never marked, so endTransaction rolls the statement back and the caller gets no signal.
	 */
	public void execSQL(String sql) {
		try {
			database.beginTransaction();
			database.execSQL(sql);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			Log.e(LOG_TAG, "[execSQL] Exception error : " + e.toString());
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Counts rows by loading every row into a cursor and reading its count; the query always runs
	 * with distinct set to true whatever the flag says, and any error yields 0.
	 */
	public int selectCount(boolean distinct, String table) {
		int count = 0;
		Cursor cursor = null;
		try {
			String[] column = { "*" };
			cursor = database.query(true, table, column, null, null, null, null, null, null);
			if(cursor != null) {
				cursor.moveToFirst();
				count = cursor.getCount ();
			}
		} catch (Exception e) {
			count = 0;
			ErrorManager.writeLog(e);
			Log.e(LOG_TAG, "[selectCount] Exception error : " + e.toString());
		} finally {
			if(cursor != null) cursor.close();
		}
		return count;
	}
	
	/**
	 * Same count with a raw where text, for example "type = '1'" counts only rows whose type is 1.
	 */
	public int selectCount(boolean distinct, String table, String where) {
		int count = 0;
		Cursor cursor = null;
		try {
			String[] column = { "*" };
			// The where text is passed as given; a null condition counts every row.
			cursor = database.query(true, table, column, where, null, null, null, null, null);
			if(cursor != null) {
				cursor.moveToFirst();
				count = cursor.getCount ();
			}
		} catch (Exception e) {
			count = 0;
			ErrorManager.writeLog(e);
			Log.e(LOG_TAG, "[selectCount2] Exception error : " + e.toString());
		} finally {
			if(cursor != null) cursor.close();
		}
		return count;
	}
	
	/**
	 * Returns the new row id, or -1 if SQLite rejects the row or an exception is caught.
	 */
	public long insert(String table, ContentValues contentValues) {
		long insertedId = -1L;
		try {
			database.beginTransaction();
			insertedId = database.insert(table, null, contentValues);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			Log.e(LOG_TAG, "[insert] Exception error : " + e.toString());
		} finally {
			database.endTransaction();
		}
		return insertedId;
	}
	
	/**
	 * Inserts every row in one transaction so a failure part way rolls back all of them; the
	 * return value is -1 in both outcomes.
	 */
	public long insert(String table, ContentValues[] values) {
		try {
			database.beginTransaction();
			for (int i = 0; i < values.length; i++) {
				database.insert(table, null, (ContentValues)values[i]);
			}
			database.setTransactionSuccessful();
			return -1L;
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			Log.e(LOG_TAG, "[insert2] Exception error : " + e.toString());
			return -1L;
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * List form of the batch insert above, with the same single transaction and the same -1
	 * result.
	 */
	public long insert(String table, ArrayList<ContentValues> values) {
		try {
			database.beginTransaction();
			for (int i = 0; i < values.size(); i++) {
				database.insert(table, null, (ContentValues) values.get(i));
			}
			database.setTransactionSuccessful();
			return -1L;
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			Log.e(LOG_TAG, "[insert3] Exception error : " + e.toString());
			return -1L;
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Returns the number of deleted rows, 0 on error; a null where deletes every row, which
	 * deleteAll relies on.
	 */
	public int delete(String table, String where) {
		int deletedRow = 0;
		try {
			deletedRow = database.delete(table, where, null);
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			Log.e(LOG_TAG, "[delete] Exception error : " + e.toString());
		}
		return deletedRow;
	}
	
	public int deleteAll(String table) {
		return delete(table, null);
	}
	
	public int update(String table, ContentValues contentValues){
		return update(table, contentValues, null);
	}
	
	/**
	 * A null where clause updates every row in the table; the result is the changed row count, 0
	 * on error.
	 */
	public int update(String table, ContentValues contentValues, String whereClause){
		int update = 0;
		try {
			update = database.update(table, contentValues, whereClause, null);
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			Log.e(LOG_TAG, "[update] Exception error : " + e.toString());
		}
		return update;
	}
	
	public ArrayList<Map<String, String>> select(boolean distinct, String table, String[] column) {
		return select( distinct, table, column,null);
	}
	
	public ArrayList<Map<String, String>> select(boolean distinct, String table, String[] column,String selection) {
		return select( distinct, table, column,selection,null);
	}
	
	/**
	 * Turns each row into a map from column name to string value, for example a row with _id 3 and
	 * number 123 becomes {_id=3, number=123}. The count check after moveToFirst keeps an empty
	 * result from reading a row, so no match gives an empty list, and an exception returns the
	 * rows read so far.
	 */
	public ArrayList<Map<String, String>> select(boolean distinct, String table, String[] column,String selection,String orderBy) {
		ArrayList<Map<String, String>> results = new ArrayList<Map<String, String>>();
		Cursor cursor = null;
		try {
			cursor = database.query(distinct, table, column, selection, null, null, null, orderBy, null);
			if(cursor != null) { 
				cursor.moveToFirst();
				if(cursor.getCount() > 0) {
					do {
						Map<String, String> table_data = new HashMap<String, String>();
						for(int i=0; i<cursor.getColumnCount(); i++) {
							table_data.put(cursor.getColumnName(i), cursor.getString(i));						
						}
						results.add(table_data);
					} while(cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			Log.e(LOG_TAG, "[select] Exception error : " + e.toString());
		} finally {
			if(cursor != null) cursor.close();
		}
		return results;
	}
	
	/**
	 * Selects every column with no condition.
	 */
	public ArrayList<Map<String, String>> selectAll(boolean distinct, String table) {
		String[] column = { "*" };
		return select(distinct, table, column,null);
	}
	
	public Cursor query(String table, String[] columns, String where, String[] whereArgs) {
		return query(table, columns, where, whereArgs, null, null, null);
	}
	
	/**
	 * The cursor is returned open and the caller must close it; on an exception the result is
	 * null.
	 */
	public Cursor query(boolean distinct, String table, String[] columns, String selection) {
		Cursor cursor = null;
		
		try {
			database.beginTransaction();
			
			cursor = database.query(distinct, table, columns, selection, null, null, null, null, null);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			Log.e(LOG_TAG, "[query] Exception error : " + e.toString());
		} finally {
			database.endTransaction();
		}
		
		return cursor;
	}
	
	/**
	 * Passes selectionArgs through to SQLite for the ? placeholders in selection; returns null on
	 * an exception, otherwise an open cursor for the caller to close.
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, 
			String groupBy, String having, String orderBy) {
		Cursor cursor = null;
		
		try {
			database.beginTransaction();
			
			cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			Log.e(LOG_TAG, "[query] Exception error : " + e.toString());
		} finally {
			database.endTransaction();
		}
		
		return cursor;
	}
	
	/**
	 * Same as above with a limit text, for example "10" returns at most ten rows.
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, 
			String groupBy, String having, String orderBy, String limit) {
		Cursor cursor = null;
		
		try {
			database.beginTransaction();
			
			cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			Log.e(LOG_TAG, "[query] Exception error : " + e.toString());
		} finally {
			database.endTransaction();
		}
		
		return cursor;
	}
	
	/**
	 * Returns null until open has been called on any instance.
	 */
	public SQLiteDatabase getDB() {
		if(database != null) {
			return database;
		} else {
			return null;
		}
	}
	
	/**
	 * Doubles single quotes so text can sit inside a quoted SQL literal, for example O'Neil
	 * becomes O''Neil; null becomes an empty string.
	 */
	public String escape(String str) {
		if (str == null) {
			return "";
		}
		str = str.replace("'", "''");
		return str;
	}
}
