/*
 * Data failure that wraps either a cause exception or a string code and message.
 */
package com.jalrolix.cs.manager.datamanager.exception;

public class DataFailureException extends ResultException {

	public DataFailureException(Exception e) {
		super(e);
	}
	
	public DataFailureException(String code, String message) {
		super(code, message);
	}
}
