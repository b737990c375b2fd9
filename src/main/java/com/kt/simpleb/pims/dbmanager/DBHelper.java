/*
 * Creates and upgrades the SQLite backup file for DBManager, choosing table definitions from
 * DBManager's static type field rather than from its own state. Contact and message types run
 * their schema arrays; call log and any other type pick a call log schema by device manufacturer.
 * Because onCreate reads that static field, DBManager's constructor must set the type before the
 * database is first opened.
 */
package com.kt.simpleb.pims.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.kt.simpleb.utils.Util;

class DBHelper extends SQLiteOpenHelper {
	final DBManager dbManager;
	
	/**
	 * Uses the static path that DBManager's constructor sets, at schema version 1.
	 */
	public DBHelper(DBManager manager, Context context) {
		super(context, DBManager.dbPath, null, 1);
		this.dbManager = manager;
	}
	
	public DBHelper(DBManager manager, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.dbManager = manager;
	}
	
	public DBHelper(DBManager manager, Context context, String name) {
		super(context, name, null, 1);
		this.dbManager = manager;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The type is the one set by the most recently constructed DBManager, not one tied to this
		// helper.
		switch (DBManager.dbType) {
		case DBManager.TYPE_CONTACT:
			if(DBManager.contactSchema != null) {
				for (int i = 0; i < DBManager.contactSchema.length; i++) {
					db.execSQL(DBManager.contactSchema[i]);
				}
			}
			break;
		
		case DBManager.TYPE_MESSAGE:
			if(DBManager.messageSchema != null) {
				for (int i = 0; i < DBManager.messageSchema.length; i++) {
					db.execSQL(DBManager.messageSchema[i]);
				}
			}
			break;
		
		case DBManager.TYPE_CALLLOG:
		// Any type other than 1 or 2 builds call log tables, matching DBManager's constructor,
		// which also maps unknown types to the call log path.
		default:
			// the call log table layout depends on the device manufacturer
			String[] schema = null;
			String manufacturer = Util.getDeviceManufacturer();
			if("samsung".equalsIgnoreCase(manufacturer)) {
				schema = DBManager.samsungCallLogSchema;
			} else if("PANTECH".equalsIgnoreCase(manufacturer)) {
				schema = DBManager.pantechCallLogSchema;
			} else {
				schema = DBManager.defaultCallLogSchema;
			}
			for (int i = 0; i < schema.length; i++) {
				db.execSQL(schema[i]);
			}
			break;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(DBManager.LOG_TAG, " [onUpgrade] oldVersion : " + oldVersion);
		Log.d(DBManager.LOG_TAG, " [onUpgrade] newVersion : " + newVersion);
		
		// Only the contact table is dropped before onCreate runs the schema for the current type
		// again.
		db.execSQL("DROP TABLE IF EXISTS " + DBManager.TABLE_CONTACT);
		onCreate(db);
	}
}
