/*
 * Holds one TBL_PUSH_HISTORY row as public fields. setColumn fills it one column at a time from
 * string values, and toContentValues turns it back into a column-name map for an insert or update.
 * createTableSql produces the table's schema from PushColumn.
 */
package com.jalrolix.cs.manager.localdb;

import android.content.ContentValues;

import com.jalrolix.cs.util.QuietUtil;

/**
 * Push 레코드 
 *
 */
public class PushRecord {
	public int msgId;
	public String type;
	public String title;
	public String msg;
	public long date;
	public int confirm;
	public String userId;

	public PushRecord() {
		resetFields();
	}

	/**
	 * Appends "name type," for every PushColumn in declaration order, then drops the trailing
	 * comma, giving "CREATE TABLE TBL_PUSH_HISTORY(push_msg_id ..., push_title ..., ..., userId
	 * ...);".
	 */
	public static String createTableSql() {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("CREATE TABLE TBL_PUSH_HISTORY(");
		for (PushColumn col : PushColumn.values()) {
			sqlBuilder.append(col.getName());
			sqlBuilder.append(" ");
			sqlBuilder.append(col.getType());
			sqlBuilder.append(",");
		}
		sqlBuilder.deleteCharAt(sqlBuilder.length() - 1); //마지막 , 제거
		sqlBuilder.append(");");

		return sqlBuilder.toString();
	}

	/**
	 * msgId -1 is the "not set" marker that toContentValues checks, while date and confirm start
	 * at 0.
	 */
	private void resetFields() {
		msgId = -1;
		type = null;
		title = null;
		msg = null;
		date = 0;
		confirm = 0;
		userId = null;
	}

	/**
	 * defines the fields of the class in ContentValue (key, value) to be inserted in the BD.
	 * 
	 * @return ContentValues
	 */
	public ContentValues toContentValues() {
		ContentValues mapValues = new ContentValues();
		// Leaves PUSH_MSG_ID out while msgId is still -1. date and confirm use the same
		// greater-than -1 test, so their default of 0 is always written.
		if (msgId > -1) {
			mapValues.put(PushColumn.PUSH_MSG_ID.getName(), msgId);
		}
		if (type != null) {
			mapValues.put(PushColumn.PUSH_TYPE.getName(), type);
		}
		if (title != null) {
			mapValues.put(PushColumn.PUSH_TITLE.getName(), title);
		}
		if (msg != null) {
			mapValues.put(PushColumn.PUSH_MSG.getName(), msg);
		}
		if (date > -1) {
			mapValues.put(PushColumn.PUSH_DATE.getName(), date);
		}
		if (confirm > -1) {
			mapValues.put(PushColumn.PUSH_CONFIRM.getName(), confirm);
		}
		if (userId != null) {
			mapValues.put(PushColumn.USER_ID.getName(), userId);
		}
		return mapValues;
	}

	/**
	 * Matches the column by its index rather than by identity. The id, date and confirm values are
	 * parsed through QuietUtil, and the text columns are stored exactly as given.
	 */
	public void setColumn(PushColumn column, String columnValue) {
		if (column.getIndex() == PushColumn.PUSH_MSG_ID.getIndex()) {
			//msgId
			msgId = QuietUtil.parseIntOrZero(columnValue);
		} else if (column.getIndex() == PushColumn.PUSH_TYPE.getIndex()) {
			//type
			type = columnValue;
		} else if (column.getIndex() == PushColumn.PUSH_TITLE.getIndex()) {
			//title
			title = columnValue;
		} else if (column.getIndex() == PushColumn.PUSH_MSG.getIndex()) {
			//msg
			msg = columnValue;
		} else if (column.getIndex() == PushColumn.PUSH_DATE.getIndex()) {
			//date
			date = QuietUtil.parseLongOrZero(columnValue);
		} else if (column.getIndex() == PushColumn.PUSH_CONFIRM.getIndex()) {
			//confirm
			confirm = QuietUtil.parseIntOrZero(columnValue);
		} else if (column.getIndex() == PushColumn.USER_ID.getIndex()) {
			//userId
			userId = columnValue;
		}
	}

}
