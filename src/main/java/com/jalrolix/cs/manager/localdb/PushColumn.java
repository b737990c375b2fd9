/*
 * Defines the TBL_PUSH_HISTORY columns, each with a position, an SQL column name and a ColumnType.
 * PushRecord builds the CREATE TABLE statement from them in declaration order. toString returns
 * the column name, so a constant can be concatenated straight into SQL, as PushQueries does.
 */
package com.jalrolix.cs.manager.localdb;

/**
 * 사용자 푸시 기록 컬럼
 * 
 */
public enum PushColumn {
	PUSH_MSG_ID(1, "push_msg_id", ColumnType.TYPE_INTEGER_AUTO), PUSH_TITLE(2, "push_title", ColumnType.TYPE_TEXT), 
	PUSH_MSG(3, "push_msg", ColumnType.TYPE_TEXT), PUSH_TYPE(4, "push_type", ColumnType.TYPE_TEXT), 
	PUSH_DATE(5, "push_date", ColumnType.TYPE_LONG), PUSH_CONFIRM(6, "push_confirm", ColumnType.TYPE_INTEGER),
	USER_ID(7, "userId", ColumnType.TYPE_TEXT);

	private int index;
	private String name;
	private ColumnType type;

	PushColumn(int index, String name, ColumnType type) {
		this.index = index;
		this.name = name;
		this.type = type;
	}

	public int getIndex() {
		return index;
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
