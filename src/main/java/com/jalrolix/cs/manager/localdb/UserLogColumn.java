/*
 * Lists the UserLog table columns with a position, an SQL name and a ColumnType. toString yields
 * the SQL name, which PushQueries concatenates into its UserLog queries.
 */
package com.jalrolix.cs.manager.localdb;

/**
 * 사용자 로그인 실패 Table Column
 *
 */
public enum UserLogColumn {
	USER_NUM(1, "userid", ColumnType.TYPE_TEXT), FAIL_COUNT(2, "failcount", ColumnType.TYPE_INTEGER), CREATE_DATE(3, "createdate", ColumnType.TYPE_LONG), UPDATE_DATE(
			4, "updatedate", ColumnType.TYPE_LONG);

	private int index;
	private String name;
	private ColumnType type;

	UserLogColumn(int index, String name, ColumnType type) {
		this.index = index;
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public ColumnType getType() {
		return type;
	}

	public String toString() {
		return name;
	}
}
