/*
 * A ContentProvider registered under the contacts, SMS, MMS, MMS-SMS and call-log authorities,
 * each backed by its own in-memory SQLite database. target() maps a uri to a table and an optional
 * id filter, creating the table with only an _id column if it is absent. insert and update add any
 * column they are given. query adds each column SQLite reports missing and tries again. Tests
 * reach the database directly through db() to seed or inspect rows.
 */
package com.kt.simpleb;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's contacts, SMS/MMS and call log providers for tests: each authority is an
 * in-memory SQLite database whose tables take whatever columns callers use (a column is added
 * the first time it is written or read). Data rows get their mimetype_id as the contacts
 * provider numbers them (email 1, phone 5, name 7).
 */
public class DeviceProvider extends ContentProvider {

	/**
	 * Keys are full mimetype strings. The value is the list position plus one, so
	 * "vnd.android.cursor.item/phone_v2" maps to "5".
	 */
	private static final Map<String, String> MIMETYPE_IDS = new HashMap<>();
	static {
		String[] order = { "email_v2", "im", "nickname", "organization", "phone_v2", "sip_address", "name",
				"postal-address_v2", "identity", "photo", "group_membership", "note", "website", "relation",
				"contact_event" };
		for (int i = 0; i < order.length; i++) {
			MIMETYPE_IDS.put("vnd.android.cursor.item/" + order[i], String.valueOf(i + 1));
		}
	}

	private SQLiteDatabase db;

	/** Registers one provider per device authority and returns them by authority. */
	public static Map<String, DeviceProvider> install() {
		Map<String, DeviceProvider> all = new HashMap<>();
		for (String authority : new String[] { "com.android.contacts", "sms", "mms", "mms-sms", "call_log" }) {
			all.put(authority, Robolectric.setupContentProvider(DeviceProvider.class, authority));
		}
		return all;
	}

