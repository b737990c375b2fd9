/*
 * Carries one UserLog row as strings, including the fail count and dates, and builds both its
 * CREATE TABLE statement and its insert values from UserLogColumn.
 */
package com.jalrolix.cs.manager.localdb;

import android.content.ContentValues;

/**
 * 사용자 로그인 레코드
 * 
 *
 */
public class UserLogRecord {
	public String userNum;
	public String failCount;
	public String createDate;
	public String updateDate;

	public UserLogRecord() {
		resetFields();
	}

	/**
	 * Follows the push table's pattern: "name type," for each column, then the trailing comma is
	 * removed, giving "CREATE TABLE UserLog(userid ..., failcount ..., createdate ..., updatedate
	 * ...);".
	 */
	public static String createTableSql() {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("CREATE TABLE UserLog(");
		for (UserLogColumn col : UserLogColumn.values()) {
			sqlBuilder.append(col.getName());
			sqlBuilder.append(" ");
			sqlBuilder.append(col.getType());
			sqlBuilder.append(",");
		}
		sqlBuilder.deleteCharAt(sqlBuilder.length() - 1); //마지막 , 제거
		sqlBuilder.append(");");

		return sqlBuilder.toString();
	}

	private void resetFields() {
		userNum = null;
		failCount = null;
		createDate = null;
		updateDate = null;
	}

	/**
	 * defines the fields of the class in ContentValue (key, value) to be inserted in the BD.
	 * 
	 * @return ContentValues
	 */
	public ContentValues toContentValues() {
		// Only non-null fields become entries, so a record with just userNum set yields a
		// single-entry map. failCount and the dates go in as strings.
		ContentValues mapValues = new ContentValues();
		if (userNum != null) {
			mapValues.put(UserLogColumn.USER_NUM.getName(), userNum);
		}
		if (failCount != null) {
			mapValues.put(UserLogColumn.FAIL_COUNT.getName(), failCount);
		}
		if (createDate != null) {
			mapValues.put(UserLogColumn.CREATE_DATE.getName(), createDate);
		}
		if (updateDate != null) {
			mapValues.put(UserLogColumn.UPDATE_DATE.getName(), updateDate);
		}
		return mapValues;
	}
}
