/*
 * Maps each column kind to the SQL type text used in table definitions. toString returns that
 * text, so a constant can be concatenated straight into SQL; TYPE_NONE yields null.
 */
package com.jalrolix.cs.manager.localdb;

public enum ColumnType {
	
	TYPE_NONE(null),
	TYPE_INTEGER_AUTO("INTEGER PRIMARY KEY AUTOINCREMENT"),
	TYPE_INTEGER("INTEGER"),
	TYPE_TEXT("TEXT"),
	TYPE_LONG("LONG"),
	TYPE_REAL("REAL");

	private String sqlType;

	ColumnType(String sqlType){
		this.sqlType = sqlType;
	}

	@Override
	public String toString() {
		return sqlType;
	}
}