	@Override
	public boolean onCreate() {
		// A null path gives a database that lives only as long as this provider instance.
		db = SQLiteDatabase.create(null);
		// raw_contacts and data start with the columns that insert relies on. Every other table is
		// created on first use.
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, deleted INTEGER DEFAULT 0, account_name TEXT, account_type TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, mimetype_id INTEGER)");
		return true;
	}

	public SQLiteDatabase db() {
		return db;
	}

	/** Table of a uri, and the id filter that its path adds (or null). */
	private String[] target(Uri uri) {
		// Examples: contacts raw_contacts/5/entity gives data where raw_contact_id=5, and
		// raw_contacts/5 gives raw_contacts where _id=5. mms 3/part gives part where msg_id=3, and
		// mms 3 gives pdu where _id=3. sms inbox/9 gives sms where _id=9. A non-numeric id segment
		// in a contacts uri makes Long.parseLong throw.
		List<String> seg = uri.getPathSegments();
		String auth = uri.getAuthority();
		String table;
		String where = null;
		if ("com.android.contacts".equals(auth)) {
			table = seg.isEmpty() ? "raw_contacts" : seg.get(0);
			if (seg.size() >= 3 && "entity".equals(seg.get(2))) {
				table = "data";
				where = "raw_contact_id=" + Long.parseLong(seg.get(1));
			} else if (seg.size() == 2) {
				where = "_id=" + Long.parseLong(seg.get(1));
			}
		} else if ("mms".equals(auth)) {
			table = seg.contains("part") ? "part" : seg.contains("addr") ? "addr" : "pdu";
			if (seg.size() >= 2 && !"part".equals(seg.get(0)) && TextUtils.isDigitsOnly(seg.get(0))) {
				where = ("pdu".equals(table) ? "_id=" : "msg_id=") + Long.parseLong(seg.get(0));
			}
		} else if ("call_log".equals(auth)) {
			table = "calls";
		} else {
			table = "sms";
			if (!seg.isEmpty() && TextUtils.isDigitsOnly(seg.get(seg.size() - 1))) {
				where = "_id=" + Long.parseLong(seg.get(seg.size() - 1));
			}
		}
		// Runs on every call, so any uri can be queried or written without earlier setup.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		return new String[] { table, where };
	}

	private void addColumn(String table, String column) {
		try {
			// The failure is ignored so that adding a column that already exists does nothing. The
			// new column has no type, which SQLite accepts.
			db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
		} catch (SQLiteException e) {
			// already there
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Handles Threads.getOrCreateThreadId. The recipients are joined in query order, and
		// because the column is UNIQUE, INSERT OR IGNORE makes the same list always get the same
		// thread _id.
		if ("mms-sms".equals(uri.getAuthority())) {
			// Threads.getOrCreateThreadId: one thread per recipient list
			String recipients = TextUtils.join(",", uri.getQueryParameters("recipient"));
			db.execSQL("CREATE TABLE IF NOT EXISTS threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipient_ids TEXT UNIQUE)");
			db.execSQL("INSERT OR IGNORE INTO threads (recipient_ids) VALUES (?)", new Object[] { recipients });
			return db.rawQuery("SELECT _id FROM threads WHERE recipient_ids=?", new String[] { recipients });
		}
		String[] t = target(uri);
		// The path's id filter is ANDed with the caller's selection. The selection is wrapped in
		// parentheses so any OR inside it stays grouped.
		String where = t[1] == null ? selection : TextUtils.isEmpty(selection) ? t[1] : "(" + selection + ") AND " + t[1];
		Pattern missing = Pattern.compile("no such column: ([A-Za-z_0-9.]+)");
		for (int i = 0; i < 40; i++) {
			try {
				Cursor c = db.query(t[0], projection, where, selectionArgs, null, null, sortOrder);
				// getCount forces the cursor to run now, so a missing-column error is raised
				// inside this try.
				c.getCount();
				return c;
			} catch (SQLiteException e) {
				Matcher m = missing.matcher(String.valueOf(e.getMessage()));
				if (!m.find()) {
					throw e;
				}
				String col = m.group(1);
				// A qualified name such as data.mimetype is cut to mimetype before the column is
				// added.
				addColumn(t[0], col.substring(col.indexOf('.') + 1));
			}
		}
		// After 40 columns have been added without success, the query gives up and returns an
		// empty cursor with the requested columns.
		return new MatrixCursor(projection == null ? new String[] { "_id" } : projection);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String[] t = target(uri);
		// The values are copied, so the added mimetype_id and msg_id never appear in the caller's
		// ContentValues.
		ContentValues v = new ContentValues(values);
		if ("data".equals(t[0]) && v.getAsString("mimetype") != null) {
			// An unknown mimetype looks up null, so the row gets a null mimetype_id.
			v.put("mimetype_id", MIMETYPE_IDS.get(v.getAsString("mimetype")));
		}
		if (t[1] != null && t[1].startsWith("msg_id=")) {
			// An MMS part or address inserted under a message uri takes that message's id from the
			// path.
			v.put("msg_id", t[1].substring("msg_id=".length()));
		}
		for (String key : v.keySet()) {
			addColumn(t[0], key);
		}
		long id = db.insert(t[0], null, v);
		if ("raw_contacts".equals(t[0])) {
			// Each raw contact becomes its own contact, so contact_id equals its _id.
			db.execSQL("UPDATE raw_contacts SET contact_id=_id WHERE _id=" + id);
		}
		// The new id is appended to the uri with its query string removed. If db.insert failed and
		// returned -1, the result is null.
		return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] t = target(uri);
		// Here a path id filter replaces the caller's selection and its arguments instead of being
		// combined with them, as query does.
		return db.delete(t[0], t[1] == null ? selection : t[1], t[1] == null ? selectionArgs : null);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] t = target(uri);
		for (String key : values.keySet()) {
			addColumn(t[0], key);
		}
		// Columns in the new values are added first, so an update can set a column no row had
		// before. The selection follows the same rule as delete.
		return db.update(t[0], values, t[1] == null ? selection : t[1], t[1] == null ? selectionArgs : null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
